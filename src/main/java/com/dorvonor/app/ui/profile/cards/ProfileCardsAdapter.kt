/*
 * Shows a list of payment cards, each row with a brand icon and the card's mask. A focused row
 * reveals its remove label, and a click reports the card through OnCardItemClicked. The list lives
 * in items: setCards replaces it whole, and removeCard drops one card found by its hash.
 */
package com.dorvonor.app.ui.profile.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.ItemProfileCardBinding
import com.dorvonor.domain.model.profile.Card

class ProfileCardsAdapter : RecyclerView.Adapter<ProfileCardsAdapter.GenreViewHolder>() {

  interface OnCardItemClicked {
    fun onCardClicked(card: Card)
  }

  val items = ArrayList<Card>()

  var onCardItemClicked: OnCardItemClicked? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreViewHolder {
    val binding =
      ItemProfileCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return GenreViewHolder(binding)
  }

  override fun onBindViewHolder(holder: GenreViewHolder, position: Int) {
    holder.bind(getItem(position))
  }

  override fun getItemCount() = items.size

  private fun getItem(position: Int): Card {
    return items[position]
  }

  fun setCards(cards: ArrayList<Card>) {
    items.clear()
    items.addAll(cards)
    // Every row is rebound, since the whole list may have changed.
    notifyDataSetChanged()
  }

  inner class GenreViewHolder(private val itemBinding: ItemProfileCardBinding) :
    RecyclerView.ViewHolder(itemBinding.root) {

    fun bind(item: Card) {
      // Any type other than exactly "visa" (case-sensitive), including null, gets the Mastercard
      // icon.
      val iconId = if (item.type == "visa") R.drawable.ic_card_visa else R.drawable.ic_card_mastercard
      itemBinding.ivProfileCard.setImageResource(iconId)

      itemBinding.tvProfileCard.text = item.mask

      // Each bind replaces the row's listeners, so a recycled row reports only the card it was
      // last bound to.
      itemBinding.root.setOnFocusChangeListener { _, hasFocus ->
        itemBinding.tvProfileCardRemove.setVisibleOrGone(hasFocus)
      }
      itemBinding.root.setOnClickListener {
        // With no callback set, the click is ignored.
        onCardItemClicked?.onCardClicked(item)
      }
    }
  }

  /**
   * Does nothing when no card has the hash.
   */
  fun removeCard(hash: String) {
    items.forEachIndexed { index, card ->
      if (card.hash == hash) {
        items.remove(card)
        notifyItemRemoved(index)
        // Returning right after the removal stops the iteration over the list just changed, so
        // only the first matching card is removed, and index is its position before removal.
        return
      }
    }
  }
}
