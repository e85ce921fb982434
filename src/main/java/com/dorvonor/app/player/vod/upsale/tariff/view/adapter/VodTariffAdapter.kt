/*
 * Shows a list of tariff cards in a RecyclerView, one card per TrafficItemItemEntity, with one
 * card highlighted as selected. The adapter holds the selection in currentChosenPosition and
 * currentChosenView, and the inner view holder reads and writes both when it binds a card and when
 * a card is clicked. Each bind picks the card's time label and price text from the item's
 * duration. For the multi-month durations it also builds a promo text from perMonth. A click moves
 * the highlight first and then passes the item to the listener given to the constructor.
 */
package com.dorvonor.app.player.vod.upsale.tariff.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.empty
import com.dorvonor.app.common.toPositive
import com.dorvonor.app.databinding.VodTarrifViewBinding
import com.dorvonor.app.subscription.payment.PaymentFragment
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.player.view.listener.AdapterItemClickListener
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates

/**
 * The listener gets the clicked item after the adapter has moved its own highlight, so listener
 * code runs with the new selection already shown.
 */
class VodTariffAdapter(val listener: AdapterItemClickListener<TrafficItemItemEntity>) :
    RecyclerView.Adapter<VodTariffAdapter.TariffViewHolder>() {

    /**
     * Starts at 0, so the first card is highlighted on its first bind before any click; it is not
     * reset when items is replaced.
     */
    private var currentChosenPosition = 0
    /**
     * Null until a selected card is bound; onItemClick uses it to clear the old highlight directly
     * on that binding.
     */
    private var currentChosenView: VodTarrifViewBinding? = null
    /**
     * Every assignment calls notifyDataSetChanged, even when the new list equals the old one, so
     * all visible cards rebind; changes show only when a new list is assigned.
     */
    var items: List<TrafficItemItemEntity> by Delegates.observable(ArrayList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * Read only by the MONTH_3, MONTH_6, MONTH_12 and MONTH_24 branches; when it is null, let
     * yields null and no discount is computed. Setting it triggers no rebind, so it must be set
     * before items for the values to show.
     */
    var perMonth: Int? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TariffViewHolder {
        // attachToParent is false because RecyclerView attaches the row itself.
        return TariffViewHolder(VodTarrifViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: TariffViewHolder, position: Int) {
        // The highlight is derived from the position on every bind, so a recycled holder has it
        // set or cleared correctly.
        holder.bind(getItem(position), position == currentChosenPosition)
        // Focus goes to the first card each time position 0 binds, including the rebind that
        // follows assigning items.
        if (position == 0) holder.itemView.requestFocus()
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 until items.size; RecyclerView asks only for
     * positions below getItemCount.
     */
    private fun getItem(position: Int): TrafficItemItemEntity = items[position]

    override fun getItemCount(): Int = items.size

    inner class TariffViewHolder(private val itemBinding: VodTarrifViewBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * The when compares item.duration with each PaymentDays constant's duration in order, and
         * the first match wins; an unmatched duration gets empty() as its time label.
         */
        fun bind(item: TrafficItemItemEntity, isSelected: Boolean) {
            itemBinding.apply {
                setViewSelected(this, isSelected)
                val paymentTime = itemBinding.paymentTime
                val timing = when (item.duration) {
                    PaymentFragment.PaymentDays.FOREVER.duration -> {
                        // Every ".00" is removed, ignoring case, so "199.00" shows as "199" while
                        // "149.50" stays as it is; blank() and the traffic_price_card_2 string are
                        // then appended.
                        itemBinding.paymentFullPrice.text =
                            defIfNull(item.price).replace(".00", "", true) + blank() + paymentFullPrice.context?.resources?.getString(R.string.traffic_price_card_2)
                        // The string from the branch becomes the value of the when, and
                        // paymentTime gets it below; each branch follows this pattern.
                        paymentTime.context?.resources?.getString(R.string.payment_chose_9)
                    }
                    PaymentFragment.PaymentDays.DAY.duration -> {
                        itemBinding.paymentFullPrice.text =
                            defIfNull(item.price).replace(".00", "", true) + blank() + paymentFullPrice.context?.resources?.getString(R.string.traffic_price_card_2)
                        paymentTime.context?.resources?.getString(R.string.payment_chose_5)
                    }
                    PaymentFragment.PaymentDays.DAY_7.duration -> {
                        itemBinding.paymentFullPrice.text =
                            defIfNull(item.price).replace(".00", "", true) + blank() + paymentFullPrice.context?.resources?.getString(R.string.traffic_price_card_2)
                        paymentTime.context?.resources?.getString(R.string.payment_chose_0)
                    }
                    PaymentFragment.PaymentDays.MONTH.duration -> {
                        itemBinding.paymentFullPrice.text =
                            defIfNull(item.price).replace(".00", "", true) + blank() + paymentFullPrice.context?.resources?.getString(R.string.traffic_price_card_2)
                        paymentTime.context?.resources?.getString(R.string.payment_chose_1)
                    }
                    // perMonth must be non-zero when set, or the division throws. Integer math
                    // truncates: with perMonth 300 and the price divided by the plan's month value
                    // giving 250, the text reads (300 - 250) * 100 / 300 = 16. The price is parsed
                    // as a double after stripping ".00" and truncated to a whole number.
                    PaymentFragment.PaymentDays.MONTH_3.duration -> {
                        // Discount in percent of the per-month price
                        itemBinding.paymentPromo.text =
                            paymentPromo.context?.resources?.getString(R.string.traffic_price_card_3)
                                .plus(
                                    toPositive(
                                        perMonth?.let {
                                            (it.minus(defIfNull(item.price, "0").replace(".00", "", true).toDouble().toInt() / PaymentFragment.PaymentDays.MONTH_3.month)).times(100).div(
                                                it
                                            )
                                        }
                                    )
                                ).plus(paymentPromo.context?.resources?.getString(R.string.traffic_price_card_4))
                        itemBinding.paymentFullPrice.text =
                            defIfNull(item.price).replace(".00", "", true) + blank() + paymentFullPrice.context?.resources?.getString(R.string.traffic_price_card_2)
                        paymentTime.context?.resources?.getString(R.string.payment_chose_2)
                    }
                    PaymentFragment.PaymentDays.MONTH_6.duration -> {
                        // The promo text is the traffic_price_card_3 string, then the toPositive
                        // result, then the traffic_price_card_4 string, using the same formula as
                        // the three-month branch but with MONTH_6.month.
                        itemBinding.paymentPromo.text =
                            paymentPromo.context?.resources?.getString(R.string.traffic_price_card_3)
                                .plus(
                                    toPositive(
                                        perMonth?.let {
                                            (it.minus(defIfNull(item.price, "0").replace(".00", "", true).toDouble().toInt() / PaymentFragment.PaymentDays.MONTH_6.month)).times(100).div(
                                                it
                                            )
                                        }
                                    )
                                ).plus(paymentPromo.context?.resources?.getString(R.string.traffic_price_card_4))
                        itemBinding.paymentFullPrice.text =
                            defIfNull(item.price).replace(".00", "", true) + blank() + paymentPromo.context?.resources?.getString(R.string.traffic_price_card_2)
                        paymentTime.context?.resources?.getString(R.string.payment_chose_3)
                    }
                    PaymentFragment.PaymentDays.MONTH_12.duration -> {
                        itemBinding.paymentPromo.text =
                            paymentPromo.context?.resources?.getString(R.string.traffic_price_card_3)
                                .plus(
                                    toPositive(
                                        perMonth?.let {
                                            (it.minus(defIfNull(item.price, "0").replace(".00", "", true).toDouble().toInt() / PaymentFragment.PaymentDays.MONTH_12.month)).times(100).div(
                                                it
                                            )
                                        }
                                    )
                                ).plus(paymentPromo.context?.resources?.getString(R.string.traffic_price_card_4))
                        itemBinding.paymentFullPrice.text =
                            defIfNull(item.price).replace(".00", "", true) + blank() + paymentFullPrice.context?.resources?.getString(R.string.traffic_price_card_2)
                        paymentTime.context?.resources?.getString(R.string.payment_chose_4)
                    }
                    PaymentFragment.PaymentDays.MONTH_24.duration -> {
                        // The price is divided by MONTH_24.month before the subtraction, so the
                        // monthly figure is truncated first. With perMonth 300 and a monthly
                        // figure of 199, the result is 101 * 100 / 300 = 33, not 33.67.
                        itemBinding.paymentPromo.text =
                            paymentPromo.context?.resources?.getString(R.string.traffic_price_card_3)
                                .plus(
                                    toPositive(
                                        perMonth?.let {
                                            (it.minus(defIfNull(item.price, "0").replace(".00", "", true).toDouble().toInt() / PaymentFragment.PaymentDays.MONTH_24.month)).times(100).div(
                                                it
                                            )
                                        }
                                    )
                                ).plus(paymentPromo.context?.resources?.getString(R.string.traffic_price_card_4))
                        itemBinding.paymentFullPrice.text =
                            defIfNull(item.price).replace(".00", "", true) + blank() + paymentFullPrice.context?.resources?.getString(R.string.traffic_price_card_2)
                        paymentTime.context?.resources?.getString(R.string.payment_chose_12)
                    }
                    else -> empty()
                }

                // Set after the when, so the label is written even when no branch matched.
                paymentTime.text = timing

                // The listener is set again on each bind so the lambda captures the current item.
                // adapterPosition is read when the click happens, not at bind time.
                itemView.setOnClickListener {
                    // The highlight is updated before listener.onClicked runs.
                    onItemClick(this, adapterPosition)
                    listener.onClicked(item)
                }
            }
        }

        /**
         * Selecting also stores this binding as currentChosenView so a later click can clear it;
         * deselecting leaves currentChosenView as it is.
         */
        private fun setViewSelected(view: VodTarrifViewBinding, isSelected: Boolean) {
            if (isSelected) currentChosenView = view
            view.tariffSelection.isSelected = isSelected
        }

        fun onItemClick(view: VodTarrifViewBinding, selectedPosition: Int) {
            // Clicking the card that is already selected changes nothing here, but bind's click
            // lambda still calls the listener afterwards.
            if (selectedPosition == currentChosenPosition) return
            // The old card is cleared on its binding directly, without notifying the adapter, so
            // no rebind happens.
            currentChosenView?.run { setViewSelected(this, false) }
            setViewSelected(view, true)
            currentChosenPosition = selectedPosition
            currentChosenView = view
        }
    }
}
