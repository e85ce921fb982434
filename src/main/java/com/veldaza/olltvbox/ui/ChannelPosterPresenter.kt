/*
 * Leanback presenter that creates a ChannelPosterCardView for each view holder and passes each
 * bound ChannelEntity to that view's updateUi. The lateinit context is only set inside
 * onCreateViewHolder, so reading it before that call throws.
 */
package com.veldaza.olltvbox.ui

import android.content.Context
import androidx.leanback.widget.Presenter
import android.view.View
import android.view.ViewGroup

import com.veldaza.olltvbox.ui.purchase.ChannelEntity
import com.veldaza.olltvbox.ui.tvchannels.presenter.TvChannelCardPresenter

class ChannelPosterPresenter : Presenter() {

    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        // A null parent throws TypeCastException, so context is never left unset on this path.
        // Each call overwrites context with the newest parent's context.
        context = parent?.context ?: throw TypeCastException("null cannot be cast to non-null type android.content.Context")
        val cardView = ChannelPosterCardView(context)

        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // A null item throws TypeCastException. A non-null item that is not a ChannelEntity fails
        // the cast with ClassCastException.
        val card = (item ?: throw TypeCastException("null cannot be cast to non-null type com.veldaza.olltvbox.ui.purchase.ChannelEntity")) as ChannelEntity
        val cardView = (viewHolder?.view
                ?: throw TypeCastException("null cannot be cast to non-null type com.veldaza.olltvbox.ui.ChannelPosterCardView")) as ChannelPosterCardView
        cardView.updateUi(card)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }

    companion object {
        val TAG = TvChannelCardPresenter::class.java.simpleName
    }
}
