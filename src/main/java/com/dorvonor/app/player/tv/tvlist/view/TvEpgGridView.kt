/*
 * Shows the EPG list as a vertically scrolling leanback grid that has its own adapter and sticky
 * headers. On focus it passes focus to the child bound to the adapter's selected position and then
 * notifies onFocusChange. inCatalogMode mirrors a flag into the adapter, and hasCatalog asks the
 * adapter about the selected item, but only if that item is currently on screen.
 */
package com.dorvonor.app.player.tv.tvlist.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorvonor.app.player.tv.tvlist.adapters.TvListEpgAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

import timber.log.Timber

@SuppressLint("RestrictedApi")
class TvEpgGridView : HorizontalGridView {

    var onFocusChange: OnFocusChange? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        adapter = TvListEpgAdapter(context)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Not marked fixed-size, so the list can change its own size when the adapter's contents
        // change.
        setHasFixedSize(false)
        itemAnimator = null
        addItemDecoration(StickyRecyclerHeadersDecoration(getAdapter() as StickyRecyclerHeadersAdapter<*>))

        setOnFocusChangeListener { _, hasFocus ->
            // Pass focus on to the child showing the selected item
            if (hasFocus) {
                for (i in 0..childCount) {
                    val view = getChildAt(i)
                    if (view != null) {
                        val adapterPosition = getChildAdapterPosition(view)
                        // With no adapter set, the right side is null and matches no child.
                        if (adapterPosition == adapter?.selectedPosition) {
                            view.requestFocus()
                            Timber.d(view.toString())
                        }
                    }
                }
            }

            // Notifies the listener even when the selected item has no visible child.
            if (hasFocus) onFocusChange?.onFocusGain()
        }
    }

    override fun getAdapter(): TvListEpgAdapter? = super.getAdapter() as? TvListEpgAdapter

    /**
     * The setter keeps the value here and pushes it to the adapter; if no adapter is set yet, only
     * the field changes.
     */
    var inCatalogMode = false
        set(value) {
            field = value

            adapter?.inCatalogMode = field
        }

    /**
     * Checks only attached children, so it returns false when the selected item is scrolled off
     * screen or no adapter is set, even if that item has a catalog.
     */
    fun hasCatalog(): Boolean {
        for (i in 0..childCount) {
            val view = getChildAt(i)
            if (view != null) {
                val adapterPosition = getChildAdapterPosition(view)
                if (adapterPosition == adapter?.selectedPosition
                    && adapter?.hasCatalog(getChildAdapterPosition(view)) == true
                ) {
                    return true
                }
            }
        }

        return false
    }

}
