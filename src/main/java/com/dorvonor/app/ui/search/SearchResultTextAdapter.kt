/*
 * Shows a list of titled groups, one row per SearchResultItem, with each row holding its own
 * vertical list of items. setData replaces the whole list and redraws it. On bind, each row sets
 * its title and builds a fresh SearchTextAdapter for its items. The same clickItemListener is
 * passed to every inner adapter, so a tap in any inner list reaches one callback.
 */
package com.dorvonor.app.ui.search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.databinding.ViewSearchInitDataAdapterViewBinding

class SearchResultTextAdapter(
    val context: Context,
    val clickItemListener: (SearchItem) -> Unit,
): RecyclerView.Adapter<SearchResultTextAdapter.SearchResultTextViewHolder>(){

    /**
     * Backing list that setData replaces wholesale, followed by a full redraw.
     */
    val items: ArrayList<SearchResultItem> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultTextViewHolder {
       val binding = ViewSearchInitDataAdapterViewBinding.inflate(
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

    private fun getItem(position: Int): SearchResultItem{
        return items[position]
    }


    fun setData(data: List<SearchResultItem>){
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    inner class SearchResultTextViewHolder(
        private val itemBinding: ViewSearchInitDataAdapterViewBinding
    ): RecyclerView.ViewHolder(itemBinding.root){
        fun bind(item: SearchResultItem){
            itemBinding.tvTitle.text = item.title
            val adapter = SearchTextAdapter(clickItemListener)
            // A new layout manager and adapter are set on every bind, so a recycled row never
            // keeps the previous group's items.
            itemBinding.recyclerView.layoutManager = LinearLayoutManager(context)
            itemBinding.recyclerView.adapter = adapter
            adapter.setData(item.data)
        }
    }
}
