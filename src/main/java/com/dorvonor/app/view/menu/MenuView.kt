/*
 * Inflates MenuViewBinding into this FrameLayout and exposes its left and right menu item views to
 * callers.
 */
package com.dorvonor.app.view.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.dorvonor.app.databinding.MenuViewBinding

class MenuView : FrameLayout {
    private val binding: MenuViewBinding

    /**
     * Read through the binding on each access; the binding is set in the three-argument
     * constructor, which the other two delegate to.
     */
    val menuLeft get() = binding.menuItemsLeft
    val menuRight get() = binding.menuItemsRight

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = MenuViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

}
