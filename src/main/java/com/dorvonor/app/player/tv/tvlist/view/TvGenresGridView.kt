/*
 * Shows the genre list as a vertically scrolling leanback grid with its own adapter and spacing
 * between rows, but without sticky headers. When the grid gains focus, it passes focus to the
 * child whose adapter position matches the adapter's selected position, then calls onFocusChange.
 */
package com.dorvonor.app.player.tv.tvlist.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorvonor.app.R
import com.dorvonor.app.common.decorator.VerticalSpaceItemDecoration
import com.dorvonor.app.player.tv.tvlist.adapters.TvListGenresAdapter

import timber.log.Timber

@SuppressLint("RestrictedApi")
class TvGenresGridView : HorizontalGridView {

    /**
     * Receives onFocusGain after the grid takes focus; leave it null to skip notification.
     */
    var onFocusChange: OnFocusChange? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        adapter = TvListGenresAdapter()
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        setHasFixedSize(true)
        itemAnimator = null

        // The row gap comes from the tv_list_genre_divider dimension, converted to whole pixels.
        addItemDecoration(
            VerticalSpaceItemDecoration(
                resources.getDimensionPixelSize(
                    R.dimen.tv_list_genre_divider
                )
            )
        )

        setOnFocusChangeListener { _, hasFocus ->
            // Pass focus on to the child showing the selected item
            if (hasFocus) {
                for (i in 0..childCount) {
                    val view = getChildAt(i)
                    if (view != null) {
                        val adapterPosition = getChildAdapterPosition(view)
                        // If no adapter is set, selectedPosition reads as null, so no child
                        // receives focus.
                        if (adapterPosition == adapter?.selectedPosition) {
                            view.requestFocus()
                            Timber.d(view.toString())
                        }
                    }
                }
            }

            // Runs after the focus hand-off, whether or not a matching child was found.
            if (hasFocus) onFocusChange?.onFocusGain()
        }
    }

    /**
     * Returns null when the installed adapter is not a TvListGenresAdapter, so the focus listener
     * then focuses no child.
     */
    override fun getAdapter(): TvListGenresAdapter? = super.getAdapter() as? TvListGenresAdapter

}
