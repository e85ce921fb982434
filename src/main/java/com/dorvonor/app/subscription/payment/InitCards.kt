/*
 * Sets up PaymentFragment's card area at most once, guarded by cardInitializer. With no cards it
 * shows the add-card container and hides the card and buy views; otherwise it stores the list and
 * lets cardInit() render it.
 */
package com.dorvonor.app.subscription.payment

import com.dorvonor.app.common.visibility
import com.dorvonor.domain.model.profile.Card

class InitCards(private val dataSource: ArrayList<Card>?) : () -> Unit {
    override fun invoke() {
        if (!PaymentFragment.cardInitializer) {
            if (dataSource.isNullOrEmpty()) {
                PaymentFragment.binding.paymentCardAddContainer.visibility(true)
                PaymentFragment.binding.paymentCard.visibility(false)
                PaymentFragment.binding.paymentBuyContainer.visibility(false)
            } else {
                PaymentFragment.binding.paymentCardTitle.visibility(true)
                PaymentFragment.binding.paymentBuyContainer.visibility(true)
                PaymentFragment.cardList = dataSource
                // The first card becomes the default selection, and the list is non-empty in this
                // branch.
                PaymentFragment.currentCard = dataSource[0]
                PaymentFragment.cardInit()
            }

            PaymentFragment.cardInitializer = true
        }
    }
}
