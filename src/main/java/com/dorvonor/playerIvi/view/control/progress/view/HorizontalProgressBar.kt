/*
 * Draws a horizontal playback timeline as a custom Android View, with two ranges given as
 * fractions of the view width. setPrimaryProgress and setSecondaryProgress store a range and call
 * invalidate. onDraw then resets a shared RectF, paints the secondary bar and then the primary bar
 * over it, and draws the start and end labels. Each label is drawn twice: once plainly, then again
 * clipped to the primary range, in the mask color while the view is selected. When isLive is set,
 * a live label sits just left of the secondary range's end. It fades in or out by one alpha step
 * per frame, depending on whether it fits between the two labels. Colors, sizes and label texts
 * come from XML attributes, read once during construction.
 */
package com.dorvonor.playerIvi.view.control.progress.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat

import com.dorvonor.playerIvi.R
import com.dorvonor.playerIvi.common.DEFAULT_PRIMARY_FOCUSED_COLOR
import com.dorvonor.playerIvi.common.DEFAULT_PRIMARY_UNFOCUSED_COLOR
import com.dorvonor.playerIvi.common.DEFAULT_SECONDARY_COLOR
import com.dorvonor.playerIvi.common.empty

import kotlin.math.roundToInt

open class HorizontalProgressBar : View {

    /**
     * Read only inside onDraw. Assigning it does not call invalidate, so the label appears or
     * disappears at the next redraw.
     */
    var isLive: Boolean = false

    /**
     * Alpha of the live label, from 0 to 255. drawMark changes it by 1 per frame, so a full
     * fade-in takes 255 frames.
     */
    private var liveLabelAlpha: Float = 0f
    /**
     * Range ends are fractions of the view width. For example, 0.25 on a 400 px wide view maps to
     * 100 px through normalizedToScreen.
     */
    private var primaryProgressStartValue: Float = 0f
    private var primaryProgressEndValue: Float = 0f
    private var secondaryProgressStartValue: Float = 0f
    private var secondaryProgressEndValue: Float = 0f

    /**
     * Reused on every frame. initShape restores it to the full view bounds, and each bar draw
     * overwrites only left and right.
     */
    private var shape: RectF = RectF()
    private val progressPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    /**
     * Upper limit that both progress setters check against. It is not reassigned here, so an end
     * value above 1 is rejected.
     */
    private var durationValue: Float = 1f

    /**
     * Never changed after initialization, so every label uses this font.
     */
    private var fontFamily: Int = R.font.normal

    private var liveLabel: String = empty()

    /**
     * Like isLive and endTimeLabel, assigning this does not trigger a redraw.
     */
    var startTimeLabel: String = empty()

    var endTimeLabel: String = empty()

    // Primary progress color
    @ColorInt
    private var primaryFocusedProgress: Int = DEFAULT_PRIMARY_FOCUSED_COLOR

    @ColorInt
    private var primaryUnfocusedProgress: Int = DEFAULT_PRIMARY_UNFOCUSED_COLOR

    // Secondary progress color
    @ColorInt
    private var secondaryProgress: Int = DEFAULT_SECONDARY_COLOR

    /**
     * Without an AttributeSet, these initializer values stay in effect.
     */
    private var radius: Float = 4f
    private var textOffset: Float = 4f
    private var textLiveColor: Int = Color.GREEN
    private var textMaskColor: Int = Color.BLACK
    private var textColor: Int = Color.WHITE
    private var textSize: Float = 12f

