/*
 * Starts a payment by building a JSON payload with the current card's hash and a millisecond
 * timestamp, then encrypting it with AESUtil. It hands that payload to a new PayingFragment dialog
 * with the offer, acquirer, title and price. When the dialog's listener fires,
 * PaymentFragment.applyPayment() runs.
 */
package com.dorvonor.app.subscription.payment

import android.view.View
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.payment.AESUtil
import com.dorvonor.app.subscription.payment.paying.PayingFragment
import org.json.JSONObject

object PayClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        val dataJson = JSONObject()

        dataJson.put("token", PaymentFragment.currentCard?.hash.defIfNull())
        // The timestamp makes each encrypted payload differ, even for the same card.
        dataJson.put("t", System.currentTimeMillis())

        // A new PayingFragment gets every field before show().
        with(PayingFragment.getInstance()) {
            // Falls back to the tariff id when the tariff has no offer id
            currentOfferId = PaymentFragment.currentTariff?.offer?.id
                ?: PaymentFragment.currentTariff?.id
            acquirer = PaymentFragment.currentCard?.acquirer

            currentTitle = PaymentFragment.trafficTitle
            currentPrice = PaymentFragment.currentTariff?.price
            currentData = AESUtil.encrypt(dataJson.toString())

            listener = {
                PaymentFragment.applyPayment()
            }

            show(PaymentFragment.childFragmentManager, "TAG_PAYING_DIALOG")
        }
    }
}
