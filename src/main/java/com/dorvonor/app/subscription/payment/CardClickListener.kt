/*
 * Clicking any card in the list opens PaymentFragment's pay-card dialog; the clicked card itself
 * is ignored.
 */
package com.dorvonor.app.subscription.payment

import com.dorvonor.app.view.menu.listener.AdapterItemClickListener
import com.dorvonor.domain.model.profile.Card

class CardClickListener : AdapterItemClickListener<Card> {
    override fun onClicked(item: Card) {
        PaymentFragment.showPayCardDialog()
    }
}
