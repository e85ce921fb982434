/*
 * Card that shows a filter name, using OllCardView for the layout and for switching between
 * default and focused rounded backgrounds.
 */
package com.veldaza.olltvbox

import android.content.Context
import android.widget.TextView
import com.veldaza.olltvbox.ui.OllCardView

class FilterCardView(context: Context) : OllCardView(context) {

    override fun getLayoutResId(): Int {
        return R.layout.filter_card
    }

    override fun updateUi(item: Any?) {
        // Only String items are shown, and other items leave the card as it was.
        if (item is String) {
            showMainView()
            val tvFilterName = findViewById(R.id.tv_filter_name) as TextView
            tvFilterName.text = item
        }
    }

    override fun getDefaultBackgroundResId(): Int {
        return R.drawable.rounded_background_default
    }

    override fun getFocusedBackgroundResId(): Int {
        return R.drawable.rounded_background_focused
    }

}
