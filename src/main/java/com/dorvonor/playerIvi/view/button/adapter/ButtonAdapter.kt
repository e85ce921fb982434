/*
 * Shows a list of SettingOption values as buttons and marks one of them as chosen by showing its
 * image. Setting items picks the chosen position from the entry whose type matches item, then
 * rebinds every row. Binding records the chosen row's binding, so a click can move the mark
 * straight between two views without a rebind. Each click is then passed on to the listener given
 * in the constructor.
 */
package com.dorvonor.playerIvi.view.button.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.playerIvi.common.hide
import com.dorvonor.playerIvi.common.show
import com.dorvonor.playerIvi.databinding.ButtonIviViewBinding
import com.dorvonor.playerIvi.player.model.types.SettingOption
import com.dorvonor.playerIvi.view.listener.AdapterItemClickListener
import kotlin.properties.Delegates

class ButtonAdapter(private val listener: AdapterItemClickListener<SettingOption>) :
    RecyclerView.Adapter<ButtonAdapter.ButtonViewHolder>() {

    /**
     * Index in items of the marked button. It starts at 0, so the first button is marked until a
     * type match or a click moves it.
     */
    private var currentChosenPosition: Int = 0
    var item: SettingOption? = null

    private var currentChosenView: ButtonIviViewBinding? = null

    /**
     * On each assignment, the last index whose type equals item's type becomes the chosen one;
     * with no match, the previous index is kept. Example: an item whose type sits at index 2 of
     * four entries marks button 2 once the rows rebind.
     */
    var items: List<SettingOption> by Delegates.observable(mutableListOf()) { _, _, newValue ->
        newValue.indices.forEach {
            if (item?.type == newValue[it].type) {
                currentChosenPosition = it
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        val itemBinding = ButtonIviViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ButtonViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
        holder.bind(getItem(position), position == currentChosenPosition)
    }

    private fun getItem(position: Int): SettingOption {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ButtonViewHolder(private val itemBinding: ButtonIviViewBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: SettingOption, isSelected: Boolean) {

            val binding = itemBinding
            binding.setViewSelected(isSelected)
            binding.playerNameButton.text = item.name
            // adapterPosition is read at click time, so it is the row's current position rather
            // than the one it had at bind. The mark moves before the listener runs. A click on the
            // already marked button leaves the mark alone but still reaches the listener.
            itemView.setOnClickListener {
                binding.onItemClick(adapterPosition)
                listener.onClicked(item)
            }
        }

        private fun ButtonIviViewBinding.setViewSelected(isSelected: Boolean) {
            if (isSelected) {
                currentChosenView = this
            }
            if (isSelected) {
                playerImageButton.show()
            } else {
                playerImageButton.hide()
            }
        }

        private fun ButtonIviViewBinding.onItemClick(selectedPosition: Int) {
            if (selectedPosition == currentChosenPosition) return

            currentChosenView?.setViewSelected(isSelected = false)
            setViewSelected(isSelected = true)
            currentChosenPosition = selectedPosition
            currentChosenView = this
        }
    }
}
