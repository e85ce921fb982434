package com.veldaza.olltvbox.ui

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import android.view.View
import android.widget.TextView

import com.veldaza.olltvbox.R

class ContentListRowPresenter : ListRowPresenter {

    constructor(focusZoomFactor: Int, useFocusDimmer: Boolean) : super(focusZoomFactor, useFocusDimmer)
    constructor(focusZoomFactor: Int) : super(focusZoomFactor)
    constructor() : super()

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(holder, item)
        // A null item throws TypeCastException, and an item that is not a ListRow throws
        // ClassCastException.
        val listRow = (item ?: throw TypeCastException(
                "null cannot be cast to non-null type android.support.v17.leanback.widget.ListRow")) as ListRow
        val arrayObjectAdapter = listRow.adapter
        if (arrayObjectAdapter is ContentArrayObjectAdapter) {
            // Only "amedia" shows the line. Any other value, null included, gives GONE, so a
            // recycled row that showed it is hidden again.
            val visibility = when (arrayObjectAdapter.contentType) {
                "amedia" -> View.VISIBLE
                else -> View.GONE
            }

            // A null holder or a row without this view skips the update silently.
            holder?.view?.findViewById<TextView>(R.id.rowContentAmediaHboCopyrights)?.let {
                it.visibility = visibility
            }

        }
    }
}
