/*
 * Shows one button per option and marks a single chosen position by showing its image and hiding
 * it on other bound buttons. The chosen index is found by matching item's type when items is
 * assigned, then moves on each click. Every click also passes the option to the constructor's
 * listener. currentChosenView keeps the binding last marked, so a click can unmark it directly.
 */
package com.dorvonor.player.view.button.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.player.common.hide
import com.dorvonor.player.common.show
import com.dorvonor.player.databinding.ButtonViewBinding
import com.dorvonor.player.player.model.types.SettingOption
import com.dorvonor.player.view.listener.AdapterItemClickListener
import kotlin.properties.Delegates

class ButtonAdapter
constructor(val listener: AdapterItemClickListener<SettingOption>) : RecyclerView.Adapter<ButtonAdapter.ButtonViewHolder>() {

    // Stays 0 when no option matches, so the first button is marked by default.
    var currentChosenPosition = 0
    private var currentChosenView: ButtonViewBinding? = null
    var item: SettingOption? = null
    var items: List<SettingOption> by Delegates.observable(ArrayList()) { _, _, newItems ->
        for ((index, value) in newItems.withIndex()) {
            if (item?.type == value.type)
                currentChosenPosition = index
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemBinding = ButtonViewBinding.inflate(inflater, parent, false)
        return ButtonViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
        val item: SettingOption = getItem(position)
        holder.bind(item, position == currentChosenPosition)
    }

    private fun getItem(position: Int): SettingOption {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ButtonViewHolder
    constructor(private val itemBinding: ButtonViewBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: SettingOption, isSelected: Boolean) {
            setViewSelected(itemBinding, isSelected)
            itemBinding.playerNameButton.text = item.name
            itemView.setOnClickListener {
                // adapterPosition is read at click time, so it reflects the holder's current
                // position rather than the one it was bound at.
                onItemClick(itemBinding, adapterPosition)
                // Runs even when onItemClick returned early, so clicking the already chosen button
                // still reports it.
                listener.onClicked(item)
            }
        }

        private fun setViewSelected(view: ButtonViewBinding, isSelected: Boolean) {
            if (isSelected)
                currentChosenView = view
            if (isSelected)
                view.playerImageButton.show()
            else
                view.playerImageButton.hide()

        }

        fun onItemClick(view: ButtonViewBinding, selectedPosition: Int) {
            /**
             *  prevent reselecting an already selected view
             */
            if (selectedPosition == currentChosenPosition) return
            // The previous choice loses its image before the new one shows it.
            currentChosenView?.let { setViewSelected(it, false) }
            setViewSelected(view, true)
            currentChosenPosition = selectedPosition
            currentChosenView = view
        }
    }
}
