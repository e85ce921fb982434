/*
 * FrameLayout that inflates the balance item layout into itself and shows one text line made of a
 * balance value and a fixed resource label, rewritten on each bind call.
 */
package com.dorvonor.app.subscription.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.defIfNullWithDiv
import com.dorvonor.app.databinding.PaymentBalanceItemBinding
import com.dorvonor.app.view.text.FontTextView

class PaymentBalance @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = PaymentBalanceItemBinding.inflate(
        LayoutInflater.from(getContext()),
        this,
        true
    )

    private val price: FontTextView
        get() = binding.balancePrice

    /**
     * Builds the text as the balance passed through defIfNullWithDiv, then blank(), then the
     * traffic_price_card_2 string; a null balance goes to defIfNullWithDiv rather than being
     * rejected here.
     */
    fun bind(balance: String?) {
        price.text = buildString {
            append(balance.defIfNullWithDiv())
            append(blank())
            append(price.context?.resources?.getString(R.string.traffic_price_card_2))
        }
    }
}
