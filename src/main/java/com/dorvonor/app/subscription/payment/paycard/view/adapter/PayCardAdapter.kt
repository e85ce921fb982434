/*
 * Binds cards into rows with a brand icon and a masked number, and keeps exactly one row marked as
 * chosen. The mark starts on position 0, so the first row shows as selected when bound. A click
 * moves the mark to the clicked row without rebinding, then reports the card to the listener.
 */
package com.dorvonor.app.subscription.payment.paycard.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.databinding.PayCardAdapterViewBinding
import com.dorvonor.domain.model.profile.Card
import com.dorvonor.player.view.listener.AdapterItemClickListener
import kotlin.properties.Delegates

class PayCardAdapter(private val listener: AdapterItemClickListener<Card>) : RecyclerView.Adapter<PayCardAdapter.PayCardViewHolder>() {

    /**
     * Not reset when items changes, so the mark stays on the same index in a new list.
     */
    private var currentChosenPosition: Int = 0
    /**
     * Binding of the row last drawn as chosen, so a click can clear that row's mark directly.
     */
    private var currentChosenView: PayCardAdapterViewBinding? = null

    /**
     * Every assignment rebinds the whole list, even if the new list equals the old one.
     */
    var items: List<Card> by Delegates.observable(ArrayList()) { _, _, _ -> notifyDataSetChanged() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayCardViewHolder {
        return PayCardViewHolder(PayCardAdapterViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: PayCardViewHolder, position: Int) {
        holder.bind(getItem(position), position == currentChosenPosition)
    }

    private fun getItem(position: Int): Card {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class PayCardViewHolder(private val itemBinding: PayCardAdapterViewBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: Card, isSelected: Boolean) {
            itemBinding.setViewSelected(isSelected)
            // Only the exact type "visa" gets the Visa icon; any other type, including null, gets
            // the Mastercard icon.
            itemBinding.ivProfileCard.setImageResource(if (item.type == "visa") R.drawable.ic_card_visa else R.drawable.ic_card_mastercard)
            // Expands the mask placeholder into a full-length masked card number
            itemBinding.tvProfileCard.text = item.mask.defIfNull().replace("*", "** **** **** ", true)
            itemView.setOnClickListener {
                // The selection is updated before the listener hears about the click.
                itemBinding.onItemClick(adapterPosition)
                listener.onClicked(item)
            }
        }

        private fun PayCardAdapterViewBinding.setViewSelected(isSelected: Boolean) {
            if (isSelected) {
                currentChosenView = this
            }
            ivProfileCardContainer.isSelected = isSelected
        }

        fun PayCardAdapterViewBinding.onItemClick(selectedPosition: Int) {
            // Clicking the row that is already chosen leaves the marks as they are, but the
            // listener is still notified. Example: chosen is 0 and row 2 is clicked, so row 0 is
            // unmarked, row 2 is marked, and the position becomes 2.
            if (selectedPosition == currentChosenPosition) return
            currentChosenView?.setViewSelected(false)
            setViewSelected(true)
            currentChosenPosition = selectedPosition
            currentChosenView = this
        }
    }
}
