/*
 * Shows a horizontal list of language choices and marks one row as selected by its index. setItems
 * replaces the list and then marks the row whose langCode matches the given code. A tap on another
 * row moves the mark and reports the item through onLangItemClicked. Both paths go through
 * selectItem(position), which rebinds only the old and new rows so bind can redraw the check icon.
 */
package com.dorvonor.app.ui.profile.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.ItemProfileSettingsLangBinding

class ProfileSettingsAdapter : RecyclerView.Adapter<ProfileSettingsAdapter.ParentalViewHolder>() {

    val items = arrayListOf<SettingLangItem>()
    /**
     * Index of the marked row. It starts at 0 and keeps its old value when no item matches the
     * given code.
     */
    private var itemSelected = 0

    var onLangItemClicked: OnLangItemClicked? = null

    interface OnLangItemClicked {
        fun onLangClicked(item: SettingLangItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParentalViewHolder {
        val binding =
            ItemProfileSettingsLangBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ParentalViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ParentalViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private fun getItem(position: Int): SettingLangItem {
        return items[position]
    }

    /**
     * Matching runs after the full refresh, so selectItem's two row notifications come after it.
     */
    fun setItems(items: ArrayList<SettingLangItem>, langCode: String) {
        this.items.clear()
        this.items.addAll(items)

        notifyDataSetChanged()

        selectItem(langCode)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun selectItem(langCode: String) {
        // The loop does not stop at the first match, so with duplicate codes the last match ends
        // up selected.
        items.forEachIndexed { index, settingLangItem ->
            if (settingLangItem.langCode == langCode) {
                selectItem(index)
            }
        }
    }

    /**
     * Example: with row 0 marked, selecting row 2 stores 2 and rebinds rows 0 and 2, which hides
     * the icon on 0 and shows it on 2.
     */
    private fun selectItem(position: Int) {
        val last = itemSelected
        itemSelected = position

        notifyItemChanged(last)
        notifyItemChanged(position)
    }

    inner class ParentalViewHolder(private val itemBinding: ItemProfileSettingsLangBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: SettingLangItem) {
            itemBinding.apply {
                tvProfileSettingLang.setText(item.langTitleRes)

                ivProfileSettingLang.setVisibleOrGone(itemSelected == adapterPosition)

                root.setOnClickListener {
                    // adapterPosition is read at tap time, so a tap on the already marked row does
                    // nothing and fires no callback.
                    if (itemSelected == adapterPosition) return@setOnClickListener

                    selectItem(adapterPosition)
                    onLangItemClicked?.onLangClicked(item)
                }
            }
        }
    }
}
