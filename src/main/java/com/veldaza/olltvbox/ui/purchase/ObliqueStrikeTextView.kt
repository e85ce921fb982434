/*
 * Draws a TextView with a slanted line across its padded area plus a second "shadow" line just
 * below it. Widths, colors and tilt start from defaults, may be overridden by XML attributes in
 * init, and are read on every onDraw. setText pads the text with a space on each side, and getText
 * trims that padding off again.
 */
package com.veldaza.olltvbox.ui.purchase

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import com.veldaza.olltvbox.R

/**
 * Текстовое поле, перечеркнутое косой полосой
 */
class ObliqueStrikeTextView : TextView {

    /**
     * Created in init, which both constructors call, so it exists before the first onDraw.
     */
    private lateinit var paint: Paint

    /**
     * Both widths default to 1 dp converted to pixels, so at a display density of 2 each is 2 px.
     */
    private var strikeWidth = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        DEFAULT_STRIKE_WIDTH_DP,
        context.resources.displayMetrics
    )
    private var strikeShadowWidth = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        DEFAULT_STRIKE_SHADOW_WIDTH_DP,
        context.resources.displayMetrics
    )
    private var strikeColor = Color.BLACK
    private var strikeShadowColor = Color.BLACK
    /**
     * Fraction of the height: below 0.5 the line falls from left to right, from 0.5 up it rises.
     */
    private var strikeTilt = DEFAULT_STRIKE_TILT

    constructor(context: Context) : super(context){
        init(context, null)
    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int = 0
    ) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val arr: TypedArray =
                context.theme.obtainStyledAttributes(attrs, R.styleable.ObliqueStrikeTextView, 0, 0)
            try {
                // Each getter keeps the current default when the attribute is absent.
                strikeWidth = arr.getDimension(R.styleable.ObliqueStrikeTextView_strike_width, strikeWidth)
                strikeShadowWidth =
                    arr.getDimension(R.styleable.ObliqueStrikeTextView_strike_shadow_width, strikeShadowWidth)
                strikeColor = arr.getColor(R.styleable.ObliqueStrikeTextView_strike_color, strikeColor)
                strikeShadowColor = arr.getColor(R.styleable.ObliqueStrikeTextView_strike_shadow_color, strikeShadowColor)
                strikeTilt = arr.getFloat(R.styleable.ObliqueStrikeTextView_strike_tilt, strikeTilt)
            } finally {
                arr.recycle()
            }
        }

        paint = Paint(Paint.ANTI_ALIAS_FLAG)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // A null argument becomes two spaces, and %s turns any CharSequence into a plain String.
        val formatted = String.format(" %s ", text ?: "")
        super.setText(formatted, type)
    }

    override fun getText(): CharSequence {
        val text = super.getText()
        // trim also drops any leading or trailing whitespace that the caller's own text had.
        return text.trim()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Reset on every draw because the shadow pass leaves the paint holding the shadow color
        // and width.
        paint.color = strikeColor
        paint.strokeWidth = strikeWidth
        // With no padding, a height of 40 and a tilt of 0.25, the line runs from y 10 at the left
        // to y 30 at the right. A tilt of exactly 0.5 takes the else branch and draws flat at y
        // 20.
        if (strikeTilt < 0.5) {
            canvas.drawLine(
                paddingLeft.toFloat(),
                paddingTop + height * strikeTilt,
                width.toFloat() - paddingRight,
                height.toFloat() - paddingBottom - height * strikeTilt,
                paint
            )

            paint.color = strikeShadowColor
            paint.strokeWidth = strikeShadowWidth
            // Offset down by the main strike width, not the shadow width, and drawn last so it
            // covers the main line where they overlap.
            canvas.drawLine(
                paddingLeft.toFloat(),
                paddingTop + height * strikeTilt + strikeWidth,
                width.toFloat() - paddingRight,
                height.toFloat() - paddingBottom - height * strikeTilt + strikeWidth,
                paint
            )
        } else {
            // With the default tilt of 1 this runs from the bottom-left padded corner to the
            // top-right one.
            canvas.drawLine(
                paddingLeft.toFloat(),
                height.toFloat() - paddingBottom - height * (1f - strikeTilt),
                width.toFloat() - paddingRight,
                paddingTop + height * (1f - strikeTilt),
                paint
            )

            paint.color = strikeShadowColor
            paint.strokeWidth = strikeShadowWidth
            canvas.drawLine(
                paddingLeft.toFloat(),
                height.toFloat() - paddingBottom - height * (1f - strikeTilt) + strikeWidth,
                width.toFloat() - paddingRight,
                paddingTop + height * (1f - strikeTilt) + strikeWidth,
                paint
            )
        }
    }

    companion object {
        private const val DEFAULT_STRIKE_WIDTH_DP = 1f
        private const val DEFAULT_STRIKE_SHADOW_WIDTH_DP = 1f
        /** Default strike tilt, as a fraction of the view's height. */
        private const val DEFAULT_STRIKE_TILT = 1f
    }
}
