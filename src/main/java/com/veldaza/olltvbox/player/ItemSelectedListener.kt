/*
 * Item-selection listener for leanback rows that ignores every selection; as an object, it is one
 * instance shared by all callers.
 */
package com.veldaza.olltvbox.player

import androidx.leanback.widget.BaseOnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter

object ItemSelectedListener : BaseOnItemViewSelectedListener<Any> {
    override fun onItemSelected(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Any?) {
        // No-op
    }
}
