package com.dorvonor.player.view.control.progress.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.dorvonor.player.R
import com.dorvonor.player.common.DEFAULT_PRIMARY_FOCUSED_COLOR
import com.dorvonor.player.common.DEFAULT_PRIMARY_UNFOCUSED_COLOR
import com.dorvonor.player.common.DEFAULT_SECONDARY_COLOR
import com.dorvonor.player.common.empty
import kotlin.math.roundToInt

/**
 * Progress values are fractions of the view width, because normalizedToScreen multiplies by width
 * and durationValue is 1. With width 400, a value of 0.25 lands at x = 100.
 */
open class HorizontalProgressBar : View {

  /**
   * The paint for drawing the shapes.
   */
  private val progressPaint = Paint().apply {
    isAntiAlias = true
    style = Paint.Style.FILL
  }

  /**
   * The rectangle containing shape to render.
   */
  private var shape = RectF()

  /**
   * The value specifies that progress is a live broadcast.
   */
  var isLive: Boolean = false

  /**
   * The maximum progress value.
   */
  private var durationValue: Float = 1f

  /**
   * Font of the labels.
   */
  private var fontFamily: Int = R.font.normal

  /**
   * Label value for live broadcasts.
   */
  private var liveLabel = String.empty()

  /**
   * Label start time. Example 00:00.
   */
  var startTimeLabel = String.empty()

  /**
   * Label End time. Example 99:59.
   */
  var endTimeLabel = String.empty()

  /**
   * A value of playback position. The range of this value is from 0.0 to {@value durationValue}
   */
  private var primaryProgressStartValue: Float = 0f

  /**
   * A end value of playback position. The range of this value is from 0.0 to {@value durationValue}
   */
  private var primaryProgressEndValue: Float = 0f

  /**
   * Color of primary progress when the view is selected.
   */
  private var primaryFocusedProgress: Int = DEFAULT_PRIMARY_FOCUSED_COLOR

  /**
   * Color of primary progress when the view is not selected.
   */
  private var primaryUnfocusedProgress: Int = DEFAULT_PRIMARY_UNFOCUSED_COLOR

  /**
   * A start value of secondary progress. The range of this value is from 0.0 to {@value durationValue}
   */
  private var secondaryProgressStartValue: Float = 0f

  /**
   * A end value of secondary progress. The range of this value is from 0.0 to {@value durationValue}
   */
  private var secondaryProgressEndValue: Float = 0f

  /**
   * Color of secondary progress. Default color DEFAULT_SECONDARY_COLOR
   */
  private var secondaryProgress: Int = DEFAULT_SECONDARY_COLOR

  /**
   * Rounded corners of progress. Default value 4f
   */
  private var radius: Float = 4f

  /**
   * Text offset. Default value 4f
   */
  private var textOffset: Float = 4f

  /**
   * Label color for live broadcasts.Default color GREEN
   */
  private var textLiveColor: Int = Color.GREEN

  /**
   * The color temporarily replaces the original playback of the marker.
   * Default color BLACK
   */
  private var textMaskColor: Int = Color.BLACK

  /**
   * Label color.Default color WHITE
   */
  private var textColor: Int = Color.WHITE

  /**
   * Label text size.Default value 12f
   */
  private var textSize: Float = 12f

