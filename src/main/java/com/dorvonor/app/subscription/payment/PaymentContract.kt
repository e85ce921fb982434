/*
 * Defines the MVP pair for the payment screen. The View receives errors, the balance text, tariff
 * items and cards, and can close the payment. The Presenter mirrors the fragment lifecycle
 * callbacks. The view binding is passed to the presenter in onViewCreated, onStart and onPause
 * rather than held by the contract.
 */
package com.dorvonor.app.subscription.payment

import android.os.Bundle
import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.app.databinding.PaymentSettingsBinding
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.profile.Card

interface PaymentContract {

    interface View : MvpView {

        fun errorData(item: ErrorModel)

        fun closePayment()

        fun initBalance(dataSource: String?)

        fun initTariff(dataSource: List<TrafficItemItemEntity>)

        fun initCards(dataSource: ArrayList<Card>)
    }

    interface Presenter : MvpPresenter<View> {
        fun onDestroyView()

        fun onStart(binding: PaymentSettingsBinding)

        fun onPause(binding: PaymentSettingsBinding)

        fun onCreate(savedInstanceState: Bundle?)

        fun onViewCreated(binding: PaymentSettingsBinding, id: Int?)

        fun onResume()

        fun onStop()

        fun onDestroy()
    }
}
