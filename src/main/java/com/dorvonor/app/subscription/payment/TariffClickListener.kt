/*
 * Opens the tariff dialog when a tariff item is clicked, passing PaymentFragment's title and
 * tariff list along with the clicked item as the current tariff.
 */
package com.dorvonor.app.subscription.payment

import com.dorvonor.app.subscription.payment.tariff.TariffFragment
import com.dorvonor.app.view.menu.listener.AdapterItemClickListener
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity

class TariffClickListener : AdapterItemClickListener<TrafficItemItemEntity> {
    override fun onClicked(item: TrafficItemItemEntity) {
        with(TariffFragment) {
            tariffTitle = PaymentFragment.trafficTitle
            currentTariff = item
            tariffList = PaymentFragment.tariffList
            // The tariff chosen in the dialog is handed back to PaymentFragment.applyTariff.
            listener = {
                PaymentFragment.applyTariff(it)
            }

            show(PaymentFragment.childFragmentManager, "TAG_TARIFF_DIALOG")
        }
    }
}