    /**
     * The one-argument form passes null attrs, so init reads nothing and every field keeps its
     * initializer, for example textOffset 4 and textSize 12.
     */
    constructor(context: Context) : super(context, null) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    /**
     * Horizontal progress bar initialisation by attributes.
     *
     * @param context Context.
     * @param attrs Attributes.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        // Attributes are read only when the view is inflated with an AttributeSet.
        attrs?.let {
            val typedArray: TypedArray = context.theme.obtainStyledAttributes(
                it,
                R.styleable.HorizontalProgressBar,
                0,
                0
            )

            // The finally block recycles the TypedArray even if one of the reads throws.
            try {
                // Setup values from typedArray.
                liveLabel = typedArray.getString(R.styleable.HorizontalProgressBar_labelLive) ?: empty()
                startTimeLabel = typedArray.getString(R.styleable.HorizontalProgressBar_labelStartTime) ?: empty()
                endTimeLabel = typedArray.getString(R.styleable.HorizontalProgressBar_labelEndTime) ?: empty()
                // When the attribute is missing the default here is 6, unlike the field
                // initializer of 4 that applies when there are no attrs at all.
                textOffset = typedArray.getDimension(R.styleable.HorizontalProgressBar_labelOffset, 6f)
                textColor = typedArray.getColor(R.styleable.HorizontalProgressBar_labelColor, Color.WHITE)
                textMaskColor = typedArray.getColor(R.styleable.HorizontalProgressBar_labelMaskColor, Color.BLACK)
                textSize = typedArray.getDimension(R.styleable.HorizontalProgressBar_labelSize, 12f)
                textLiveColor = typedArray.getColor(R.styleable.HorizontalProgressBar_labelLiveColor, Color.GREEN)

                primaryFocusedProgress = typedArray.getColor(
                    R.styleable.HorizontalProgressBar_primaryFocusedProgress,
                    DEFAULT_PRIMARY_FOCUSED_COLOR
                )
                primaryUnfocusedProgress = typedArray.getColor(
                    R.styleable.HorizontalProgressBar_primaryUnfocusedProgress,
                    DEFAULT_PRIMARY_UNFOCUSED_COLOR
                )
                secondaryProgress = typedArray.getColor(
                    R.styleable.HorizontalProgressBar_secondaryProgress,
                    DEFAULT_SECONDARY_COLOR
                )
                radius = typedArray.getDimension(R.styleable.HorizontalProgressBar_radius, 4f)
            } finally {
                // Return typedArray to the pool.
                typedArray.recycle()
            }
        }
    }

    /**
     * Set primary progress left and right border limits. Ignored unless startValue ≤ endValue ≤ 1.
     *
     * @param startValue Start value.
     * @param endValue End value.
     */
    fun setPrimaryProgress(startValue: Float = 0f, endValue: Float) {
        // The range is rejected unless start ≤ end ≤ durationValue. For example, (0.3, 0.2) and
        // (0, 1.2) change nothing. Because endValue follows a defaulted parameter, a caller that
        // omits startValue must pass endValue by name.
        if (startValue > endValue || endValue > durationValue) {
            return
        }

        primaryProgressStartValue = startValue
        primaryProgressEndValue = endValue
        // Schedules onDraw so the new range becomes visible.
        invalidate()
    }

    /**
     * Set secondary progress left and right border limits. Ignored unless startValue ≤ endValue ≤ 1.
     *
     * @param startValue Start value.
     * @param endValue End value.
     */
    fun setSecondaryProgress(startValue: Float = 0f, endValue: Float) {
        if (startValue > endValue || endValue > durationValue) {
            return
        }

        secondaryProgressStartValue = startValue
        secondaryProgressEndValue = endValue
        invalidate()
    }

    /**
     * onDraw holds this instance's monitor. The setters do not take it.
     */
    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Init view coordinates.
        initShape()

        // Drawing order matters: the primary bar covers the secondary bar where they overlap, and
        // labels go on top of both bars.
        drawSecondaryProgress(canvas, shape) // Draw secondary progress.
        drawPrimaryProgress(canvas, shape) // Draw primary progress.
        drawStartTime(canvas, startTimeLabel) // Draw start time.
        drawEndTime(canvas, endTimeLabel) // Draw end time.

