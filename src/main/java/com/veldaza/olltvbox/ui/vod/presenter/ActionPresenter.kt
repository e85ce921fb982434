/*
 * Binds an OllAction into the custom action layout for a Leanback row. The layout shows an
 * optional icon and a label made of one or two lines. Badge actions become non-focusable display
 * elements whose text is width-capped.
 */
package com.veldaza.olltvbox.ui.vod.presenter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.Presenter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldaza.olltvbox.OllAction
import com.veldaza.olltvbox.R

class ActionPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.custom_action, parent, false))

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val root = viewHolder.view as ConstraintLayout

        // Any other item type throws, so an adapter using this presenter must supply only
        // OllAction items.
        if (item !is OllAction) throw IllegalArgumentException("Wrong action class")

        val imageView = root.findViewById<ImageView>(R.id.iv_custom_action_icon)
        val textView = root.findViewById<TextView>(R.id.tv_custom_action_name)

        val icon = item.icon
        if (icon != null) {
            imageView.visibility = View.VISIBLE
            imageView.setImageDrawable(icon)
        } else {
            imageView.visibility = View.GONE
        }

        val label1 = item.label1
        val label2 = item.label2

        if (label1 != null) {
            textView.visibility = View.VISIBLE

            // When both labels are present they stack on two lines, so label1 "Buy" with label2
            // "9.99" gives "Buy\n9.99". A label2 without a label1 is never shown.
            if (label2 == null) {
                textView.text = label1
            } else {
                textView.text = "${label1}\n$label2"
            }
        } else {
            textView.visibility = View.GONE
        }

        // Badges cannot take focus, so D-pad navigation skips them. Their text keeps its original
        // case and is capped at the max_action_btn_w dimension.
        if (item.isBadge) {
            root.isFocusable = false
            textView.isAllCaps = false
            textView.maxWidth = root.context.resources.getDimension(R.dimen.max_action_btn_w).toInt()
        } else {
            root.isFocusable = true
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {

    }
}
