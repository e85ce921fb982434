/*
 * Extends SeekBar so that it can draw a filled vertical marker at the liveProgress position, on
 * top of the normal bar. The marker is drawn only while isLiveMarkerNeeded is true. Its color and
 * width come from XML attributes, which are read once at construction.
 */
package com.veldaza.olltvbox.player

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.SeekBar

import com.veldaza.olltvbox.R

class OllSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    SeekBar(context, attrs) {

    private var markerWidth: Int = 0
    private val paint = Paint()
    var isLiveMarkerNeeded = false
    var liveProgress = 1000

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.OllSeekBar)
        // Styleable index 1 is the marker width and falls back to a dimen resource; index 0 is the
        // color and defaults to red.
        markerWidth = array.getDimensionPixelSize(1, context.resources.getDimensionPixelSize(R.dimen.default_player_live_marker_width))
        val color = array.getColor(0, Color.RED)
        array.recycle()
        paint.color = color
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (isLiveMarkerNeeded) {
            var offset = 0.0f
            // A liveProgress of 0 or less leaves the offset at 0, which puts the marker at the
            // left padding edge.
            if (liveProgress > 0) {
                offset = liveProgress.toFloat() / max
            }
            // Example: width 1000, paddings 20 each, max 1000, liveProgress 500 gives offset 0.5,
            // so off = 960 * 0.5 + 20 = 500, and the marker is centered there; markerWidth / 2 is
            // integer division.
            val off = (width - paddingLeft - paddingRight) * offset + paddingLeft
            canvas?.drawRect(off - markerWidth / 2, 0.0f, off + markerWidth / 2, height.toFloat(), paint)
        }
    }
}
