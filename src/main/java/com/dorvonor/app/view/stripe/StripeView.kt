/*
 * A horizontal grid for a stripe's items, with no item animations, that repeats StripeModuleView's
 * activation logic one level down. It activates itself and its children when a child requests
 * focus, and deactivates them when a focus search leads outside its direct children.
 */
package com.dorvonor.app.view.stripe

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.leanback.widget.HorizontalGridView

class StripeView : HorizontalGridView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        itemAnimator = null
    }

    override fun onChildAttachedToWindow(child: View) {
        super.onChildAttachedToWindow(child)
        // Children attached later, such as recycled views scrolled into place, take on the grid's
        // current activation so they match the siblings already on screen.
        child.isActivated = isActivated
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        dispatchSetActivated(true)
        isActivated = true
        super.requestChildFocus(child, focused)
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        val view = super.focusSearch(focused, direction)
        if (indexOfChild(view) == -1) {
            dispatchSetActivated(false)
            isActivated = false
        }
        return view
    }
}
