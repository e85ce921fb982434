/*
 * Lists sort options and marks one as chosen by showing that row's image button and hiding the
 * others. The chosen index is matched from item when items is assigned, and clicks change it
 * afterwards. A click moves the mark and then reports the option to the listener.
 */
package com.dorvonor.app.view.collection.dialog.sort.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.common.emptyInt
import com.dorvonor.app.common.invisible
import com.dorvonor.app.common.show
import com.dorvonor.app.databinding.SortViewBinding
import com.dorvonor.app.view.collection.dialog.sort.model.SortOption
import com.dorvonor.player.view.listener.AdapterItemClickListener
import kotlin.properties.Delegates

class SortAdapter(val listener: AdapterItemClickListener<SortOption>) :
        RecyclerView.Adapter<SortAdapter.SortViewHolder>() {

    // Keeps the selection on the entry matching the current item
    var items: List<SortOption> by Delegates.observable(mutableListOf()) { _, _, inputList ->
        (0 until inputList.size)
                .filter { item?.nameResId == inputList[it].nameResId }
                .forEach { currentChosenPosition = it }
        // The loop marks each index whose nameResId equals item's as chosen in turn, so the last
        // match wins. A null item matches nothing and keeps the old index. All rows are then
        // rebound.
        notifyDataSetChanged()
    }
    var currentChosenPosition = 0
    /**
     * Binding of the row last drawn as chosen, so a click can clear its mark without a rebind.
     */
    private var currentChosenView: SortViewBinding? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortViewHolder {
        val itemBinding = SortViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SortViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: SortViewHolder, position: Int) {
        holder.bind(getItem(position), position == currentChosenPosition)
    }

    private fun getItem(position: Int) = items[position]

    override fun getItemCount(): Int {
        return items.size
    }

    inner class SortViewHolder(private val itemBinding: SortViewBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: SortOption, isSelected: Boolean) {
            setViewSelected(itemBinding, isSelected)
            // A label resource wins, and name is used only when nameResId equals emptyInt().
            if (item.nameResId != emptyInt()) {
                itemBinding.sortNameButton.setText(item.nameResId)
            } else {
                itemBinding.sortNameButton.text = item.name
            }
            // The mark moves before the listener is told, so the row already looks chosen when the
            // listener handles the click.
            itemView.setOnClickListener { view ->
                onItemClick(itemBinding, adapterPosition)
                listener.onClicked(item)
            }
        }

        private fun setViewSelected(view: SortViewBinding, isSelected: Boolean) {
            if (isSelected) {
                currentChosenView = view
            }
            if (isSelected) {
                view.sortImageButton.show()
            } else {
                view.sortImageButton.invisible()
            }
        }

        fun onItemClick(view: SortViewBinding, selectedPosition: Int) {
            // Clicking the chosen row changes no marks, but the listener is still called.
            if (selectedPosition == currentChosenPosition) return
            if (currentChosenView != null) {
                setViewSelected(currentChosenView!!, false)
            }
            setViewSelected(view, true)
            currentChosenPosition = selectedPosition
            currentChosenView = view
        }

    }

    /**
     * Read only when items is assigned, so it must be set first, and changing it later moves no
     * mark.
     */
    var item : SortOption? = null

}
