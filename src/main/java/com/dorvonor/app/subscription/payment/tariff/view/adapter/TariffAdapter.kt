/*
 * Renders a list of subscription tariffs as selectable price cards and tracks which single card is
 * chosen. Callers assign items, which refreshes the list. They may call setPromoData to apply a
 * discount and set perMonth as the monthly baseline for savings percentages. For each row, bind
 * parses the tariff price to a whole number, applies any promo, stores the result on the item and
 * fills the card by matching the tariff duration against PaymentDays. Selection state lives in the
 * adapter rather than in the items: currentChosenPosition and currentChosenView are shared by all
 * view holders and updated on click before the listener is told which tariff was picked.
 */
package com.dorvonor.app.subscription.payment.tariff.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.empty
import com.dorvonor.app.common.getPromoPrice
import com.dorvonor.app.common.round
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.common.toPositive
import com.dorvonor.app.common.visibility
import com.dorvonor.app.databinding.TarrifViewBinding
import com.dorvonor.app.subscription.payment.PaymentFragment.PaymentDays
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.player.view.listener.AdapterItemClickListener
import kotlin.properties.Delegates

/**
 * Adapter for the tariff cards; the listener receives the clicked TrafficItemItemEntity after the
 * card's highlight has been moved.
 */
class TariffAdapter(
    private val listener: AdapterItemClickListener<TrafficItemItemEntity>
) : RecyclerView.Adapter<TariffAdapter.TariffViewHolder>() {

    /**
     * Only assigning a new list triggers the full refresh through the observable delegate; the
     * delegate ignores the old and new values and always redraws every row.
     */
    var items: List<TrafficItemItemEntity> by Delegates.observable(mutableListOf()) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * Promo discount used in bind; null means no promo, which also hides tvTimeOffer. Assigning it
     * directly does not rebind the rows, while setPromoData does.
     */
    var promoDiscount: Double? = null
    /**
     * Chooses how promoDiscount is applied: when defIfNull yields true the discount is subtracted
     * as an amount, otherwise getPromoPrice computes the price.
     */
    var promoFixed: Boolean? = null

    /**
     * Binding of the card that currently shows the selected state, so onItemClick can clear its
     * highlight without a rebind.
     */
    private var currentChosenView: TarrifViewBinding? = null
    /**
     * Adapter position of the selected card; starting at 0 makes the first tariff selected when
     * the list is first shown.
     */
    private var currentChosenPosition = 0

    // used to calculate the discount for each pay card
    var perMonth: Int? = null

    /**
     * Inflates one card per holder without attaching it to the parent, as RecyclerView requires;
     * viewType is ignored because every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TariffViewHolder {
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        return TariffViewHolder(TarrifViewBinding.inflate(layoutInflater, parent, false))
    }

    /**
     * Selection is derived from currentChosenPosition on each bind, so a reused holder gets the
     * right highlight. Position 0 requests focus whenever that row is bound, not only the first
     * time.
     */
    override fun onBindViewHolder(holder: TariffViewHolder, position: Int) {
        holder.bind(getItem(position), position == currentChosenPosition)
        if (position == 0) {
            holder.itemView.requestFocus()
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside items; RecyclerView only passes
     * positions below getItemCount.
     */
    fun getItem(position: Int) = items[position]

    override fun getItemCount(): Int = items.size

    /**
     * Sets both promo fields together, then rebinds every row so prices, promoPrice values and the
     * offer label are recomputed.
     */
    fun setPromoData(discount: Double?, fixed: Boolean?) {
        this.promoDiscount = discount
        this.promoFixed = fixed
        notifyDataSetChanged()
    }

    /**
     * Inner class so that bind and the click handler can read and change the adapter's promo,
     * perMonth and selection state.
     */
    inner class TariffViewHolder(
        private val itemBinding: TarrifViewBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Computes the price, applies any promo, writes the price to item.promoPrice and then lays
         * out the card by item.duration. The value of the when expression becomes the paymentTime
         * text.
         */
        fun bind(item: TrafficItemItemEntity, isSelected: Boolean) {

            setViewSelected(itemBinding, isSelected)

            // Strips ".00", parses the rest as a Double and truncates toward zero. For example,
            // "199.00" gives 199 and "199.90" also gives 199.
            var price = item.price
                .formatDoubleWithoutZeros()
                .toDouble()
                .toInt()

            // The offer label is visible only while a promo discount is set.
            itemBinding.tvTimeOffer.setVisibleOrGone(promoDiscount != null)

            if (promoDiscount != null) {
                val context = itemBinding.root.context
                // Built before the discount is applied, so the label carries the undiscounted
                // price. With a price of 200 and a fixed discount of 50, the label shows 200 while
                // the card shows 150.
                itemBinding.tvTimeOffer.text = context.getString(R.string.promo_try) + "\n" + price + " " + context.getString(R.string.uah)

                // Fixed mode subtracts the rounded discount from the whole-number price, so 200
                // minus 50.0 gives 150. The other mode passes the discount to getPromoPrice and
                // rounds its result.
                if (promoFixed.defIfNull()) {
                    price -= promoDiscount.defIfNull().round()
                } else {
                    price = price
                        .getPromoPrice(promoDiscount.defIfNull())
                        .round()
                }
            }
            // Stores the final price on the entity itself, so the item handed to the listener on
            // click carries the price this card computed. It is recomputed on every bind.
            item.promoPrice = price

            // Resets these three views on every bind because a reused holder may still carry the
            // visibility set by a different duration branch.
            itemBinding.paymentPriceUaDev.visibility(true)
            itemBinding.paymentPriceMonth.visibility(true)
            itemBinding.paymentFakePriceDev.visibility(false)
            // Each branch matches a PaymentDays duration, adjusts visibility and texts, and ends
            // with the string that becomes the paymentTime text. A duration with no branch falls
            // to else.
            itemBinding.paymentTime.text = when (item.duration) {
                // Short tariffs show the whole price in paymentPrice, hide the per-month views,
                // and put a duration-specific caption in paymentFakePrice.
                PaymentDays.DAY.duration -> {
                    itemBinding.paymentPriceUaDev.visibility(false)
                    itemBinding.paymentPriceMonth.visibility(false)
                    itemBinding.paymentPriceUaContainer.visibility(true)

                    itemBinding.paymentTime.setTextColor(itemBinding.paymentTime.context.resources.getColorStateList(R.color.ic_try_price_text))

                    itemBinding.paymentPrice.text = price.toString()
                    itemBinding.paymentFakePrice.text = itemBinding.paymentFakePrice.context
                        ?.resources
                        ?.getString(R.string.traffic_price_card_1)

                    itemBinding.paymentTime.setTextColor(itemBinding.paymentTime.context.resources.getColorStateList(R.color.ic_list_text))

                    itemBinding.paymentTime.context
                        ?.resources
                        ?.getString(R.string.payment_chose_6)
                }
                PaymentDays.DAY_7.duration -> {
                    itemBinding.paymentPriceUaDev.visibility(false)
                    itemBinding.paymentPriceMonth.visibility(false)
                    itemBinding.paymentPriceUaContainer.visibility(true)

                    itemBinding.paymentTime.setTextColor(itemBinding.paymentTime.context.resources.getColorStateList(R.color.ic_try_price_text))

                    itemBinding.paymentPrice.text = price.toString()
                    itemBinding.paymentFakePrice.text = itemBinding.paymentFakePrice.context
                        ?.resources
                        ?.getString(R.string.traffic_price_card_0)

                    itemBinding.paymentTime.setTextColor(itemBinding.paymentTime.context.resources.getColorStateList(R.color.ic_list_text))

                    itemBinding.paymentTime.context
                        ?.resources
                        ?.getString(R.string.payment_chose_6)
                }
                // Same layout as the one-day and seven-day cards; only the caption resource
                // differs.
                PaymentDays.DAY_14.duration -> {
                    itemBinding.paymentPriceUaDev.visibility(false)
                    itemBinding.paymentPriceMonth.visibility(false)
                    itemBinding.paymentPriceUaContainer.visibility(true)

                    itemBinding.paymentTime.setTextColor(itemBinding.paymentTime.context.resources.getColorStateList(R.color.ic_try_price_text))

                    itemBinding.paymentPrice.text = price.toString()
                    itemBinding.paymentFakePrice.text = itemBinding.paymentFakePrice.context
                        ?.resources
                        ?.getString(R.string.traffic_price_card_5)

                    itemBinding.paymentTime.setTextColor(itemBinding.paymentTime.context.resources.getColorStateList(R.color.ic_list_text))

                    itemBinding.paymentTime.context
                        ?.resources
                        ?.getString(R.string.payment_chose_6)
                }
                // A monthly tariff with an offer is shown as that offer. The offer's own price
                // string replaces the computed price, so a promo applied above does not appear on
                // the card. Without an offer, the card shows the regular price plus optional
                // fakePrice text.
                PaymentDays.MONTH.duration -> {
                    if (item.offer != null) {
                        // Matches the offer's own duration; an offer with any other duration uses
                        // the payment_chose_11 caption in else.
                        when (item.offer?.duration) {
                            PaymentDays.DAY.duration -> {
                                itemBinding.paymentPriceUaDev.visibility(false)
                                itemBinding.paymentPriceMonth.visibility(false)
                                itemBinding.paymentPriceUaContainer.visibility(true)

                                itemBinding.paymentTime.setTextColor(
                                    itemBinding.paymentTime.context.resources.getColorStateList(R.color.ic_try_price_text)
                                )

                                // The offer price is only stripped of ".00", not parsed, so a
                                // value like "49.50" is shown as is. A null offer or null price
                                // leaves the text null.
                                itemBinding.paymentPrice.text =
                                    item.offer?.price?.formatDoubleWithoutZeros()

                                itemBinding.paymentFakePrice.text = itemBinding.paymentFakePrice.context
                                    ?.resources
                                    ?.getString(R.string.traffic_price_card_1)

                                itemBinding.paymentTime.setTextColor(
                                    itemBinding.paymentTime.context.resources.getColorStateList(R.color.ic_list_text)
                                )

                                itemBinding.paymentTime.context
                                    ?.resources
                                    ?.getString(R.string.payment_chose_6)
                            }
                            PaymentDays.DAY_7.duration -> {
                                itemBinding.paymentPriceUaDev.visibility(false)
                                itemBinding.paymentPriceMonth.visibility(false)
                                itemBinding.paymentPriceUaContainer.visibility(true)

                                itemBinding.paymentTime.setTextColor(
                                    itemBinding.paymentTime.context.resources.getColorStateList(R.color.ic_try_price_text)
                                )

                                itemBinding.paymentPrice.text =
                                    item.offer?.price?.formatDoubleWithoutZeros()

                                itemBinding.paymentFakePrice.text = itemBinding.paymentFakePrice.context
                                    ?.resources
                                    ?.getString(R.string.traffic_price_card_0)

                                itemBinding.paymentTime.setTextColor(
                                    itemBinding.paymentTime.context.resources.getColorStateList(R.color.ic_list_text)
                                )

                                itemBinding.paymentTime.context
                                    ?.resources
                                    ?.getString(R.string.payment_chose_6)
                            }
                            PaymentDays.DAY_14.duration -> {
                                itemBinding.paymentPriceUaDev.visibility(false)
                                itemBinding.paymentPriceMonth.visibility(false)
                                itemBinding.paymentPriceUaContainer.visibility(true)

                                itemBinding.paymentTime.setTextColor(
                                    itemBinding.paymentTime.context.resources.getColorStateList(R.color.ic_try_price_text)
                                )

                                itemBinding.paymentPrice.text =
                                    item.offer?.price?.formatDoubleWithoutZeros()

                                itemBinding.paymentFakePrice.text = itemBinding.paymentFakePrice.context
                                    ?.resources
                                    ?.getString(R.string.traffic_price_card_5)

                                itemBinding.paymentTime.setTextColor(
                                    itemBinding.paymentTime.context.resources.getColorStateList(R.color.ic_list_text)
                                )

                                itemBinding.paymentTime.context
                                    ?.resources
                                    ?.getString(R.string.payment_chose_6)
                            }
                            else -> {
                                itemBinding.paymentPriceUaDev.visibility(false)
                                itemBinding.paymentPriceMonth.visibility(false)
                                itemBinding.paymentPriceUaContainer.visibility(true)

                                itemBinding.paymentTime.setTextColor(
                                    itemBinding.paymentTime.context.resources.getColorStateList(R.color.ic_try_price_text)
                                )

                                itemBinding.paymentPrice.text =
                                    item.offer?.price?.formatDoubleWithoutZeros()

                                itemBinding.paymentFakePrice.text = itemBinding.paymentFakePrice.context
                                    ?.resources
                                    ?.getString(R.string.payment_chose_11)

                                itemBinding.paymentTime.setTextColor(
                                    itemBinding.paymentTime.context.resources.getColorStateList(R.color.ic_list_text)
                                )

                                itemBinding.paymentTime.context
                                    ?.resources
                                    ?.getString(R.string.payment_chose_6)
                            }
                        }
                    } else {
                        // With no offer, paymentPrice shows the computed price and
                        // paymentFullPrice repeats it with the traffic_price_card_2 suffix.
                        itemBinding.paymentPriceUaContainer.visibility(true)

                        itemBinding.paymentPrice.text = price.toString()

                        // The fakePrice line and paymentFakePriceDev appear only for a non-blank
                        // fakePrice. Otherwise the text is empty and the view keeps the hidden
                        // state set above.
                        itemBinding.paymentFakePrice.text = StringBuilder()
                            .apply {
                                if (!item.fakePrice.isNullOrBlank()) {
                                    itemBinding.paymentFakePriceDev.visibility(true)
                                    // Uses the same ".00" removal as the main price, so "299.00"
                                    // becomes "299" before the blank() separator and the suffix.
                                    append(item.fakePrice.defIfNull().replace(".00", "", true))
                                    append(blank())
                                    append(itemBinding.paymentFakePrice.context?.resources?.getString(R.string.traffic_price_card_2))
                                }
                            }
                            .toString()

                        itemBinding.paymentFullPrice.text = StringBuilder()
                            .apply {
                                append(price)
                                append(blank())
                                append(itemBinding.paymentFakePrice.context?.resources?.getString(R.string.traffic_price_card_2))
                            }
                            .toString()

                        itemBinding.paymentTime.context
                            ?.resources
                            ?.getString(R.string.payment_chose_1)
                    }
                }
                // Multi-month tariffs show a per-month price and a savings percentage against
                // perMonth, both with integer division. With a price of 600 and a month value of
                // 3, the card shows 200. With perMonth 250, the saving is (250 - 200) * 100 / 250
                // = 20.
                PaymentDays.MONTH_3.duration -> {
                    itemBinding.paymentPriceUaContainer.visibility(true)

                    itemBinding.paymentPrice.text =
                        (price / PaymentDays.MONTH_3.month).toString()

                    val price2 = price / PaymentDays.MONTH_3.month
                    // Shadows the adapter's perMonth inside this branch, and is null when the
                    // adapter's perMonth is null.
                    val perMonth = perMonth?.let { ((it - price2) * 100) / it }

                    itemBinding.paymentPromo.text = StringBuilder()
                        .apply {
                            // The savings label stays empty only when the percentage is exactly 0.
                            // A null percentage is not 0, so the label is still built. A per-month
                            // price above perMonth gives a negative value, which goes through
                            // toPositive.
                            if (perMonth != 0) {
                                append(itemBinding.paymentFakePrice.context?.resources?.getString(R.string.traffic_price_card_3))
                                append(perMonth.toPositive())
                                append(itemBinding.paymentFakePrice.context?.resources?.getString(R.string.traffic_price_card_4))
                            }
                        }
                        .toString()

                    // paymentFullPrice carries the whole-period price, before division, followed
                    // by the traffic_price_card_2 suffix.
                    itemBinding.paymentFullPrice.text = StringBuilder()
                        .apply {
                            append(price)
                            append(blank())
                            append(itemBinding.paymentFakePrice.context?.resources?.getString(R.string.traffic_price_card_2))
                        }
                        .toString()

                    itemBinding.paymentTime.context
                        ?.resources
                        ?.getString(R.string.payment_chose_2)
                }
                // Same calculation as MONTH_3 using the MONTH_6 month count; with a month value of
                // 6, a price of 1200 shows 200 per month.
                PaymentDays.MONTH_6.duration -> {
                    itemBinding.paymentPriceUaContainer.visibility(true)

                    itemBinding.paymentPrice.text =
                        (price / PaymentDays.MONTH_6.month).toString()

                    val price2 = price / PaymentDays.MONTH_6.month
                    val perMonth = perMonth?.let { ((it - price2) * 100) / it }

                    itemBinding.paymentPromo.text = StringBuilder()
                        .apply {
                            if (perMonth != 0) {
                                append(itemBinding.paymentFakePrice.context?.resources?.getString(R.string.traffic_price_card_3))
                                append(perMonth.toPositive())
                                append(itemBinding.paymentFakePrice.context?.resources?.getString(R.string.traffic_price_card_4))
                            }
                        }
                        .toString()

                    itemBinding.paymentFullPrice.text = StringBuilder()
                        .apply {
                            append(price)
                            append(blank())
                            append(itemBinding.paymentFakePrice.context?.resources?.getString(R.string.traffic_price_card_2))
                        }
                        .toString()

                    itemBinding.paymentTime.context
                        ?.resources
                        ?.getString(R.string.payment_chose_3)
                }
                // Same calculation with the MONTH_12 month count; the remainder of the integer
                // division is dropped from the per-month figure.
                PaymentDays.MONTH_12.duration -> {
                    itemBinding.paymentPriceUaContainer.visibility(true)

                    itemBinding.paymentPrice.text =
                        (price / PaymentDays.MONTH_12.month).toString()

                    val price2 = price / PaymentDays.MONTH_12.month
                    val perMonth = perMonth?.let { ((it - price2) * 100) / it }

                    itemBinding.paymentPromo.text = StringBuilder()
                        .apply {
                            if (perMonth != 0) {
                                append(itemBinding.paymentFakePrice.context?.resources?.getString(R.string.traffic_price_card_3))
                                append(perMonth.toPositive())
                                append(itemBinding.paymentFakePrice.context?.resources?.getString(R.string.traffic_price_card_4))
                            }
                        }
                        .toString()

                    itemBinding.paymentFullPrice.text = StringBuilder()
                        .apply {
                            append(price)
                            append(blank())
                            append(itemBinding.paymentFakePrice.context?.resources?.getString(R.string.traffic_price_card_2))
                        }
                        .toString()

                    itemBinding.paymentTime.context
                        ?.resources
                        ?.getString(R.string.payment_chose_4)
                }
                // Same calculation with the MONTH_24 month count and its own payment_chose_12
                // caption.
                PaymentDays.MONTH_24.duration -> {
                    itemBinding.paymentPriceUaContainer.visibility(true)

                    itemBinding.paymentPrice.text =
                        (price / PaymentDays.MONTH_24.month).toString()

                    val price2 = price / PaymentDays.MONTH_24.month
                    val perMonth = perMonth?.let { ((it - price2) * 100) / it }

                    itemBinding.paymentPromo.text = StringBuilder()
                        .apply {
                            if (perMonth != 0) {
                                append(itemBinding.paymentFakePrice.context?.resources?.getString(R.string.traffic_price_card_3))
                                append(perMonth.toPositive())
                                append(itemBinding.paymentFakePrice.context?.resources?.getString(R.string.traffic_price_card_4))
                            }
                        }
                        .toString()

                    itemBinding.paymentFullPrice.text = StringBuilder()
                        .apply {
                            append(price)
                            append(blank())
                            append(itemBinding.paymentFakePrice.context?.resources?.getString(R.string.traffic_price_card_2))
                        }
                        .toString()

                    itemBinding.paymentTime.context
                        ?.resources
                        ?.getString(R.string.payment_chose_12)
                }
                else -> {
                    // Unknown durations keep the visibility reset above and use empty() as the
                    // paymentTime text.
                    empty()
                }
            }
            // A new click listener replaces the previous one on every bind. adapterPosition is
            // read at click time rather than captured during bind, so it follows the row if items
            // move.
            itemView.setOnClickListener {
                onItemClick(itemBinding, this.adapterPosition)
                // Called even when onItemClick returns early for the already selected card, so
                // repeated taps still report the tariff.
                listener.onClicked(item)
            }


        }

        /**
         * Records the binding only when selecting; deselecting leaves currentChosenView as it was.
         * Setting tariffSelection.isSelected switches that view's selected state.
         */
        private fun setViewSelected(view: TarrifViewBinding, isSelected: Boolean) {
            if (isSelected) currentChosenView = view

            view.tariffSelection.isSelected = isSelected
        }

        /**
         * Moves the highlight on the bound views without a rebind. It clears the old card, marks
         * the new one, then stores the position so later binds agree.
         */
        fun onItemClick(view: TarrifViewBinding, selectedPosition: Int) {
            // Tapping the already selected card leaves the selection untouched.
            if (selectedPosition == currentChosenPosition) return

            // Clearing first matters when the old and new card share one binding, since marking
            // first would then be undone by the clear.
            this@TariffAdapter.currentChosenView?.let {
                setViewSelected(it, false)
            }

            setViewSelected(view, true)

            // Kept so onBindViewHolder highlights the same row when it is rebound or scrolled back
            // into view.
            currentChosenPosition = selectedPosition

            this@TariffAdapter.currentChosenView = view
        }

    }
}

/**
 * Replaces every occurrence of ".00", ignoring case, in the string defIfNull returns; other
 * decimals such as "12.5" are left unchanged.
 */
internal fun String?.formatDoubleWithoutZeros() = defIfNull().replace(".00", "", true)
