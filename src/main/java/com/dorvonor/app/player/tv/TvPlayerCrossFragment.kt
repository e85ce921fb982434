/*
 * Base fragment for TV player screens that routes hardware key events to the player button
 * listener and handles the View's upsale request. For an upsale it either opens the login dialog
 * or configures and shows one of two purchase dialogs as children of this fragment, and both
 * dialogs report back through applyPayment, which subclasses implement.
 */
package com.dorvonor.app.player.tv

import android.view.KeyEvent
import com.dorvonor.app.common.root
import com.dorvonor.app.player.MvpPlayerFragment
import com.dorvonor.app.player.vod.upsale.VodUpsaleFragment
import com.dorvonor.app.subscription.payment.PaymentFragment
import com.dorvonor.app.ui.auth.login.AuthFragment
import com.dorvonor.app.view.menu.model.SubsItemItemEntity
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.domain.model.tv.TvChannel
import com.dorvonor.player.common.hardware.IPlayerButtonsClickListener

abstract class TvPlayerCrossFragment: MvpPlayerFragment<TvPlayerContract.View, TvPlayerContract.Presenter>(),
        TvPlayerContract.View, IPlayerButtonsClickListener{

    /**
     * Called from the listener of either purchase dialog, so subclasses decide what follows a
     * completed payment.
     */
    abstract fun applyPayment()

    /**
     * Both key handlers forward explicitly to the IPlayerButtonsClickListener implementation
     * rather than the fragment base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super<IPlayerButtonsClickListener>.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super<IPlayerButtonsClickListener>.onKeyUp(keyCode, event)
    }

    override fun initUpsale(channel: TvChannel, subs: SubsItemItemEntity) {
        // A zero priceWithOfferInt skips purchase entirely and shows AuthFragment through the
        // activity's root, returning before any dialog setup.
        if (subs.priceWithOfferInt == 0) {
            activity?.root()?.openDialogFragment(AuthFragment(), AuthFragment.TAG)
            return
        }
        // type 3 goes to payment, everything else to the upsale dialog
        when {
            // The upsale dialog is configured through setters before show, with every initializer
            // flag off and the channel's id, title and logo as traffic data.
            subs.type != 3 -> VodUpsaleFragment.apply {
                setMainInitializer(false)
                setCardInitializer(false)
                setBalanceInitializer(false)
                setTrafficId(channel.id)
                setTrafficTitle(channel.title)
                setTrafficImage(channel.logo?.image)
                setCurrentTariff(TrafficItemItemEntity(
                    id = subs.id,
                    title = subs.title,
                    duration = subs.duration,
                    fakePrice = null,
                    price = subs.price,
                    type = subs.type,
                    offer = subs.offer
                ))
                listener = { applyPayment() }
            }.show(childFragmentManager, "TAG_VOD_UPSALE_DIALOG")
            else -> PaymentFragment.apply {
                // Unlike the upsale branch, trafficId and trafficTitle here come from the
                // subscription, not the channel.
                mainInitializer = false
                cardInitializer = false
                balanceInitializer = false
                trafficId = subs.id
                trafficTitle = subs.title
                currentTariff = TrafficItemItemEntity(
                    id = subs.id,
                    title = subs.title,
                    duration = subs.duration,
                    fakePrice = null,
                    price = subs.price,
                    type = subs.type,
                    offer = subs.offer
                )
                listener = { applyPayment() }
            }.show(childFragmentManager, "TAG_PAYMENT_DIALOG")
        }
    }
}