  /**
   * Current alpha of the live label, animated step by step between 0 and 255.
   */
  private var liveLabelAlpha: Float = 0f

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
   * Applying custom attributes for Progress Bar.
   */
  private fun init(context: Context, set: AttributeSet?) {
    // Without attributes, every field keeps its declared default, including a textOffset of 4.
    if (set == null) {
      return
    }
    // Default style values of 0 mean the defStyleAttr passed to the constructor is not applied
    // here.
    val attributes = context.theme.obtainStyledAttributes(
      set,
      R.styleable.HorizontalProgressBar,
      0, 0
    )

    try {
      liveLabel = attributes.getString(R.styleable.HorizontalProgressBar_labelLive) ?: String.empty()
      startTimeLabel = attributes.getString(R.styleable.HorizontalProgressBar_labelStartTime)
        ?: String.empty()
      endTimeLabel = attributes.getString(R.styleable.HorizontalProgressBar_labelEndTime) ?: String.empty()
      // When attributes are present without labelOffset, the offset is 6 px, not the field default
      // of 4.
      textOffset = attributes.getDimension(R.styleable.HorizontalProgressBar_labelOffset, 6f)
      textColor = attributes.getColor(R.styleable.HorizontalProgressBar_labelColor, Color.WHITE)
      textMaskColor = attributes.getColor(R.styleable.HorizontalProgressBar_labelMaskColor, Color.BLACK)
      textSize = attributes.getDimension(R.styleable.HorizontalProgressBar_labelSize, 12f)
      textLiveColor = attributes.getColor(R.styleable.HorizontalProgressBar_labelLiveColor, Color.GREEN)
      primaryFocusedProgress =
        attributes.getColor(
          R.styleable.HorizontalProgressBar_primaryFocusedProgress,
          DEFAULT_PRIMARY_FOCUSED_COLOR
        )
      primaryUnfocusedProgress =
        attributes.getColor(
          R.styleable.HorizontalProgressBar_primaryUnfocusedProgress,
          DEFAULT_PRIMARY_UNFOCUSED_COLOR
        )
      secondaryProgress =
        attributes.getColor(
          R.styleable.HorizontalProgressBar_secondaryProgress,
          DEFAULT_SECONDARY_COLOR
        )
      radius = attributes.getDimension(R.styleable.HorizontalProgressBar_radius, 4f)

    } finally {
      // Recycled in finally, so the TypedArray is released even if a getter throws.
      attributes.recycle()
    }
  }

  /**
   * Defining a start and end position for the progress bar.
   * The range of this values is from 0.0 to {@value durationValue}
   */
  fun setPrimaryProgress(startValue: Float = 0f, endValue: Float) {
    // Invalid input is ignored, not clamped: start above end or end above durationValue keeps the
    // previous values and skips the redraw. For example, endValue 0.5 at width 400 fills 0 to 200.
    if (startValue > endValue || endValue > durationValue) {
      return
    }
    primaryProgressStartValue = startValue
    primaryProgressEndValue = endValue
    invalidate()
  }

  /**
   * Defining a start and end position for the secondary progress bar.
   * The range of this values is from 0.0 to {@value durationValue}
   */
  fun setSecondaryProgress(startValue: Float = 0f, endValue: Float) {
    // Same rule as the primary progress: invalid input keeps the previous values and causes no
    // redraw.
    if (startValue > endValue || endValue > durationValue) {
      return
    }
    secondaryProgressStartValue = startValue
    secondaryProgressEndValue = endValue
    invalidate()
  }

  /**
   * The custom attributes to draw are already in place.
   * Need to draw a line based on this data.
   */
  @Synchronized
  override fun onDraw(canvas: Canvas) {
    // Order matters: the secondary bar goes first so the primary bar paints over it, and the
    // labels come after both bars so they stay readable on top.
    super.onDraw(canvas)
    // The shape is rebuilt every frame because both draw methods overwrite its left and right
    // edges.
    initShape()
    drawSecondaryProgress(canvas, shape)
    drawPrimaryProgress(canvas, shape)
    drawStartTime(canvas, startTimeLabel)
    drawEndTime(canvas, endTimeLabel)
    if (isLive) {
      drawMark(canvas, liveLabel, startTimeLabel, endTimeLabel)
    }
  }

  /**
   * Set the boundaries for the outline.
   */
  private fun initShape() {
    shape.apply {
      left = 0f
      top = 0f
      right = width.toFloat()
      bottom = height.toFloat()
    }
  }

