/*
 * Pairs the tariff dialog with its presenter: the presenter is fed each fragment lifecycle step,
 * some with the view binding, and answers through the view by logging an error, applying a tariff
 * or closing.
 */
package com.dorvonor.app.subscription.payment.tariff

import android.content.Context
import android.os.Bundle
import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.app.databinding.TariffSettingsBinding
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.domain.core.ErrorModel

interface TariffContract {

    interface View : MvpView {
        fun errorData(item: ErrorModel)
        fun applyTariff(item: TrafficItemItemEntity)

        fun closeTariff()
    }

    interface Presenter : MvpPresenter<View> {

        fun onCreate(savedInstanceState: Bundle?)

        /**
         * Title and list come from fields the host sets before showing, so both may be null, as
         * may context.
         */
        fun onViewCreated(
            binding: TariffSettingsBinding,
            context: Context?,
            tariffTitle: String?,
            tariffList: List<TrafficItemItemEntity>?
        )
        fun onStart(binding: TariffSettingsBinding)
        fun onResume()

        fun onPause(binding: TariffSettingsBinding)

        fun onStop()

        fun onDestroy()
        fun onDestroyView()
    }
}