        // Draw LIVE label when isLive is true.
        if (isLive) {
            // drawMark also requests further frames while its fade is running.
            drawMark(canvas, liveLabel, startTimeLabel, endTimeLabel)
        }
    }

    /**
     * Shape initialisation.
     */
    private fun initShape() {
        // Runs on every draw so that top and bottom follow the current height. left and right are
        // overwritten by each bar draw right after.
        with(shape) {
            left = 0f
            top = 0f
            right = width.toFloat()
            bottom = height.toFloat()
        }
    }

    private fun drawSecondaryProgress(canvas: Canvas, shape: RectF) {
        // Resetting clears whatever the previous draw left on the shared paint before the color is
        // set.
        progressPaint.reset()
        shape.left = normalizedToScreen(secondaryProgressStartValue)
        shape.right = normalizedToScreen(secondaryProgressEndValue)
        progressPaint.color = secondaryProgress
        canvas.drawRoundRect(shape, radius, radius, progressPaint)
    }

    private fun drawPrimaryProgress(canvas: Canvas, shape: RectF) {
        progressPaint.reset()
        shape.left = normalizedToScreen(primaryProgressStartValue)
        shape.right = normalizedToScreen(primaryProgressEndValue)
        progressPaint.color = getPrimaryProgress()
        canvas.drawRoundRect(shape, radius, radius, progressPaint)
    }

    private fun drawStartTime(canvas: Canvas, startTimeLabel: String) {
        canvas.save()
        // A fresh Paint and font lookup on each call, so text styling does not leak into
        // progressPaint.
        val textPaint = Paint()
        @Suppress("DEPRECATION")
        textPaint.typeface = ResourcesCompat.getFont(context, fontFamily)
        textPaint.textSize = textSize
        textPaint.color = textColor
        // Baseline sits near the bottom of the view. See normalizeTextPositionY.
        val offsetStart = normalizeTextPositionY(textPaint, startTimeLabel)
        canvas.drawText(
            startTimeLabel,
            textOffset,
            offsetStart,
            textPaint
        )

        // NaN coordinates fall back to 0.
        val hiddenStart = normalizedToScreen(primaryProgressStartValue).let { if (it.isNaN()) 0 else it.roundToInt() }
        // roundToInt throws on NaN, so a NaN coordinate is replaced with 0 before the clip
        // rectangle is built.
        val hiddenEnd = normalizedToScreen(primaryProgressEndValue).let { if (it.isNaN()) 0 else it.roundToInt() }
        // Restricts the second pass to the primary bar's horizontal span. With width 400 and a
        // primary range of 0..0.25, only x from 0 to 100 is redrawn.
        canvas.clipRect(Rect(hiddenStart, 0, hiddenEnd, height)) // Make hidden area.

        // While selected, the part of the label over the primary bar is redrawn in textMaskColor.
        // Otherwise the second pass repeats textColor.
        textPaint.color = if (isSelected) {
            textMaskColor
        } else {
            textColor
        }

        canvas.drawText(
            startTimeLabel,
            textOffset,
            offsetStart,
            textPaint
        )
        // Removes the clip so later draws in this frame use the full canvas.
        canvas.restore()
    }

    private fun drawEndTime(canvas: Canvas, endTimeLabel: String) {
        canvas.save()
        val textPaint = Paint()
        @Suppress("DEPRECATION")
        textPaint.typeface = ResourcesCompat.getFont(context, fontFamily)
        textPaint.textSize = textSize
        textPaint.color = textColor
        val offsetEnd = normalizeTextPositionY(textPaint, endTimeLabel)
        // Right-aligns the end label so it ends textOffset px from the right edge.
        val offsetEndLabel = normalizeEndLabelPositionX(textPaint, endTimeLabel)
        canvas.drawText(
            endTimeLabel,
            offsetEndLabel,
            offsetEnd,
            textPaint
        )

        // NaN coordinates fall back to 0.
        val hiddenStart = normalizedToScreen(primaryProgressStartValue).let { if (it.isNaN()) 0 else it.roundToInt() }
        val hiddenEnd = normalizedToScreen(primaryProgressEndValue).let { if (it.isNaN()) 0 else it.roundToInt() }
        canvas.clipRect(Rect(hiddenStart, 0, hiddenEnd, height)) // Make hidden area.

        textPaint.color = if (isSelected) {
            textMaskColor
        } else {
            textColor
        }

        canvas.drawText(
            endTimeLabel,
            offsetEndLabel,
            offsetEnd,
            textPaint
        )
        canvas.restore()
    }

    /**
     * Нормализация отображения маркера прямого эфира.
     *
     * @param canvas Canvas.
     * @param liveLabel Надпись в маркере прямого эфира.
     * @param startLabel Время начала воспроизведения на таймлайне.
     * @param endLabel Время конца воспроизведения на таймлайне.
     */
    private fun drawMark(
        canvas: Canvas,
        liveLabel: String,
        startLabel: String,
        endLabel: String
    ) {
        canvas.save()

        @Suppress("DEPRECATION")
        val textLivePaint = Paint().apply {
            typeface = ResourcesCompat.getFont(context, fontFamily)
            textSize = this@HorizontalProgressBar.textSize
        }
        @Suppress("DEPRECATION")
        val textStartPaint = Paint().apply {
            typeface = ResourcesCompat.getFont(context, fontFamily)
            textSize = this@HorizontalProgressBar.textSize
        }
        @Suppress("DEPRECATION")
        val textEndPaint = Paint().apply {
            typeface = ResourcesCompat.getFont(context, fontFamily)
            textSize = this@HorizontalProgressBar.textSize
        }

        // Получаем начальные и конечные координаты отображения маркера прямого эфира.
        val startTextWidth = textOffset + textStartPaint.measureText(startLabel) + textOffset
        // Example: width 400, secondary end 0.5, live text 30 px, textOffset 6 gives 200 − 30 − 6
        // = 164. With a 40 px start label, startTextWidth is 52, so fitsStart holds.
        val liveTextStartPosition =
            normalizedToScreen(secondaryProgressEndValue) - textLivePaint.measureText(liveLabel) -
                textOffset
        // This starts from normalizeEndLabelPositionX, then subtracts the end-label width and the
        // offset once more. With a 40 px end label: 400 − 40 − 6 = 354, then 354 − 6 − 40 − 6 =
        // 302.
        val liveTextEndPosition =
            normalizeEndLabelPositionX(textEndPaint, endLabel) - textOffset -
                // Ширина конечного текущего значения.
                textEndPaint.measureText(endLabel) -
                textOffset
        // Same example: 200 − 6 = 194. Since 302 ≥ 194, fitsEnd also holds and the marker is
        // shown.
        val liveTextFixedStartPosition = normalizedToScreen(secondaryProgressEndValue) - textOffset

        // Показываем маркер, если выполнены оба условия; прячем, если выполнено только одно.
        val fitsStart = startTextWidth <= liveTextStartPosition
        val fitsEnd = liveTextEndPosition >= liveTextFixedStartPosition
        val hasLive = fitsStart && fitsEnd
        // True when exactly one of the two checks holds. When neither holds, alpha is left
        // unchanged and no further frame is requested.
        val startAnimationHide = fitsStart != fitsEnd

        // Анимация показа и закрытия маркера прямого эфира.
        if (hasLive && liveLabelAlpha < 255) {
            // Steps of 1 per frame. The fade in stops once alpha reaches 255, and the fade out
            // stops at 0.
            liveLabelAlpha += 1
        } else if (startAnimationHide && liveLabelAlpha != 0f) {
            liveLabelAlpha -= 1
        }

        @Suppress("DEPRECATION")
        textLivePaint.typeface = ResourcesCompat.getFont(context, fontFamily)
        textLivePaint.textSize = textSize
        textLivePaint.color = textLiveColor
        // The color is set before alpha, because assigning color replaces the alpha channel.
        textLivePaint.alpha = liveLabelAlpha.roundToInt()
        val offsetStart = normalizeTextPositionY(textLivePaint, liveLabel)
        // Places the text so that its right end sits textOffset px left of the secondary range's
        // end, matching liveTextStartPosition.
        val offsetEndLabel = normalizeLiveLabelPositionX(textLivePaint, liveLabel)
        canvas.drawText(
            liveLabel,
            offsetEndLabel,
            offsetStart,
            textLivePaint
        )

        val hiddenStart = normalizedToScreen(primaryProgressStartValue).let { if (it.isNaN()) 0 else it.roundToInt() }
        val hiddenEnd = normalizedToScreen(primaryProgressEndValue).let { if (it.isNaN()) 0 else it.roundToInt() }
        canvas.clipRect(Rect(hiddenStart, 0, hiddenEnd, height)) // Make hidden area.

        // Setting color here resets alpha, so the line below applies the fade level again for the
        // clipped pass.
        textLivePaint.color = if (isSelected) {
            textMaskColor
        } else {
            textLiveColor
        }
        textLivePaint.alpha = liveLabelAlpha.roundToInt()

        canvas.drawText(
            liveLabel,
            offsetEndLabel,
            offsetStart,
            textLivePaint
        )

        canvas.restore()

        // Requests the next animation frame while the marker is showing or fading out. This keeps
        // alpha stepping and keeps the marker redrawing.
        if (hasLive || startAnimationHide) {
            postInvalidateOnAnimation()
        }
    }

    @ColorInt
    private fun getPrimaryProgress(): Int {
        // Which bar color is used depends on isSelected, not on focus.
        return if (isSelected) {
            primaryFocusedProgress
        } else {
            primaryUnfocusedProgress
        }
    }

    private fun normalizedToScreen(normalizedCoordinates: Float): Float {
        // Width is an integer, so the result is NaN only when the input fraction is NaN.
        return normalizedCoordinates * width
    }

    /**
     * Извлечение размеров текстового фрагмента.
     * @param textPaint Текстовый параметр Paint.
     * @param text Текст.
     *
     * @return высота текста.
     */
    private fun textHeight(
        textPaint: Paint,
        text: String
    ): Int {
        val bounds = Rect()
        // Measures the actual glyph bounds of this text, so the height depends on its characters,
        // not only on textSize.
        textPaint.getTextBounds(text, 0, text.length, bounds)
        return bounds.height()
    }

    private fun normalizeEndLabelPositionX(
        textPaint: Paint,
        text: String
    ): Float {
        // The x position at which the text, drawn from its left edge, ends textOffset px before
        // the right edge.
        return width.toFloat() - textPaint.measureText(text) - textOffset
    }

    private fun normalizeLiveLabelPositionX(
        textPaint: Paint,
        text: String
    ): Float {
        return normalizedToScreen(secondaryProgressEndValue) - textPaint.measureText(text) -
            textOffset
    }

    private fun normalizeTextPositionY(
        textPaint: Paint,
        text: String
    ): Float {
        // Uses integer division. For example, height 40 with 13 px tall text gives 40 − 6 − 1 = 33
        // as the baseline y.
        return (height - textHeight(textPaint, text) / 2 - 1).toFloat()
    }
}
