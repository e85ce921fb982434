/*
 * Clickable card row that inflates its layout into itself and reports the Card it currently holds
 * to a listener when tapped; callers set currentCard and listener, then fill cardImage and
 * cardNumber directly.
 */
package com.dorvonor.app.subscription.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.dorvonor.app.databinding.PaymentCardItemBinding
import com.dorvonor.app.view.menu.listener.AdapterItemClickListener
import com.dorvonor.app.view.text.FontTextView
import com.dorvonor.domain.model.profile.Card

class PaymentCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = PaymentCardItemBinding.inflate(
        LayoutInflater.from(getContext()),
        this,
        true
    )

    var currentCard: Card? = null

    /**
     * Must be set before any click that happens while currentCard is non-null, since reading an
     * unset lateinit property throws.
     */
    lateinit var listener: AdapterItemClickListener<Card>

    init {
        setOnClickListener { currentCard?.let { listener.onClicked(it) } }
    }


    val cardImage: ImageView get() = binding.ivProfileCard

    val cardNumber: FontTextView get() = binding.tvProfileCard
}
