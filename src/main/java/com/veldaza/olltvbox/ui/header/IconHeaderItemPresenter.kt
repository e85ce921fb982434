/*
 * Renders IconHeaderItem headers of PageRows in a Leanback headers list as an optional icon plus a
 * title. Each bound view starts at unselectedAlpha, and onSelectLevelChanged raises its alpha
 * toward full opacity as the header becomes selected.
 */
package com.veldaza.olltvbox.ui.header

import android.content.Context
import androidx.leanback.widget.PageRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.veldaza.olltvbox.R

class IconHeaderItemPresenter : RowHeaderPresenter() {
    /**
     * Alpha of a header at select level 0; selection interpolates from this value up to 1.
     */
    private var unselectedAlpha: Float = 0.75f

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val inflater = parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = inflater.inflate(R.layout.item_icon_header, null)
        // The header root is made focusable in both normal and touch modes.
        rootView.isFocusable = true
        rootView.isFocusableInTouchMode = true
        return ViewHolder(rootView)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        // Both casts throw unless the item is a PageRow whose header item is an IconHeaderItem.
        val itemRow = item as PageRow
        val headerItem = itemRow.headerItem as IconHeaderItem

        val rootView = viewHolder?.view
        val iconView = rootView?.findViewById<ImageView>(R.id.iv_header_icon)

        // The icon is set and shown only for a real resource id; with ICON_NONE it is removed from
        // the layout with GONE.
        if (headerItem.iconResId != IconHeaderItem.ICON_NONE) {
            iconView?.setImageDrawable(rootView?.resources?.getDrawable(headerItem.iconResId, null))
            iconView?.visibility = View.VISIBLE
        } else {
            iconView?.visibility = View.GONE
        }

        val titleView = rootView?.findViewById<TextView>(R.id.tv_header_title)
        titleView?.text = headerItem.name

        // Resetting alpha on every bind makes a reused view start in the unselected look.
        rootView?.alpha = unselectedAlpha
    }

    override fun onSelectLevelChanged(holder: ViewHolder?) {
        if (null != holder) {
            // Linear interpolation from unselectedAlpha to 1: select level 0 gives 0.75, 0.5 gives
            // 0.875 and 1 gives 1.0.
            holder.view?.alpha = unselectedAlpha + holder.selectLevel * (1.0f - unselectedAlpha)
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {

    }

    companion object {
        private val TAG = IconHeaderItemPresenter::class.java.simpleName
    }
}
