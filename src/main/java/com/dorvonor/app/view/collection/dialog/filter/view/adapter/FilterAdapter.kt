/*
 * Binds filter options to rows whose image button marks selection, and tracks the selection in two
 * places. currentItem maps chosen option ids to their options, and currentChosenPosition holds
 * their row positions. Assigning items rebuilds the positions from the ids already in currentItem,
 * and binding then syncs currentItem to those positions. A click toggles one option in both
 * structures and hands currentItem to the listener.
 */
package com.dorvonor.app.view.collection.dialog.filter.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.common.invisible
import com.dorvonor.app.common.show
import com.dorvonor.app.databinding.FilterViewBinding
import com.dorvonor.app.view.collection.dialog.filter.model.FilterOption
import com.dorvonor.player.view.listener.AdapterItemClickListener
import kotlin.properties.Delegates

class FilterAdapter(private val listener: AdapterItemClickListener<MutableMap<Int,FilterOption>>) : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>(){

    var currentItem = mutableMapOf<Int, FilterOption>()
    internal var currentChosenPosition = mutableListOf<Int>()

    // Marks the positions of already chosen options in the new list as selected
    var items: List<FilterOption> by Delegates.observable(ArrayList()) { _, _, newValue: List<FilterOption> ->
        currentChosenPosition.clear()
        // Example: if currentItem holds id 7 and the new list has id 7 at index 2, position 2 is
        // recorded. Ids missing from the new list stay in currentItem, because binding only
        // touches rows that exist.
        for (i in newValue.indices) {
            currentItem.forEach { item ->
                if(item.key == newValue[i].id)
                    currentChosenPosition.add(i)
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = FilterViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val item = getItem(position)
        // A row counts as selected when its position is in currentChosenPosition. Each bound row
        // then writes its option into currentItem or drops it, so currentItem follows the
        // positions.
        var isSelected = false
        currentChosenPosition.forEach {
            if(it == position)
                isSelected =  it == position
        }
        if(isSelected)
            currentItem[item.id] = item
        else
            currentItem.remove(item.id)

        holder.bind(item, isSelected)
    }

    private fun getItem(position: Int) = items[position]

    override fun getItemCount(): Int = items.size

    inner class FilterViewHolder(private val itemBinding: FilterViewBinding): RecyclerView.ViewHolder(itemBinding.root){
        fun bind(item: FilterOption, isSelected: Boolean) {
            with(itemBinding) {
                setViewSelected(this, isSelected)
                filterNameButton.text = item.name
                // The lambda reads adapterPosition when the click happens, while item is the
                // option captured at bind time.
                itemView.setOnClickListener { onItemClick(this, item, adapterPosition) }
            }
        }

        private fun setViewSelected(view: FilterViewBinding, isSelected: Boolean){
            if(isSelected)
                view.filterImageButton.show()
            else
                view.filterImageButton.invisible()
        }

        /**
         * If this row's position is already chosen, the option is removed from both structures.
         * Otherwise it is added. The marker is updated in place without a rebind.
         */
        internal fun onItemClick(view: FilterViewBinding, item: FilterOption, selectedPosition: Int){
            currentChosenPosition.forEach {
                if(it == adapterPosition){
                    currentItem.remove(item.id)
                    currentChosenPosition.remove(selectedPosition)
                    listener.onClicked(currentItem)
                    setViewSelected(view, false)
                    // Returns from onItemClick, so the list is not iterated again after an element
                    // was removed from it.
                    return
                }
            }
            currentItem[item.id] = item
            currentChosenPosition.add(selectedPosition)
            listener.onClicked(currentItem)
            setViewSelected(view, true)
        }
    }
}
