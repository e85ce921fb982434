/*
 * Completes the first render of the payment screen at most once, guarded by mainInitializer. It
 * lets PaymentFragment build its tariff views, binds the price block, hides the loader, reveals
 * the title, offer and price, and focuses the offer. The ".00" removal ignores case and hits every
 * occurrence, so a monthly fakePrice of "10.00" shows as "10". getAccess() runs only after the
 * flag is set.
 */
package com.dorvonor.app.subscription.payment

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.visibility

object TariffInit : () -> Unit {
    override fun invoke() {
        if (!PaymentFragment.mainInitializer) {
            PaymentFragment.tariffInit()

            // Fake price of the monthly tariff, without a trailing ".00"
            PaymentFragment.binding.paymentPrice.bind(
                PaymentFragment.currentTariff,
                PaymentFragment.tariffList?.firstOrNull { it.duration == PaymentFragment.PaymentDays.MONTH.duration }?.fakePrice.defIfNull()
                    .replace(".00", "", true)
            )

            PaymentFragment.binding.loader.visibility(false)
            PaymentFragment.binding.paymentTitle.visibility(true)
            PaymentFragment.binding.paymentOffer.visibility(true)
            PaymentFragment.binding.paymentPrice.visibility(true)
            PaymentFragment.binding.paymentOffer.money.visibility(true)

            PaymentFragment.binding.paymentOffer.requestFocus()

            PaymentFragment.mainInitializer = true

            PaymentFragment.getAccess()
        }
    }
}
