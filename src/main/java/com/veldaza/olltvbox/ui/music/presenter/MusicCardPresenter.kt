/*
 * Leanback presenter that builds and fills one music card kind, chosen once by the constructor's
 * card type. The view holder made in onCreateViewHolder is later cast to that same kind in
 * onBindViewHolder, so binding relies on getting holders this presenter created. For example, a
 * presenter built with CardType.RADIO creates RadioCardView instances and binds each item through
 * RadioCardView.updateUi. Unbinding does nothing.
 */
package com.veldaza.olltvbox.ui.music.presenter

import android.content.Context
import androidx.leanback.widget.Presenter
import android.view.ViewGroup

import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.ui.music.view.cards.MusicCardView
import com.veldaza.olltvbox.ui.music.view.cards.MusicCollectionsCardView
import com.veldaza.olltvbox.ui.music.view.cards.RadioCardView

import kotlin.TypeCastException

class MusicCardPresenter(val type: CardType): Presenter() {
    companion object {
        val TAG: String = MusicCardPresenter::class.java.simpleName
    }

    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        // A null parent ends creation with an exception, because every card view needs a context.
        context = parent?.context ?: throw TypeCastException("null cannot be cast to non-null type android.content.Context")

        val cardView = when (type) {
            CardType.RADIO -> RadioCardView(context)
            CardType.MUSIC -> MusicCardView(context)
            CardType.MUSIC_COLLECTIONS -> MusicCollectionsCardView(context)
            else -> throw RuntimeException("Wrong Music card type")
        }

        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // The cast must match the kind made in onCreateViewHolder; both branches switch on the
        // same type field.
        when (type) {
            CardType.RADIO -> (viewHolder?.view as RadioCardView).updateUi(item)
            CardType.MUSIC -> (viewHolder?.view as MusicCardView).updateUi(item)
            CardType.MUSIC_COLLECTIONS -> (viewHolder?.view as MusicCollectionsCardView).updateUi(item)
            else -> throw RuntimeException("Wrong Music card type")
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {}
}
