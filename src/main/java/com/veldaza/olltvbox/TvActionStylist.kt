/*
 * Styles leanback guided actions, optionally with a checkbox: the flag picks the item layout and
 * the checkmark image. Every bind, and every checked, focused, pressed or press-cancelled
 * animation hook, calls updateColors after the base behaviour. Focus is stored as the content
 * view's activated state, which updateColors then reads.
 */
package com.veldaza.olltvbox

import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import android.widget.Checkable

class TvActionStylist(private val checkBoxNeeded: Boolean = false) : CustomGuidedActionsStylist() {

    override fun onProvideItemLayoutId(): Int {
        return if (checkBoxNeeded) R.layout.lb_guidedactions_item else R.layout.tv_guidedactions_item
    }

    override fun onBindViewHolder(vh: GuidedActionsStylist.ViewHolder, action: GuidedAction) {
        super.onBindViewHolder(vh, action)
        val image = if (checkBoxNeeded) R.drawable.tv_checkbox_filter_sort else android.R.color.transparent
        vh.checkmarkView.setImageResource(image)
        updateColors(vh)
    }

    override fun onAnimateItemChecked(vh: GuidedActionsStylist.ViewHolder, checked: Boolean) {
        super.onAnimateItemChecked(vh, checked)
        updateColors(vh)
    }

    override fun onAnimateItemFocused(vh: GuidedActionsStylist.ViewHolder, focused: Boolean) {
        super.onAnimateItemFocused(vh, focused)
        val contentView = vh.contentView
        contentView.isActivated = focused
        updateColors(vh)
    }

    override fun onAnimateItemPressed(vh: GuidedActionsStylist.ViewHolder, pressed: Boolean) {
        super.onAnimateItemPressed(vh, pressed)
        updateColors(vh)
    }

    override fun onAnimateItemPressedCancelled(vh: GuidedActionsStylist.ViewHolder) {
        super.onAnimateItemPressedCancelled(vh)
        updateColors(vh)
    }

    /**
     * Uses white by default and blue only for a checked item whose content view is not activated;
     * for example, a checked row loses the blue while focused and gets it back when focus leaves.
     * The same color tints the checkmark and the title, and the title's activated state follows
     * the checked state.
     */
    private fun updateColors(vh: GuidedActionsStylist.ViewHolder) {
        val checkmark = vh.checkmarkView
        val titleView = vh.titleView

        val expanded = vh.contentView.isActivated
        val checked = (checkmark as Checkable).isChecked
        val resources = checkmark.resources
        var color = resources.getColor(R.color.main_white)
        if (!expanded && checked) {
            color = resources.getColor(R.color.main_blue)
        }

        checkmark.setColorFilter(color)
        titleView.setTextColor(color)
        titleView.isActivated = checked
    }
}
