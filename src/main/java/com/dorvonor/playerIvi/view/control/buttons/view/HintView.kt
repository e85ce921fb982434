/*
 * Shows a focused button's hint text in a bubble with an arrow, placed just above that button.
 * show sets the text and then calls invalidate, which measures the string and works out the
 * bubble's offset from the button's position in the window and the parent origin passed in. The
 * bubble is kept inside the width captured by onMeasure, and the arrow is moved so it stays under
 * the button's centre. Positions are applied by writing margins back into the layout params of the
 * view and of the arrow.
 */
package com.dorvonor.playerIvi.view.control.buttons.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import com.dorvonor.playerIvi.databinding.HintIviViewBinding
import com.dorvonor.playerIvi.view.text.FontTextView
import kotlin.math.roundToInt

class HintView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    private val binding: HintIviViewBinding =
        HintIviViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val text: FontTextView
        get() = binding.hintText

    private val arrow: ImageView
        get() = binding.hintArrow

    /**
     * Set once, at the first measure pass, and 0 until then; it is the right-hand limit for the
     * clamp in invalidate.
     */
    private var viewWidth: Int = 0

    fun show(button: Button, leftPoint: Int, topPoint: Int) {
        visibility = View.VISIBLE
        // The text must be set first, because invalidate measures text.text to size and place the
        // bubble.
        text.text = button.hint
        invalidate(button, leftPoint, topPoint)
    }

    fun hide() {
        visibility = View.INVISIBLE
    }

    private fun invalidate(button: Button, leftPoint: Int, topPoint: Int) {
        val buttonLocation = IntArray(2)
        button.getLocationInWindow(buttonLocation)
        // The width is measured from the paint, so the new string's width is known without waiting
        // for a layout pass.
        val textWidth: Int = text.paint.measureText(text.text.toString()).roundToInt()
        val textPaddingLeft: Int = text.paddingLeft
        val textPaddingRight: Int = text.paddingRight
        val textCentre: Int = textWidth / 2 + textPaddingLeft
        val buttonCentre: Int = button.width / 2
        // The button's centre x, relative to the parent origin; for example, a button at window x
        // 300 with width 80 and leftPoint 100 gives 240.
        val buttonAlignCentre: Int = buttonLocation[0] - leftPoint + buttonCentre
        val textEndWithPadding: Int = viewWidth - (textWidth + textPaddingLeft + textPaddingRight)
        // The current height lifts the hint so its bottom meets the button's top; if height is
        // still 0, it sits at the button's top.
        val viewYWithMargin: Int = buttonLocation[1] - topPoint - height
        // With textWidth 100 and padding 10 on each side, textCentre is 60, so this is 240 − 60 =
        // 180; with viewWidth 1000 the clamp limit is 1000 − 120 = 880.
        var leftAlignText: Int = buttonAlignCentre - textCentre
        // Clamp the hint between the left edge and the last position where it still fits
        leftAlignText = if (leftAlignText > 0) {
            if (leftAlignText >= textEndWithPadding) textEndWithPadding else leftAlignText
        } else 0

        val leftMarginImageView = arrow.width / 2 + leftAlignText
        // The arrow margin is relative to the bubble's left edge; with an arrow width of 20, 240 −
        // (10 + 180) = 50, so the arrow's centre sits at 240.
        val arrowMarginLeftPos: Int = buttonAlignCentre - leftMarginImageView

        val arrowRoot = layoutParams as ViewGroup.LayoutParams

        (arrowRoot as? ViewGroup.MarginLayoutParams)?.topMargin = viewYWithMargin
        (arrowRoot as? ViewGroup.MarginLayoutParams)?.leftMargin = leftAlignText
        arrow.apply {
            val arrowParams = layoutParams as ViewGroup.LayoutParams
            (arrowParams as? ViewGroup.MarginLayoutParams)?.leftMargin = arrowMarginLeftPos
            layoutParams = arrowParams
        }

        // The params are assigned back so the changed margins are laid out again.
        layoutParams = arrowRoot
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (viewWidth == 0) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        }
    }
}
