/*
 * Leanback presenter that creates one TvChannelCardView per slot and passes each bound item to the
 * card's updateUi, which chooses how to render it.
 */
package com.veldaza.olltvbox.ui.tvchannels.presenter

import android.content.Context
import androidx.leanback.widget.Presenter
import android.view.ViewGroup

import com.veldaza.olltvbox.ui.tvchannels.view.TvChannelCardView

class TvChannelCardPresenter : Presenter() {

    companion object {
        val TAG: String = TvChannelCardPresenter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {

        // parent is nullable, but a null parent makes this cast throw.
        val card = TvChannelCardView(parent?.context as Context)
        return Presenter.ViewHolder(card)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {

        // The cast assumes the holder was made by this presenter.
        val card = viewHolder?.view as TvChannelCardView

        card.updateUi(item)
    }

    /**
     * Nothing is cleared on unbind, so a card keeps its last content until it is bound again.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {

    }

}
