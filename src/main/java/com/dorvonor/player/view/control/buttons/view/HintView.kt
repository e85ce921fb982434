/*
 * Shows a button's hint text in a bubble placed above that button, with an arrow aimed at the
 * button's centre. show makes the view visible, copies the button's hint into the text view, then
 * recomputes the bubble and arrow margins; hide only makes the view invisible, so it keeps its
 * layout space. Placement uses viewWidth, captured in the first measure pass, and the window
 * origin passed in by the caller. The margins take effect only when this view and the arrow have
 * MarginLayoutParams.
 */
package com.dorvonor.player.view.control.buttons.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import com.dorvonor.player.databinding.HintViewBinding
import kotlin.math.roundToInt

class HintView : FrameLayout {
    private val binding = HintViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val text by lazy { binding.hintText }

    private val arrow by lazy { binding.hintArrow }
    /**
     * Width from the first measure pass, used as the right bound when clamping; it stays 0 until
     * onMeasure runs, which makes the clamp limit negative.
     */
    private var viewWidth = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    fun show(button: Button, leftPoint: Int, topPoint: Int) {
        visibility = View.VISIBLE
        text.text = button.hint
        invalidate(button, leftPoint, topPoint)
    }

    fun hide() {
        visibility = View.INVISIBLE
    }

    /**
     * Converts the button's window position into margins relative to the leftPoint/topPoint origin
     * supplied by the caller.
     */
    private fun invalidate(button: Button, leftPoint: Int, topPoint: Int) {
        val buttonLocation = IntArray(2)
        button.getLocationInWindow(buttonLocation)

        val textWidth = text.paint.measureText(text.text.toString()).roundToInt()
        val textPaddingStart = text.paddingLeft
        val textPaddingEnd = text.paddingRight
        // Distance from the bubble's left edge to the centre of its text.
        val leftPadding = textWidth / 2 + textPaddingStart
        val leftHintMargin = buttonLocation[0] - leftPoint + button.width / 2
        val maxLeftHintMargin = viewWidth - (textWidth + textPaddingStart + textPaddingEnd)
        // Subtracts this view's own height so the bubble ends at the button's top edge; height is
        // 0 before the first layout.
        val topHintMargin = buttonLocation[1] - topPoint - height

        // Center the hint over the button, clamped to the view's bounds
        val firstMargin = leftHintMargin - leftPadding
        // Example with text 100 wide and padding 10 on each side, so leftPadding is 60, and
        // viewWidth 500, so the maximum is 380: a button centre of 300 gives 240; a centre of 30
        // gives -30, clamped to 0; a centre of 480 gives 420, clamped to 380.
        val hintMargin = if (leftHintMargin - leftPadding > 0) {
            if (firstMargin >= maxLeftHintMargin) maxLeftHintMargin
            else firstMargin
        } else 0

        // The arrow points at the button's center, relative to the shifted hint
        val arrowLeftMargin = leftHintMargin - (hintMargin + arrow.width / 2)

        val hintLayoutParams = layoutParams as ViewGroup.LayoutParams
        (hintLayoutParams as? MarginLayoutParams)?.topMargin = topHintMargin
        (hintLayoutParams as? MarginLayoutParams)?.leftMargin = hintMargin
        val arrowLayoutParams = arrow.layoutParams as ViewGroup.LayoutParams
        (arrowLayoutParams as? MarginLayoutParams)?.leftMargin = arrowLeftMargin
        // Reassigning the layout params requests a new layout, so the edited margins are applied.
        arrow.layoutParams = arrowLayoutParams
        layoutParams = hintLayoutParams
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only the first measured width is kept, so later size changes do not move the clamp
        // bound.
        if (viewWidth == 0) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        }
    }
}
