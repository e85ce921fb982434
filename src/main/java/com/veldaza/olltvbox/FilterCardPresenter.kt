/*
 * Leanback presenter that creates a FilterCardView for each grid cell and hands the bound item to
 * it for display.
 */
package com.veldaza.olltvbox

import android.content.Context
import androidx.leanback.widget.Presenter
import android.view.View
import android.view.ViewGroup

class FilterCardPresenter : Presenter() {

    lateinit var context: Context

    companion object {
        val TAG = FilterCardPresenter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        // Keeps the context of the parent the most recent card was created in.
        context = parent?.context as Context
        val view: View = FilterCardView(context)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        val cardView = viewHolder?.view as FilterCardView
        cardView.updateUi(item)
    }

    /**
     * Nothing to release, since the card view holds no listeners or resources.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }
}
