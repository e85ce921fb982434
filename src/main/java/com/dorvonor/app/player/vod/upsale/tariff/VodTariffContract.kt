/*
 * Defines the MVP pair for the VOD tariff dialog: the view applies, closes or reports errors, and
 * the presenter receives the fragment's lifecycle in order, with the binding passed into the
 * view-stage callbacks.
 */
package com.dorvonor.app.player.vod.upsale.tariff

import android.os.Bundle

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.app.databinding.VodTariffSettingsBinding
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.domain.core.ErrorModel

interface VodTariffContract {

    interface View : MvpView {
        fun applyTariff(item: TrafficItemItemEntity)
        fun closeTariff()
        fun errorData(item: ErrorModel)
    }

    interface Presenter : MvpPresenter<View> {
        fun onCreate(savedInstanceState: Bundle?)
        /**
         * tariffList may be null; the presenter then shows an empty grid.
         */
        fun onViewCreated(binding: VodTariffSettingsBinding, tariffList: List<TrafficItemItemEntity>?)
        fun onStart(binding: VodTariffSettingsBinding)
        fun onResume()
        fun onPause(binding: VodTariffSettingsBinding)
        fun onStop()
        fun onDestroyView()
        fun onDestroy()
    }
}
