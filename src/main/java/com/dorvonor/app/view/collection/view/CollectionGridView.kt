package com.dorvonor.app.view.collection.view

import android.content.Context
import android.util.AttributeSet
import androidx.leanback.widget.VerticalGridView

/**
 * The grid of a collection: remembers its column count, and tells which row first lies wholly
 * inside it.
 */
class CollectionGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VerticalGridView(context, attrs, defStyle) {

    var mColumnNumber: Int = 1
        private set

    override fun setNumColumns(numColumns: Int) {
        mColumnNumber = numColumns
        super.setNumColumns(numColumns)
    }

    /**
     * Counts a child only if it lies strictly inside the grid, as CategoryGridView does. Returns
     * NO_POSITION when no row qualifies.
     */
    fun findFirstCompletelyVisibleItemPosition(): Int {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.y > 0 && child.y + child.height < height) {
                return getChildViewHolder(child)?.adapterPosition ?: NO_POSITION
            }
        }
        return NO_POSITION
    }
}
