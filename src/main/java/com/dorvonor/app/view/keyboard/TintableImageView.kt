/*
 * Image view that tints its drawable with one of two colors according to focus. The init block
 * reads both colors from XML attributes, defaulting to white and black, then applies the unfocused
 * one. onFocusChanged switches between them, and setColors swaps both at runtime.
 */
package com.dorvonor.app.view.keyboard

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.dorvonor.app.R

class TintableImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var color: Int = 0
    private var focusedColor: Int = 0

    private fun readColors(context: Context, attrs: AttributeSet?) {
        // Indexes 0 and 1 follow the order of the TintableImageView styleable; recycle releases
        // the TypedArray once both colors are read.
        context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, 0, 0).apply {
            color = getColor(0, ContextCompat.getColor(context, R.color.white))
            focusedColor = getColor(1, ContextCompat.getColor(context, R.color.black))
        }.recycle()
    }

    fun setColors(color: Int, focusedColor: Int) {
        // Arguments are color resource IDs, resolved here into color ints.
        this.color = ContextCompat.getColor(context, color)
        this.focusedColor = ContextCompat.getColor(context, focusedColor)

        // Resets to the unfocused tint even if the view currently has focus.
        updateColorFilter(false)
    }

    override fun onFocusChanged(
        gainFocus: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

        updateColorFilter(gainFocus)
    }

    private fun updateColorFilter(gainFocus: Boolean) {
        if (gainFocus) {
            // SRC_IN keeps the drawable's alpha shape and replaces its colors with the given one.
            setColorFilter(this.focusedColor, PorterDuff.Mode.SRC_IN)
        } else {
            setColorFilter(this.color, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * This block comes after the field declarations, so their initial zero values are set first
     * and then overwritten by readColors.
     */
    init {
        readColors(context, attrs)

        updateColorFilter(false)
    }
}
