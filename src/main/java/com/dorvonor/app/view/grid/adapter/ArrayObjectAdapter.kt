/*
 * Keeps leanback items in a mutable list; each mutator edits the list first and then sends a range
 * notification for exactly the touched positions, so observers read the new contents.
 */
package com.dorvonor.app.view.grid.adapter

import androidx.leanback.widget.ObjectAdapter
import java.io.Serializable

class ArrayObjectAdapter : ObjectAdapter, Serializable {
    private var mItems: MutableList<Any?>

    constructor() : super() {
        mItems = ArrayList()
    }

    constructor(items: List<Any>) : super() {
        mItems = ArrayList(items)
    }

    /**
     * Returns the live backing list, not a copy; edits made through it send no notification until
     * notifyDataSourceChanged is called.
     */
    val items: MutableList<Any?>
        get() = mItems

    override fun size(): Int {
        return mItems.size
    }

    override fun get(index: Int): Any? {
        return mItems[index]
    }

    override fun getId(position: Int): Long {
        return super.getId(position)
    }

    /**
     * Index may equal size to append; the insert event covers one position.
     */
    fun add(index: Int, item: Any?) {
        mItems.add(index, item)
        notifyItemRangeInserted(index, 1)
    }

    fun addAll(index: Int, items: List<Any>) {
        val itemsCount = items.size
        // Empty input returns early, so observers never get a zero-count insert; clear does the
        // same.
        if (itemsCount == 0) {
            return
        }
        mItems.addAll(index, items)
        notifyItemRangeInserted(index, itemsCount)
    }

    fun replace(position: Int, item: Any) {
        mItems[position] = item
        notifyItemRangeChanged(position, 1)
    }

    fun remove(position: Int) {
        mItems.removeAt(position)
        notifyItemRangeRemoved(position, 1)
    }

    fun clear() {
        val itemCount = mItems.size
        if (itemCount == 0) {
            return
        }
        mItems.clear()
        notifyItemRangeRemoved(0, itemCount)
    }

    /**
     * Notify any registered observers that the data set has changed,
     * via {@link #notifyChanged()}.
     */
    fun notifyDataSourceChanged() {
        super.notifyChanged()
    }
}
