/*
 * Contract for a screen that sells access to on-demand video. The view receives a payment-close
 * signal, errors, saved cards, balance text and the tariff list. The presenter takes the Android
 * lifecycle steps, with the screen's view binding passed to onViewCreated, onStart and onPause.
 * onViewCreated also receives an optional id.
 */
package com.dorvonor.app.player.vod.upsale

import android.os.Bundle

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.app.databinding.VodUpsaleSettingsBinding
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.profile.Card

import java.util.ArrayList

interface VodUpsaleContract {

    interface View : MvpView {

        fun closePayment()

        fun errorData(item: ErrorModel)

        fun initCards(dataSource: ArrayList<Card>)

        fun initBalance(dataSource: String?)

        fun initTariff(dataSource: List<TrafficItemItemEntity>)

    }

    /**
     * The callbacks follow Android fragment lifecycle names, so the host is expected to call them
     * in that order.
     */
    interface Presenter : MvpPresenter<View> {

        fun onCreate(savedInstanceState: Bundle?)

        fun onViewCreated(binding: VodUpsaleSettingsBinding, id: Long?)

        fun onStart(binding: VodUpsaleSettingsBinding)

        fun onResume()

        fun onPause(binding: VodUpsaleSettingsBinding)

        fun onStop()

        fun onDestroyView()

        fun onDestroy()
    }
}
