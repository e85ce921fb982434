/*
 * Generic RecyclerView adapter that keeps its own item list, asks the Factory for each holder in
 * onCreateViewHolder and lets the holder draw the item in bind. replace swaps the whole list and
 * redraws every row. Binding casts itemView to V and also stores the item as the view's tag.
 */
package com.dorvonor.app.ui.football.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class BaseRecyclerAdapter<T, V : View>(
    private val context: Context,
    private val factory: BaseViewHolder.Factory<T, V>
) : RecyclerView.Adapter<BaseViewHolder<T, V>>() {

    private var items: MutableList<T> = mutableListOf()
    private var onBindListener: ((BaseViewHolder<T, V>, T?, Int) -> Unit)? = null

    val curFactory: BaseViewHolder.Factory<T, V>
        get() = factory

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = factory.create(context, viewType)

    override fun onBindViewHolder(holder: BaseViewHolder<T, V>, position: Int) {
        val item = this.items[position]
        // A null item (possible when T is nullable) gets no bind and no tag.
        if (item != null) {
            holder.bind(holder.itemView as? V, item, position)
            holder.itemView.tag = item
        }
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    fun replace(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
    }
}
