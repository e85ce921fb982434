/*
 * Extends PaginationAdapter with a list copy of its items and a de-duplicating bulk add.
 * addAllItems checks each incoming item against allItems and passes only unseen ones to addPosts.
 */
package com.veldaza.olltvbox.ui.pagination

import android.content.Context
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.PresenterSelector

import com.veldaza.olltvbox.ui.OllCardView

class PostAdapter(context: Context, presenterSelector: PresenterSelector, loadingCard: OllCardView, selector: ClassPresenterSelector) : PaginationAdapter(context, presenterSelector, loadingCard, selector) {

    /**
     * Builds a new list holding each entry of items in order, so callers get their own list rather
     * than the adapter's.
     */
    override fun getAllItems(): List<Any> {
        val current = items
        val outList = mutableListOf<Any>()
        for (i in current.indices) {
            val item = current[i]
            outList.add(item)
        }
        return outList
    }

    /**
     * A null list does nothing. For example, current [a, b] and incoming [b, c, c] call
     * addPosts([c, c]), because repeats within the incoming list are not filtered.
     */
    override fun addAllItems(items: List<Any>?) {
        items?.let {
            val current = allItems
            val outList = mutableListOf<Any>()
            for (i in items.indices) {
                val item = items[i]
                if (!current.contains(item)) {
                    outList.add(item)
                }
            }
            addPosts(outList)
        }
    }
}
