/*
 * Shows and binds the balance text on PaymentFragment, or hides the balance view when the text is
 * null or empty.
 */
package com.dorvonor.app.subscription.payment

import com.dorvonor.app.common.visibility

class InitBalance(private val dataSource: String?) : () -> Unit {
    override fun invoke() {
        if (!PaymentFragment.balanceInitializer) {
            if (dataSource.isNullOrEmpty()) {
                PaymentFragment.binding.paymentBalance.visibility(false)
            } else {
                PaymentFragment.binding.paymentBalance.visibility(true)
                PaymentFragment.binding.paymentBalance.bind(dataSource)
            }

            // Setting the flag turns every later invocation into a no-op while the flag stays
            // true.
            PaymentFragment.balanceInitializer = true
        }
    }
}
