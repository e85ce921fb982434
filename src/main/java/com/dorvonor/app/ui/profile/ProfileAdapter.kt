/*
 * Shows the profile menu entries as a RecyclerView list and tracks one selected row. setData
 * replaces the items, and each bind marks the row at selectedPosition as activated. A click
 * reports the item to onProfileItemClicked and then moves the selection. selectItem restores a
 * selection by item equality and sets forceFucus, so the next bind of that row requests focus
 * once.
 */
package com.dorvonor.app.ui.profile

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorvonor.app.databinding.ItemProfileMenuBinding

class ProfileAdapter : RecyclerView.Adapter<ProfileAdapter.GenreViewHolder>() {
    val items = ArrayList<ProfileMenuItem>()
    var onProfileItemClicked: OnProfileItemClicked? = null
    /**
     * The setter refreshes both the old and the new row, so the old row loses its activated state
     * and the new row gains it. For example, moving from 0 to 3 rebinds rows 0 and 3.
     */
    var selectedPosition: Int = 0
        set(value) {
            val oldPosition = field
            field = value
            notifyItemChanged(oldPosition)
            notifyItemChanged(value)
        }
    /**
     * One-shot flag that the first bind of the selected row clears.
     */
    var forceFucus = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreViewHolder {
        val binding = ItemProfileMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GenreViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GenreViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private fun getItem(position: Int): ProfileMenuItem {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setData(items: ArrayList<ProfileMenuItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    inner class GenreViewHolder(
        private val itemBinding: ItemProfileMenuBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: ProfileMenuItem) {
            itemBinding.ivProfileItem.setImageResource(item.iconResId)
            itemBinding.tvProfileItem.setText(item.titleResId)
            itemBinding.root.isActivated = adapterPosition == selectedPosition

            // Focus is requested only while the flag is set, so later rebinds of the same row do
            // not steal focus again.
            if (adapterPosition == selectedPosition && forceFucus) {
                forceFucus = false
                itemBinding.root.requestFocus()
            }

            itemBinding.root.setOnClickListener {
                // The callback runs before selectedPosition changes, so during the callback the
                // adapter still reports the previous selection.
                onProfileItemClicked?.onItemClicked(item)
                selectedPosition = adapterPosition
            }
        }
    }

    interface OnProfileItemClicked {
        fun onItemClicked(item: ProfileMenuItem)
    }

    /**
     * A null item leaves the selection unchanged. If an equal item appears more than once, each
     * match is selected in turn and the last one wins.
     */
    fun selectItem(lastItem: ProfileMenuItem?) {
        lastItem?.let { item ->
            items.forEachIndexed { index, menuItem ->
                if (menuItem == item) {
                    forceFucus = true
                    selectedPosition = index
                }
            }
        }
    }
}
