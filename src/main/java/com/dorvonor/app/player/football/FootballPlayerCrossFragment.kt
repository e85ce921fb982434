/*
 * Abstract base for football player fragments that implements the upsale step of the view
 * contract. Given a match and a subscription item, it builds a tariff entity and opens either a
 * payment dialog or an upsale dialog in the child fragment manager. Subclasses supply
 * applyPayment, which is passed to both dialogs as their listener, and handle the real-time match
 * events.
 */
package com.dorvonor.app.player.football

import com.dorvonor.app.player.MvpPlayerFragment
import com.dorvonor.app.player.vod.upsale.VodUpsaleFragment
import com.dorvonor.app.socket.FootballRealTimeService
import com.dorvonor.app.subscription.payment.PaymentFragment
import com.dorvonor.app.view.menu.model.SubsItemItemEntity
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.domain.model.football.FootballMatch

abstract class FootballPlayerCrossFragment :
    MvpPlayerFragment<FootballPlayerContract.View, FootballPlayerContract.Presenter>(),
    FootballPlayerContract.View,
    FootballRealTimeService.FootballMatchEventsListener {

    override fun initUpsale(footballMatch: FootballMatch, subs: SubsItemItemEntity) {
        // Subscription type 3 goes to the payment dialog, keyed by the subscription's id and
        // title. Every other type goes to the upsale dialog, keyed by the match's id and title.
        if (subs.type == 3) {
            // The fields are assigned on the PaymentFragment object itself, not on a new instance.
            // They are shared state that the next call overwrites.
            PaymentFragment.also {
                // The fake price is always null because the subscription entity does not supply one.
                val trafficItem = TrafficItemItemEntity(
                    id = subs.id,
                    title = subs.title,
                    duration = subs.duration,
                    fakePrice = null,
                    price = subs.price,
                    type = subs.type,
                    offer = subs.offer
                )
                it.mainInitializer = false
                it.cardInitializer = false
                it.balanceInitializer = false
                it.trafficId = subs.id
                it.trafficTitle = subs.title
                it.currentTariff = trafficItem
                // This bound reference makes the dialog's callback run applyPayment on this
                // fragment.
                it.listener = ::applyPayment
            }.show(
                childFragmentManager,
                "TAG_PAYMENT_DIALOG"
            )
        } else {
            // Configured the same way as above, through the VodUpsaleFragment object's setters.
            // The tariff entity is built the same way as in the payment branch.
            VodUpsaleFragment.also {
                val trafficItem = TrafficItemItemEntity(
                    id = subs.id,
                    title = subs.title,
                    duration = subs.duration,
                    fakePrice = null,
                    price = subs.price,
                    type = subs.type,
                    offer = subs.offer
                )
                it.setMainInitializer(false)
                it.setCardInitializer(false)
                it.setBalanceInitializer(false)
                // Unlike the payment branch, this uses the match's id and title rather than the
                // subscription's.
                it.setTrafficId(footballMatch.id)
                it.setTrafficTitle(footballMatch.getTitle())
                it.setCurrentTariff(trafficItem)
                it.listener = ::applyPayment
            }.show(
                childFragmentManager,
                "TAG_VOD_UPSALE_DIALOG"
            )
        }
    }

    abstract fun applyPayment()

}