  /**
   * Drawing a secondary progress with rounded corners.
   */
  private fun drawSecondaryProgress(canvas: Canvas, rectangle: RectF) = progressPaint.run {
    // Clears paint state left from the previous draw before the color is set.
    reset()
    rectangle.apply {
      left = normalizedToScreen(secondaryProgressStartValue)
      right = normalizedToScreen(secondaryProgressEndValue)
    }
    color = secondaryProgress
    canvas.drawRoundRect(rectangle, radius, radius, this)
  }

  /**
   * Draw a primary progress with rounded corners.
   */
  private fun drawPrimaryProgress(canvas: Canvas, rectangle: RectF) = progressPaint.run {
    reset()
    rectangle.apply {
      left = normalizedToScreen(primaryProgressStartValue)
      right = normalizedToScreen(primaryProgressEndValue)
    }
    color = getPrimaryProgress()
    canvas.drawRoundRect(rectangle, radius, radius, this)
  }

  /**
   * Draw a start time.
   */
  private fun drawStartTime(canvas: Canvas, text: String) {
    canvas.save()
    val textPaint = Paint().apply {
      typeface = ResourcesCompat.getFont(context, fontFamily)
      textSize = this@HorizontalProgressBar.textSize
      color = textColor
    }
    val centeredY = normalizeTextPositionY(textPaint, text)
    canvas.drawText(text, textOffset, centeredY, textPaint)
    // The text is drawn a second time, clipped to the span of the primary bar, so the part over a
    // selected bar uses the mask color. When not selected, this pass repeats textColor and nothing
    // visibly changes.
    canvas.clipRect(
      Rect(
        normalizedToScreen(primaryProgressStartValue).roundToInt(),
        0,
        normalizedToScreen(primaryProgressEndValue).roundToInt(),
        height
      )
    )
    textPaint.color = if (isSelected) textMaskColor else textColor
    canvas.drawText(text, textOffset, centeredY, textPaint)
    // Restores the canvas to undo the clip, so later draws are not cut to the bar.
    canvas.restore()
  }

  /**
   * Draw a end time.
   */
  private fun drawEndTime(canvas: Canvas, text: String) {
    canvas.save()
    val textPaint = Paint().apply {
      typeface = ResourcesCompat.getFont(context, fontFamily)
      textSize = this@HorizontalProgressBar.textSize
      color = textColor
    }
    val centeredY = normalizeTextPositionY(textPaint, text)
    canvas.drawText(text, normalizeEndLabelPositionX(textPaint, text), centeredY, textPaint)
    canvas.clipRect(
      Rect(
        normalizedToScreen(primaryProgressStartValue).roundToInt(),
        0,
        normalizedToScreen(primaryProgressEndValue).roundToInt(),
        height
      )
    )
    textPaint.color = if (isSelected) textMaskColor else textColor
    canvas.drawText(text, normalizeEndLabelPositionX(textPaint, text), centeredY, textPaint)
    canvas.restore()
  }

