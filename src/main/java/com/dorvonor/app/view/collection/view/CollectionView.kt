/*
 * Hosts a collection screen: a title with sort and filter buttons above a CollectionGridView,
 * inflated from one binding in every constructor before initialize runs. A scroll listener on the
 * grid hides the title row and asks the activity to hide its controls once the grid sits below the
 * top. It shows them again when the first item is fully visible and the title has text. Focus
 * entering any child activates the view, and a focus move whose target is not a direct child of
 * the grid deactivates it. The activity is optional; while it is null, only the title row reacts
 * to scrolling.
 */
package com.dorvonor.app.view.collection.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.databinding.CollectionModuleViewBinding
import com.dorvonor.app.main.MainActivity
import com.dorvonor.player.view.text.FontTextView

class CollectionView : FrameLayout {
    /**
     * Assigned in every constructor before initialize, which reaches the grid through it.
     */
    private lateinit var binding: CollectionModuleViewBinding
    private var activity: MainActivity? = null
    /**
     * Gates setTitleVisibility; changing it does not touch the views until that method is called
     * again.
     */
    private var isTitleEnabled: Boolean = true

    constructor(context: Context) : super(context) {
        binding = CollectionModuleViewBinding.inflate(LayoutInflater.from(context), this, true)

        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = CollectionModuleViewBinding.inflate(LayoutInflater.from(context), this, true)

        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        binding = CollectionModuleViewBinding.inflate(LayoutInflater.from(context), this, true)

        initialize()
    }

    val title: FontTextView
        get() = binding.stripeModuleTitle

    val backButton: LinearLayout
        get() = binding.stripeModuleLine

    val sortButton: LinearLayout
        get() = binding.sortButton

    val filterButton: LinearLayout
        get() = binding.filterButton

    val gridView: CollectionGridView
        get() = binding.stripeModuleGridView

    override fun requestChildFocus(child: View, focused: View) {
        isActivated = true

        super.requestChildFocus(child, focused)
    }

    override fun focusSearch(focused: View, direction: Int): View? {
        val focusSearch = super.focusSearch(focused, direction)

        // Focus leaving the grid deactivates the whole view
        if (this.gridView.indexOfChild(focusSearch) == -1) {
            // indexOfChild also returns -1 for a null result, so a focus search that finds nothing
            // deactivates the view too.
            isActivated = false
        }

        return focusSearch
    }

    private fun initialize() {
        this.gridView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (gridView.y > 0) {
                    activity?.onControlsVisibilityChanged(false)

                    setTitleVisibility(false)
                }

                // Checked after the y test, so when both hold in one callback the title row ends
                // up shown; an empty title keeps it hidden even at the top.
                if (gridView.findFirstCompletelyVisibleItemPosition() == 0 && !TextUtils.isEmpty(title.text)) {
                    activity?.onControlsVisibilityChanged(true)

                    setTitleVisibility(true)
                }
            }
        })
    }

    fun setTitleVisibility(isVisible: Boolean) {
        // Sort and filter buttons always follow the title; any false input gives GONE, so the row
        // takes no space.
        if (isTitleEnabled && isVisible) {
            title.visibility = VISIBLE
            sortButton.visibility = VISIBLE
            filterButton.visibility = VISIBLE
        } else {
            title.visibility = GONE
            sortButton.visibility = GONE
            filterButton.visibility = GONE
        }
    }

    fun setTitle(title: String?) {
        this.title.text = title
    }

    fun setActivity(activity: MainActivity?) {
        this.activity = activity
    }

    fun setTitleEnabled(isTitleEnabled: Boolean) {
        this.isTitleEnabled = isTitleEnabled
    }
}
