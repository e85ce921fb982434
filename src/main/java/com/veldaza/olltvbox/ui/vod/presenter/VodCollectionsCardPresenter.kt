/*
 * Supplies leanback rows with collection cards: each holder wraps a new VodCollectionsCardView,
 * and binding passes the row item to that view's updateUi.
 */
package com.veldaza.olltvbox.ui.vod.presenter

import android.content.Context
import androidx.leanback.widget.Presenter
import android.view.ViewGroup
import com.veldaza.olltvbox.ui.vod.view.cards.VodCollectionsCardView

class VodCollectionsCardPresenter : Presenter() {
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        // The context is set again on every view creation; a null parent makes the cast throw.
        context = parent?.context as Context

        val cardView = VodCollectionsCardView(context)

        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        val cardView = viewHolder?.view as VodCollectionsCardView
        cardView.updateUi(item)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }

    companion object {
        val TAG = VodCollectionsCardPresenter::class.java.simpleName
    }
}
