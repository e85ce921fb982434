package com.dorvonor.app.view.grid

import com.dorvonor.app.view.menu.model.ListItemEntity

/**
 * A callback to be invoked when an stripe item is clicked on a Grid.
 */
interface OnGridItemClickListener {
    /**
     * Called when an item in the row is clicked.
     */
    fun onItemClicked(item: ListItemEntity?)
}
