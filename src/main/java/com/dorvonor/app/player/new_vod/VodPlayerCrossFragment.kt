/*
 * Chooses which purchase dialog a VOD player fragment opens for an item, based on the item's
 * subscription data. A zero offer price opens the auth dialog. Subscription type 3 opens the
 * payment dialog, and anything else opens the upsale dialog. Both purchase dialogs are configured
 * through their companion objects, then shown in the child fragment manager. Subclasses supply the
 * success and dismiss callbacks.
 */
package com.dorvonor.app.player.new_vod

import com.dorvonor.app.common.root
import com.dorvonor.app.player.MvpPlayerFragment
import com.dorvonor.app.player.vod.VodPlayerContract
import com.dorvonor.app.player.vod.upsale.VodUpsaleFragment
import com.dorvonor.app.subscription.payment.PaymentFragment
import com.dorvonor.app.ui.auth.login.AuthFragment
import com.dorvonor.app.view.menu.model.DetailItemEntity
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity

abstract class VodPlayerCrossFragment:
    MvpPlayerFragment<VodPlayerContract.View, VodPlayerContract.Presenter>(),
        VodPlayerContract.View {

    override fun initUpsale(item: DetailItemEntity) {
        // If subs is null, both comparisons are false, so the upsale branch runs with null tariff
        // fields.
        if (item.subs?.priceWithOfferInt == 0) {
            activity?.root()?.openDialogFragment(AuthFragment(), AuthFragment.TAG)
        } else if (item.subs?.type == 3) {
            // Subscriptions of type 3 go straight to the payment dialog
            PaymentFragment.apply {
                // These assignments target PaymentFragment's companion object, not an instance, so
                // they persist there until reassigned.
                mainInitializer = false
                cardInitializer = false
                balanceInitializer = false
                // The !! calls hold here, because reaching this branch requires subs?.type == 3,
                // which implies subs is non-null.
                trafficId = item.subs!!.id
                trafficTitle = item.subs!!.title
                currentTariff = TrafficItemItemEntity(
                    item.subs!!.id,
                    item.subs!!.title,
                    item.subs!!.duration,
                    null,
                    item.subs!!.price,
                    item.subs!!.type,
                    item.subs!!.offer
                )
                listener = {
                    this@VodPlayerCrossFragment.applyPayment()
                }
                // Only the payment branch registers a dismiss hook, and the upsale dialog gets
                // none.
                dismissListener = {
                    this@VodPlayerCrossFragment.onDismissPayment()
                }
            }.show(childFragmentManager, "TAG_PAYMENT_DIALOG")
        } else {
            VodUpsaleFragment.apply {
                setMainInitializer(false)
                setCardInitializer(false)
                setBalanceInitializer(false)
                // Unlike the payment branch, the traffic id and title come from the item itself
                // rather than its subscription.
                setTrafficId(item.id)
                setTrafficTitle(item.title)
                setTrafficImage(item.cover)
                // Safe calls are needed because subs may be null in this branch.
                setCurrentTariff(TrafficItemItemEntity(
                    item.subs?.id,
                    item.subs?.title,
                    item.subs?.duration,
                    null,
                    item.subs?.price,
                    item.subs?.type,
                    item.subs?.offer
                ))
                listener = {
                    this@VodPlayerCrossFragment.applyPayment()
                }
            }.show(childFragmentManager, "TAG_VOD_UPSALE_DIALOG")
        }
    }

    /**
     * This is invoked from both dialogs' success listeners.
     */
    abstract fun applyPayment()
    abstract fun onDismissPayment()
}