  /**
   * Draw a marker on the Live broadcast programming.
   */
  private fun drawMark(canvas: Canvas, liveLabel: String, startLabel: String, endLabel: String) {
    canvas.save()
    val textPaint = Paint().apply {
      typeface = ResourcesCompat.getFont(context, fontFamily)
      textSize = this@HorizontalProgressBar.textSize
    }
    val startTimeTextPaint = Paint().apply {
      typeface = ResourcesCompat.getFont(context, fontFamily)
      textSize = this@HorizontalProgressBar.textSize
    }
    val endTimeTextPaint = Paint().apply {
      typeface = ResourcesCompat.getFont(context, fontFamily)
      textSize = this@HorizontalProgressBar.textSize
    }

    // Right edge of the start label, plus one offset gap on each side of its text.
    val startTimeTextEndPosition =
      textOffset + startTimeTextPaint.measureText(startLabel) + textOffset

    // Negative start or out-of-order values are not checked here.
    val liveLabelStartPosition =
      normalizedToScreen(secondaryProgressEndValue) - textPaint.measureText(liveLabel) - textOffset

    val endTimeTextStartPosition =
      normalizeEndLabelPositionX(endTimeTextPaint, endLabel) - textOffset - endTimeTextPaint.measureText(endLabel) - textOffset

    val liveEndTextPosition =
      normalizedToScreen(secondaryProgressEndValue) - textOffset

    // Fade in when the live label fits on both sides, fade out when it fits on only one side
    val isDrawLive = (startTimeTextEndPosition <= liveLabelStartPosition)
      .and((endTimeTextStartPosition >= liveEndTextPosition))

    // Exactly one side fitting fades the label out. When neither side fits, both flags are false,
    // so the alpha stays where it is and no further frame is requested.
    var isClearLive = (startTimeTextEndPosition <= liveLabelStartPosition)
      .xor((endTimeTextStartPosition >= liveEndTextPosition))

    // Alpha moves by 1 per frame, so a full fade from 0 to 255 takes 255 frames, about 4.25 s at
    // 60 fps.
    if (isDrawLive && liveLabelAlpha < 255) {
      liveLabelAlpha += 1f
    }

    // Whole steps of 1 from 0 always land exactly on 0, so alpha never goes negative.
    if (isClearLive && liveLabelAlpha != 0f) {
      liveLabelAlpha -= 1f
    }

    textPaint.apply {
      typeface = ResourcesCompat.getFont(context, fontFamily)
      textSize = this@HorizontalProgressBar.textSize
      color = textLiveColor
      // Alpha is set after color because setting the color also replaces the alpha.
      alpha = liveLabelAlpha.roundToInt()
    }
    val centeredY = normalizeTextPositionY(textPaint, liveLabel)
    canvas.drawText(liveLabel, normalizeLiveLabelPositionX(textPaint, liveLabel), centeredY, textPaint)
    // The same clip and second pass as the time labels, so the live label is masked where it
    // overlaps the primary bar.
    canvas.clipRect(
      Rect(
        normalizedToScreen(primaryProgressStartValue).roundToInt(),
        0,
        normalizedToScreen(primaryProgressEndValue).roundToInt(),
        height
      )
    )
    textPaint.apply {
      // Alpha is reapplied below because this color assignment resets it.
      color = if (isSelected) textMaskColor else textLiveColor
      alpha = liveLabelAlpha.roundToInt()
    }
    canvas.drawText(liveLabel, normalizeLiveLabelPositionX(textPaint, liveLabel), centeredY, textPaint)
    canvas.restore()

    // Frames keep being requested while either flag holds, including every frame after alpha has
    // reached 255 and the label still fits.
    if (isDrawLive || isClearLive) {
      postInvalidateOnAnimation()
    }
  }

  private fun getPrimaryProgress(): Int {
    return if (isSelected) primaryFocusedProgress else primaryUnfocusedProgress
  }

  /**
   * Converts a normalized coordinate to a screen position by multiplying it with the view width
   */
  private fun normalizedToScreen(normalizedCoordinates: Float) = normalizedCoordinates * width

  /**
   * Uses the glyph bounds of this exact string, not font metrics, so the height can differ between
   * labels.
   */
  private fun textHeight(paint: Paint, text: String) = Rect().apply {
    paint.getTextBounds(text, 0, text.length, this)
  }.height()

  /**
   * Right-aligns the text: x = width - text width - offset.
   */
  private fun normalizeEndLabelPositionX(paint: Paint, text: String) =
    width - paint.measureText(text) - textOffset

  /**
   * Right-aligns the live label to the end of the secondary bar. With width 400 and end 0.75, x =
   * 300 - text width - offset.
   */
  private fun normalizeLiveLabelPositionX(paint: Paint, text: String) =
    normalizedToScreen(secondaryProgressEndValue) - paint.measureText(text) - textOffset

  /**
   * Integer division applies here. With height 40 and text height 15, y = 40 - 7 - 1 = 32.
   */
  private fun normalizeTextPositionY(paint: Paint, text: String) =
    (height - textHeight(paint, text) / 2 - 1).toFloat()

}
