/*
 * Binds a list of menu entries to item views and tracks one chosen position. Assigning a new list
 * redraws every row. Each bind marks a row selected when its position equals currentChosenPosition
 * and remembers that row's binding. A click moves the highlight from the remembered binding to the
 * clicked one, then passes the entry to the listener. Entries whose id contains "main" get extra
 * icon padding and a hidden selector.
 */
package com.dorvonor.app.view.menu.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.visibility
import com.dorvonor.app.databinding.MenuItemViewBinding
import com.dorvonor.app.view.menu.listener.AdapterItemClickListener
import com.dorvonor.app.view.menu.model.MenuItemEntity

import kotlin.properties.Delegates

class MenuAdapter(private val listener: AdapterItemClickListener<MenuItemEntity>) :
    RecyclerView.Adapter<MenuAdapter.ButtonViewHolder>() {
    private var currentChosenView: MenuItemViewBinding? = null
    /**
     * Starts at 0, so the first row is chosen until a click moves it; MenuGridView reads it to
     * decide which child gets focus.
     */
    var currentChosenPosition = 0

    /**
     * Only assigning a new list calls notifyDataSetChanged; adding or removing entries in the
     * current list does not.
     */
    var items: MutableList<MenuItemEntity> by Delegates.observable(ArrayList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        val itemView =
            MenuItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ButtonViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
        holder.bind(getItem(position), position == currentChosenPosition)
    }

    private fun getItem(position: Int): MenuItemEntity {

        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Declared inner so each holder can read and update the adapter's chosen position and
     * remembered view.
     */
    inner class ButtonViewHolder(private val itemBinding: MenuItemViewBinding) : RecyclerView.ViewHolder(
        itemBinding.root
    ) {
        private val itemClickListener = object : AdapterItemClickListener<MenuItemEntity> {
            override fun onClicked(item: MenuItemEntity) {
                listener.onClicked(item)
            }
        }

        fun bind(item: MenuItemEntity, isSelected: Boolean) {

            setViewSelected(itemBinding, item, isSelected)
            with(itemBinding) {
                setViewSelected(itemBinding, item, isSelected)
                // A resource id of 0 means the entry has no icon drawable, so only the icon's
                // visibility is set.
                if (item.iconError.first != 0) {
                    menuItem.icon.setImageDrawable(
                        ContextCompat.getDrawable(
                            menuItem.icon.context,
                            item.iconError.first
                        )
                    )
                    // Top and bottom padding are menu_extra_padding for ids containing "main" and
                    // 0 otherwise; left and right stay 0.
                    menuItem.icon.setPadding(
                        0,
                        if (item.id?.contains("main").defIfNull()) {
                            menuItem.icon.context.resources.getDimensionPixelSize(R.dimen.menu_extra_padding)
                        } else {
                            0
                        }, 0,
                        if (item.id?.contains("main").defIfNull()) {
                            menuItem.icon.context.resources.getDimensionPixelSize(R.dimen.menu_extra_padding)
                        } else {
                            0
                        })
                    menuItem.icon.visibility(item.iconError.second)

                } else {
                    menuItem.icon.visibility(item.iconError.second)
                }


                menuItem.label.text = item.name.first
                menuItem.label.visibility(item.name.second)

                menuItem.listener = itemClickListener

                itemView.setOnClickListener {
                    // The "subscriptions" entry reaches the listener without moving the selection.
                    if (item.id != "subscriptions")
                        onItemClick(itemBinding, item, adapterPosition)
                    menuItem.listener.onClicked(item)
                }

            }

        }

        private fun setViewSelected(
            view: MenuItemViewBinding,
            item: MenuItemEntity,
            isSelected: Boolean
        ) {
            // Entries whose id contains "main" have their selector hidden; all others show it.
            if (item.id?.contains("main").defIfNull()) {
                view.menuItem.selector.visibility(false)
            } else
                view.menuItem.selector.visibility(true)

            // Because rows are recycled, currentChosenView holds the binding of the most recently
            // bound chosen row.
            if (isSelected) {
                currentChosenView = view
            }
            view.menuItem.isSelected = isSelected
        }

        private fun onItemClick(
            view: MenuItemViewBinding,
            item: MenuItemEntity,
            selectedPosition: Int
        ) {
            // Clicking the row that is already chosen leaves the highlight unchanged, though the
            // listener is still called afterwards.
            if (selectedPosition == currentChosenPosition) return
            currentChosenView?.let {
                it.menuItem.isSelected = false
            }
            setViewSelected(view, item, true)
            // Example: with position 0 chosen and a click at 3, row 0 loses isSelected, row 3
            // gains it, and the position becomes 3.
            currentChosenPosition = selectedPosition
            currentChosenView = view
        }


    }
}
