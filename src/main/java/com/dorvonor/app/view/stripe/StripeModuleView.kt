/*
 * A frame layout that inflates the stripe module layout and exposes its title, bottom title,
 * stripe grid and dots container through getters that read the binding. It also uses the activated
 * state to track whether focus is inside the module. When a child takes focus, the whole view tree
 * is activated. When a focus search returns a target that is not a direct child of the stripe
 * grid, the tree is deactivated before the target is returned.
 */
package com.dorvonor.app.view.stripe

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.databinding.StripeModuleViewBinding
import com.dorvonor.player.view.text.FontTextView

open class StripeModuleView : FrameLayout {

    private val binding: StripeModuleViewBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // The binding is inflated with attachToRoot true, so the layout's views become children of
        // this frame. The binding must be assigned before stripeView is read on the next line.
        binding = StripeModuleViewBinding.inflate(LayoutInflater.from(context), this, true)
        stripeView.setHasFixedSize(true)
    }

    val titleView: FontTextView
        get() = binding.stripeModuleTitle

    val titleViewBottom: FontTextView
        get() = binding.stripeModuleTitleBottom

    val stripeView: StripeView
        get() = binding.stripeModuleGridView

    val dotsView: LinearLayout
        get() = binding.sliderDotsContainer

    fun getRecyclerViewPool(): RecyclerView.RecycledViewPool {
        return stripeView.recycledViewPool
    }

    /**
     * Giving several stripes the same pool lets them reuse item views of matching view types.
     */
    fun setRecyclerViewPool(pool: RecyclerView.RecycledViewPool?) {
        stripeView.setRecycledViewPool(pool)
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        isActivated = true
        // dispatchSetActivated passes the flag down to every child, so each child sees the module
        // as active while any one of them holds focus.
        dispatchSetActivated(true)
        super.requestChildFocus(child, focused)
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        val view = super.focusSearch(focused, direction)
        // indexOfChild returns -1 both for a null result and for any view that is not a direct
        // child of the grid. So leaving the row, or finding no target, clears activation.
        if (stripeView.indexOfChild(view) == -1) {
            dispatchSetActivated(false)
            isActivated = false
        }
        return view
    }
}
