/*
 * Presents one pre-built loading card: every view holder it creates wraps the same OllCardView
 * instance, and binding or unbinding leaves that card untouched.
 */
package com.veldaza.olltvbox.ui.pagination

import androidx.leanback.widget.Presenter
import android.view.ViewGroup
import com.veldaza.olltvbox.ui.OllCardView

class LoadingPresenter(private val loadingCard: OllCardView) : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(loadingCard)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        // ignore
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        // ignore
    }
}
