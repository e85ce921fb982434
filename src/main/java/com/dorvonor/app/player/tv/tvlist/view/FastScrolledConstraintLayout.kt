/*
 * A ConstraintLayout that ignores clearFocus once it has been detached from its parent, and
 * otherwise behaves exactly like the base layout.
 */
package com.dorvonor.app.player.tv.tvlist.view

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

class FastScrolledConstraintLayout : ConstraintLayout {
    /**
     * The three constructors forward to ConstraintLayout unchanged, so the view can be created
     * from code or inflated from XML with or without a style attribute.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // Only clear focus while still attached to a parent
    override fun clearFocus() {
        if (parent != null) {
            super.clearFocus();
        }
    }
}
