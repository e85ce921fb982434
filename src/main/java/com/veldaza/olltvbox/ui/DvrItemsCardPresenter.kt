/*
 * Adapts DvrItemEntity rows to Leanback. onCreateViewHolder builds a bare DvrItemCardView for each
 * holder, and onBindViewHolder casts the item and passes it to updateUi. An item of any other type
 * fails at the cast with an exception.
 */
package com.veldaza.olltvbox.ui

import android.content.Context
import androidx.leanback.widget.Presenter
import android.view.ViewGroup

import com.veldaza.olltvbox.rest.entity.tv.DvrItemEntity
import com.veldaza.olltvbox.ui.vod.presenter.VodCollectionsCardPresenter

class DvrItemsCardPresenter : Presenter() {
    companion object {
        val TAG: String = VodCollectionsCardPresenter::class.java.simpleName
    }

    /**
     * Set from the parent on each onCreateViewHolder call; reading it before the first call
     * throws.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        context = parent?.context as Context
        val cardView = DvrItemCardView(context)
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        val dvrItemEntity = item as DvrItemEntity
        val dvrItemsCardView =viewHolder?.view as DvrItemCardView
        dvrItemsCardView.updateUi(dvrItemEntity)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }
}
