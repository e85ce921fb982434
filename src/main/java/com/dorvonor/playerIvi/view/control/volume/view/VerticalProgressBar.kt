/*
 * Draws a ProgressBar as a vertical bar. The whole area is painted in the secondary colour first,
 * then the primary colour fills it from the bottom, in proportion to progress over max.
 */
package com.dorvonor.playerIvi.view.control.volume.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ProgressBar
import com.dorvonor.playerIvi.common.DEFAULT_PRIMARY_FOCUSED_COLOR
import com.dorvonor.playerIvi.common.DEFAULT_SECONDARY_COLOR

/**
 * A progress bar filled from the bottom up.
 */
class VerticalProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {

    private val paint = Paint()

    override fun onDraw(canvas: Canvas) {
        // Integer maths: with height 200, progress 30 and max 100, top is 200 - 6000/100 = 140.
        // coerceAtLeast(1) keeps a max of 0 from dividing by zero.
        val top = height - height * progress / max.coerceAtLeast(1)
        paint.color = DEFAULT_SECONDARY_COLOR
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = DEFAULT_PRIMARY_FOCUSED_COLOR
        canvas.drawRect(0f, top.toFloat(), width.toFloat(), height.toFloat(), paint)
    }
}
