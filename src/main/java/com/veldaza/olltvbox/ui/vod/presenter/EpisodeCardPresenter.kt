/*
 * Leanback presenter that creates EpisodeCardView cards and passes all binding to the card's own
 * updateUi.
 */
package com.veldaza.olltvbox.ui.vod.presenter

import android.content.Context
import androidx.leanback.widget.Presenter
import android.view.ViewGroup
import com.veldaza.olltvbox.ui.vod.view.cards.EpisodeCardView

class EpisodeCardPresenter : Presenter() {

    companion object {
        val TAG: String = EpisodeCardPresenter::class.java.simpleName
    }

    /**
     * Assigned from the parent on every onCreateViewHolder call, so it is uninitialised, and
     * throws if read, until the first view holder exists.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        context = parent?.context as Context
        return Presenter.ViewHolder(EpisodeCardView(context))
    }

    /**
     * The view is always an EpisodeCardView because onCreateViewHolder builds it that way. The
     * item is passed on without a type check.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        (viewHolder?.view as EpisodeCardView).updateUi(item)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        // Unused
    }
}
