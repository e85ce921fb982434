/*
 * Presenter for chip cards whose view class is fixed by the cardType given at construction: SEASON
 * builds SeasonChipsCardView and every other type builds ChipsCardView. Binding casts the holder's
 * view to that same class and hands the item, unchecked, to updateUi, which decides how to handle
 * it.
 */
package com.veldaza.olltvbox.ui

import android.content.Context
import androidx.leanback.widget.Presenter
import android.view.ViewGroup

import com.veldaza.olltvbox.rest.entity.common.CardType

class ChipsPresenter(val cardType: CardType) : Presenter() {

    companion object {
        val TAG = PosterPresenter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val context = parent?.context ?: throw TypeCastException("null cannot be cast to non-null type android.content.Context")
        // CardPresenterSelector creates separate instances for CHIPS and SEASON, so each instance
        // only ever makes one kind of view.
        val cardView: OllCardView = when (cardType) {
            CardType.SEASON -> SeasonChipsCardView(context)
            else -> ChipsCardView(context)
        }

        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // The cast matches the class built in onCreateViewHolder because both branch on the same
        // cardType. A null holder or view throws TypeCastException.
        val cardView: OllCardView = when (cardType) {
            CardType.SEASON -> (viewHolder?.view
                    ?: throw TypeCastException("null cannot be cast to non-null type com.veldaza.olltvbox.ui.SeasonChipsCardView")) as SeasonChipsCardView
            else -> (viewHolder?.view ?: throw TypeCastException("null cannot be cast to non-null type com.veldaza.olltvbox.ui.ChipsCardView")) as ChipsCardView
        }
        cardView.updateUi(item)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }
}
