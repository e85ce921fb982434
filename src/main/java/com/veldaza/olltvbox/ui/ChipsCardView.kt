/*
 * Chip card built on OllCardView that shows a ChipsItem title. Its text color follows both the
 * item's selected flag and the flag passed to updateColors. updateUi stores the item's flag in
 * isItemSelected and recolors. updateColors(true) forces white, and updateColors(false) goes back
 * to the color set by the stored flag.
 */
package com.veldaza.olltvbox.ui

import android.content.Context
import androidx.core.content.ContextCompat
import android.widget.TextView

import com.veldaza.olltvbox.ChipsItem
import com.veldaza.olltvbox.R
import kotlinx.android.synthetic.main.chips_card.view.*

class ChipsCardView(context: Context) : OllCardView(context) {
    override fun updateUi(item: Any?) {
        if (item is ChipsItem) {
            tv_chips_name.text = item.chipsTitle
            // Stored so that a later updateColors(false) can restore the selection color.
            isItemSelected = item.isSelected
            changeTextColor()
        } else {
            // A non-ChipsItem clears the flag but leaves the title text and color as they were.
            isItemSelected = false
        }
    }

    private fun changeTextColor() {
        // Selected chips show main_blue and unselected ones show the 87% white.
        if (isItemSelected) {
            tv_chips_name.setTextColor(ContextCompat.getColor(
                    tv_chips_name.context,
                    R.color.main_blue))
        } else {
            tv_chips_name.setTextColor(ContextCompat.getColor(
                    tv_chips_name.context,
                    R.color.transparent_white_87))
        }
    }

    override fun updateColors(selected: Boolean) {
        // With true the color is white whatever the item's flag is. For example, a selected chip
        // turns from blue to white, and back to blue on updateColors(false).
        if (selected) {
            tv_chips_name.setTextColor(ContextCompat.getColor(
                    tv_chips_name.context,
                    R.color.transparent_white_87))
        } else {
            changeTextColor()
        }
    }

    override fun getDefaultBackgroundResId() = R.drawable.rounded_background_default_6
    override fun getFocusedBackgroundResId() = R.drawable.rounded_background_focused_6
    override fun getLayoutResId() = R.layout.chips_card
    override fun textColorUpdateNeeded() = true
}
