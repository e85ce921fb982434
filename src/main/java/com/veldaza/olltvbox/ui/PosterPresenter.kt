/*
 * Leanback presenter that wraps each row item in a new PosterCardView and forwards binding to the
 * card's updateUi; unbinding does nothing.
 */
package com.veldaza.olltvbox.ui

import androidx.leanback.widget.Presenter
import android.view.ViewGroup

class PosterPresenter : Presenter() {

    companion object {
        val TAG = PosterPresenter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        // A null parent throws instead of creating a card, since the card needs a context.
        val context = parent?.getContext() ?: throw TypeCastException("null cannot be cast to non-null type android.content.Context")
        return ViewHolder(PosterCardView(context))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        (viewHolder?.view as PosterCardView).updateUi(item)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        // no-op
    }
}
