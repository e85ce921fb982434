/*
 * Lists parental age limits and puts a check mark on the row at selectedPosition. Clicks are
 * passed to onParentalItemClicked without changing the selection. selectParental or selectItem
 * must be called to move the check mark.
 */
package com.dorvonor.app.ui.profile.parental

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.ItemProfileParentalBinding
import com.dorvonor.domain.model.profile.Age

class ProfileParentalAdapter : RecyclerView.Adapter<ProfileParentalAdapter.ParentalViewHolder>() {

    val items = arrayListOf<Age>()

    /**
     * The given list is copied into items and the whole list is redrawn. selectedPosition is not
     * reset, so it may point past a shorter list.
     */
    fun setParental(parental: ArrayList<Age>) {
        items.clear()
        items.addAll(parental)
        notifyDataSetChanged()
    }

    /**
     * The old row and the new row are both refreshed so that the check mark moves. For example,
     * going from 0 to 2 rebinds rows 0 and 2. Setting the same value refreshes that row twice.
     */
    var selectedPosition: Int = 0
        set(value) {
            val old = field
            field = value
            notifyItemChanged(old)
            notifyItemChanged(field)
        }
    var onParentalItemClicked: OnParentalItemClicked? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParentalViewHolder {
        val binding =
            ItemProfileParentalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ParentalViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ParentalViewHolder, position: Int) =
        holder.bind(getItem(position))

    private fun getItem(position: Int) = items[position]

    inner class ParentalViewHolder(private val itemBinding: ItemProfileParentalBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: Age) {
            itemBinding.tvProfileParental.apply {
                // An age of 0 shows the "off" string resource. Any other age is shown as a limit,
                // for example 12 becomes "12+".
                if (item.age == 0) {
                    setText(R.string.profile_parental_off)
                } else {
                    text = "${item.age}+"
                }
            }

            // adapterPosition is read at bind time, so the check mark follows the holder's current
            // position.
            itemBinding.ivProfileParental.setVisibleOrGone(selectedPosition == adapterPosition)

            itemBinding.root.setOnClickListener {
                onParentalItemClicked?.onParentalClicked(item)
            }
        }

    }

    /**
     * The first item whose id matches is selected. If no id matches, the current selection stays
     * as it is.
     */
    fun selectParental(age: Age) {
        items.forEachIndexed { position, item ->
            if (item.id == age.id) {
                selectedPosition = position
                return
            }
        }
    }

    /**
     * The first item flagged isSelected is selected. If none is flagged, nothing changes.
     */
    fun selectItem() {
        items.forEachIndexed { position, item ->
            if (item.isSelected) {
                selectedPosition = position
                return
            }
        }
    }

    interface OnParentalItemClicked {
        fun onParentalClicked(item: Age)
    }

}
