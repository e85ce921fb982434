/*
 * Shows a vertically scrolling channel list on a leanback HorizontalGridView, which this class
 * turns vertical by replacing its layout manager. The constructor builds the whole list: it
 * installs its own adapter, then a sticky-header decoration and a spacing decoration that both
 * depend on that adapter. When the grid gains focus, its listener hands focus on to the child
 * bound to the adapter's selected position and then tells onFocusChange. On the first layout that
 * produces children, onLayout requests focus once, which starts that same hand-off.
 */
package com.dorvonor.app.player.tv.tvlist.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorvonor.app.R
import com.dorvonor.app.common.decorator.VerticalSpaceItemDecoration
import com.dorvonor.app.player.tv.tvlist.adapters.TvListChannelsAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

import timber.log.Timber

@SuppressLint("RestrictedApi")
class TvChannelsGridView : HorizontalGridView {

    /**
     * Receives onFocusGain after the grid takes focus; while it is null, no one is notified.
     */
    var onFocusChange: OnFocusChange? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        adapter = TvListChannelsAdapter()
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        setHasFixedSize(true)
        // A null item animator means item changes redraw at once, with no animation.
        itemAnimator = null
        addItemDecoration(StickyRecyclerHeadersDecoration(getAdapter() as StickyRecyclerHeadersAdapter<*>))

        addItemDecoration(
            VerticalSpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.tv_list_divider))
        )

        setOnFocusChangeListener { _, hasFocus ->
            // Pass focus on to the child showing the selected item
            if (hasFocus) {
                for (i in 0..childCount) {
                    // getChildAt returns null for an index with no child, and the null check below
                    // skips that index.
                    val view = getChildAt(i)
                    if (view != null) {
                        val adapterPosition = getChildAdapterPosition(view)
                        // If no adapter is set, the right side is null and never equals a
                        // position, so no child receives focus.
                        if (adapterPosition == adapter?.selectedPosition) {
                            view.requestFocus()
                            Timber.d(view.toString())
                        }
                    }
                }
            }

            // The listener runs whether or not a matching child was found on screen.
            if (hasFocus) onFocusChange?.onFocusGain()
        }
    }

    /**
     * Narrows the return type so callers can reach selectedPosition; it returns null if an adapter
     * of another type is set.
     */
    override fun getAdapter(): TvListChannelsAdapter? = super.getAdapter() as? TvListChannelsAdapter

    /**
     * Ensures the grid takes focus only after its first layout, not on every later layout.
     */
    private var isSelectedOnStart = false
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Waits for a layout that has children, so an empty first pass does not use up the
        // one-time focus request.
        if (isSelectedOnStart.not() && childCount > 0) {
            requestFocus()
            isSelectedOnStart = true
        }
    }

}
