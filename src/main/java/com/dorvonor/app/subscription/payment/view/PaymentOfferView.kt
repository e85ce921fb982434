/*
 * Clickable tariff offer row that inflates its layout into itself and exposes its title, price,
 * time and price-container views for callers to fill. A tap passes currentTariff to the listener,
 * and nothing happens while currentTariff is null.
 */
package com.dorvonor.app.subscription.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.dorvonor.app.databinding.PaymentOfferItemBinding
import com.dorvonor.app.view.menu.listener.AdapterItemClickListener
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.app.view.text.FontTextView

class PaymentOfferView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = PaymentOfferItemBinding.inflate(
        LayoutInflater.from(getContext()),
        this,
        true
    )

    var currentTariff: TrafficItemItemEntity? = null

    /**
     * Must be assigned before any click that happens while currentTariff is non-null, since
     * reading an unset lateinit property throws.
     */
    lateinit var listener: AdapterItemClickListener<TrafficItemItemEntity>

    init {
        setOnClickListener { currentTariff?.let { listener.onClicked(it) } }
    }

    val title: FontTextView get() = binding.paymentTitle

    /**
     * Typed with the FontTextView from the player view package, unlike title and time.
     */
    val price: com.dorvonor.player.view.text.FontTextView get() = binding.paymentPrice

    val time: FontTextView get() = binding.paymentTime

    val money: LinearLayout get() = binding.paymentPriceUaContainer

    val paymentPriceUaDev: ImageView get() = binding.paymentPriceUaDev

    val paymentPriceMonth: com.dorvonor.player.view.text.FontTextView get() = binding.paymentPriceMonth
}
