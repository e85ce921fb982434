/*
 * Shows a flat list of SearchItem entries as text rows. In the search views it serves as the inner
 * list inside each SearchResultTextAdapter row. setData swaps the whole list and redraws every
 * row, and each bound row reports taps to clickItemListener.
 */
package com.dorvonor.app.ui.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.databinding.ViewSearchTextListItemBinding

class SearchTextAdapter(
    val clickItemListener: (SearchItem) -> Unit,
): RecyclerView.Adapter<SearchTextAdapter.SearchResultTextViewHolder>(){

    /**
     * Only setData fills this list, and getItem indexes it directly by the positions that
     * getItemCount allows.
     */
    val items: ArrayList<SearchItem> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultTextViewHolder {
        val binding = ViewSearchTextListItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SearchResultTextViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SearchResultTextViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun getItem(position: Int): SearchItem{
        return items[position]
    }

    /**
     * The list is cleared before adding, so repeated calls replace the rows rather than append; an
     * empty list leaves no rows.
     */
    fun setData(data: List<SearchItem>){
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    inner class SearchResultTextViewHolder(
        private val itemBinding: ViewSearchTextListItemBinding
    ): RecyclerView.ViewHolder(itemBinding.root){
        fun bind(item: SearchItem){
            // Only the data field is shown. A click hands the item to clickItemListener.
            itemBinding.tvTitle.text = item.data
            itemBinding.root.setOnClickListener { clickItemListener(item) }
        }
    }
}
