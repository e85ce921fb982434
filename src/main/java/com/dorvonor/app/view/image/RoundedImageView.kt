/*
 * Draws an image with rounded corners by painting it normally and then erasing everything outside
 * a rounded rectangle. init puts the view on a software layer and sets up a clearing paint.
 * generateMaskPath builds an inverse-filled rounded path sized to the view. onDraw paints the
 * image first and the mask over it. The path is rebuilt on each size change and on each
 * setCornerRadius call, and no mask is drawn until a path exists.
 */
package com.dorvonor.app.view.image

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.canvas.CanvasCompat
import com.dorvonor.app.R

class RoundedImageView : AppCompatImageView {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context, attributeSet
    ) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    private fun init(context: Context) {
        // Renders in software so the CLEAR paint erases the pixels the image has just drawn.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        maskPaint.color = context.resources.getColor(R.color.transparent)
        // Replaces the field default of 6 with the dimension, truncated to whole pixels.
        cornerRadius = context.resources.getDimension(R.dimen.card_image_radius).toInt()
    }

    fun setCornerRadius(cornerRadius: Int, isRadiusTop: Boolean = true, isRadiusBottom: Boolean = true) {
        this.cornerRadius = cornerRadius
        // Uses the current width and height, so before layout the path is 0 by 0 until
        // onSizeChanged rebuilds it, and that rebuild rounds all four corners again.
        generateMaskPath(width, height, isRadiusTop, isRadiusBottom)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        if (w != oldW || h != oldH) {
            generateMaskPath(w, h)
        }
    }

    private fun generateMaskPath(w: Int, h: Int, isRadiusTop: Boolean = true, isRadiusBottom: Boolean = true) {
        //Radii for top-left, top-right, bottom-right, and bottom-left corners
        val radius: Float = cornerRadius.toFloat()
        // Each corner takes an x and a y radius, so with radius 12 and only the top rounded the
        // array is [12,12,12,12,0,0,0,0].
        val radii = FloatArray(8)
        if (isRadiusTop) {
            radii[0] = radius
            radii[1] = radius
            radii[2] = radius
            radii[3] = radius
        }
        if (isRadiusBottom) {
            radii[4] = radius
            radii[5] = radius
            radii[6] = radius
            radii[7] = radius
        }
        maskPath = Path()
        maskPath!!.addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), radii, Path.Direction.CW)
        // Inverse fill covers everything outside the rounded rectangle, which is the area the
        // clearing paint erases.
        maskPath!!.setFillType(Path.FillType.INVERSE_WINDING)
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas.isOpaque) {
            // Draw into a separate layer so the CLEAR mask can cut out the corners
            CanvasCompat.saveLayerAlpha(
                canvas,
                0f,
                0f,
                canvas.width.toFloat(),
                canvas.height.toFloat(),
                255
            )
        }
        // The image must be drawn before the mask so the mask can cut its corners away.
        super.onDraw(canvas)
        if (maskPath != null) {
            canvas.drawPath(maskPath!!, maskPaint)
        }
    }

    private var maskPath: Path? = null
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var cornerRadius = 6
}
