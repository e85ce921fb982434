/*
 * Card container whose size and padding can be changed at runtime. The constructor reads the
 * declared layout_width and layout_height, plus two maximum paddings from the view's styleable
 * attributes. onAttachedToWindow then applies those maximums as padding. The size setters write
 * straight into the current layout params and request a layout. The padding setters change only
 * one axis and keep the other axis's existing padding.
 */
package com.dorvonor.app.view.card

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.dorvonor.app.R

class ResizableCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var mHorizontalPadding = 0
    private var mVerticalPadding = 0
    private var mCardWidth = 0
    private var mCardHeight = 0

    var maxHorizontalPadding = 0
    var maxVerticalPadding = 0

    init {
        val typedArrayTheme = context.theme
            .obtainStyledAttributes(
                attrs,
                R.styleable.ResizableCardView, defStyleAttr, defStyleRes
            )

        val typedArray = context.obtainStyledAttributes(
            attrs,
            intArrayOf(android.R.attr.layout_width, android.R.attr.layout_height)
        )

        // Both TypedArrays are recycled in finally, so they are released even if a read throws. A
        // missing layout size falls back to WRAP_CONTENT, and a missing padding falls back to 0.
        try {
            mCardWidth = typedArray.getLayoutDimension(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            mCardHeight = typedArray.getLayoutDimension(1, ViewGroup.LayoutParams.WRAP_CONTENT)

            maxHorizontalPadding = typedArrayTheme.getDimensionPixelOffset(0, 0)
            maxVerticalPadding = typedArrayTheme.getDimensionPixelOffset(1, 0)
        } finally {
            typedArrayTheme.recycle()
            typedArray.recycle()
        }
    }


    /**
     * The padding setters skip unchanged values, so a maximum of 0 with nothing set before leaves
     * the XML padding untouched. A horizontal maximum of 16 gives setPadding(16, top, 16, bottom).
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        verticalPadding = maxVerticalPadding
        horizontalPadding = maxHorizontalPadding
    }

    var cardHeight: Int
        get() = mCardHeight
        set(height) {
            // Does nothing while layout params are null, so the stored height changes only once
            // the view has a parent.
            if (mCardHeight != height && layoutParams != null) {
                layoutParams.height = height
                requestLayout()
                mCardHeight = height
            }
        }

    var cardWidth: Int
        get() = mCardWidth
        set(width) {
            if (mCardWidth != width && layoutParams != null) {
                layoutParams.width = width
                mCardWidth = width
                requestLayout()
            }
        }

    var horizontalPadding: Int
        get() = mHorizontalPadding
        set(horizontalPadding) {
            if (mHorizontalPadding != horizontalPadding) {
                mHorizontalPadding = horizontalPadding
                setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
            }
        }

    var verticalPadding: Int
        get() = mVerticalPadding
        set(verticalPadding) {
            if (mVerticalPadding != verticalPadding) {
                mVerticalPadding = verticalPadding
                setPadding(paddingLeft, verticalPadding, paddingRight, verticalPadding)
            }
        }

    companion object {
        private val TAG = ResizableCardView::class.java.canonicalName
    }
}
