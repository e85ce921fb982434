/*
 * Card for a season chip. It overrides OllCardView hooks to use rounded default, selected and
 * focused backgrounds and to ask for text colour updates, and updateUi copies a ChipsItem's title
 * and selection into the card.
 */
package com.veldaza.olltvbox.ui

import android.content.Context

import com.veldaza.olltvbox.ChipsItem
import com.veldaza.olltvbox.R

import kotlinx.android.synthetic.main.season_chips_card.view.*

class SeasonChipsCardView : OllCardView {

    override fun getLayoutResId() = R.layout.season_chips_card

    override fun textColorUpdateNeeded(): Boolean = true

    override fun getDefaultBackgroundResId() = R.drawable.rounded_background_whitealpha_3

    override fun getSelectedBackgroundResId() = R.drawable.rounded_background_selected_3

    override fun getFocusedBackgroundResId() = R.drawable.rounded_background_focused_3

    constructor(context: Context) : super(context)

    override fun updateUi(item: Any?) {
        if (item is ChipsItem) {
            tv_chips_name.setText(item.getChipsTitle())
            // The chip's own selection goes to isItemSelected while the view's isSelected is
            // reset, so the two states stay apart; any non-ChipsItem item clears isItemSelected.
            isItemSelected = item.isSelected()
            isSelected = false
        } else {
            isItemSelected = false
        }
    }

    private fun changeBackground(itemSelected: Boolean) {
        if (itemSelected) {
            this.viewRoot.setBackgroundResource(this.getSelectedBackgroundResId())
        } else {
            this.viewRoot.setBackgroundResource(this.getDefaultBackgroundResId())
        }

    }
}
