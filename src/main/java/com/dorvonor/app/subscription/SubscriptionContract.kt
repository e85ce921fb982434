/*
 * Defines how the subscription screen and its presenter talk: the view receives content, errors or
 * a close request, while the presenter is driven by host lifecycle callbacks, some carrying the
 * view binding.
 */
package com.dorvonor.app.subscription

import android.os.Bundle
import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.app.databinding.SubscriptionSettingsBinding
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.view.menu.model.TrafficItemEntity
import com.dorvonor.domain.core.ErrorModel

interface SubscriptionContract {

    interface View : MvpView {
        fun initSubscription(dataSource: DataSource<TrafficItemEntity>)
        fun errorData(item: ErrorModel)
        fun closeSubscription()
    }

    interface Presenter : MvpPresenter<View> {
        fun onCreate(savedInstanceState: Bundle?)
        fun onDestroy()
        /**
         * SubscriptionFragment always passes true for isTop.
         */
        fun onViewCreated(binding: SubscriptionSettingsBinding, isTop: Boolean)
        fun onDestroyView()
        fun onStart(binding: SubscriptionSettingsBinding)
        fun onResume()
        fun onStop()
        fun onPause(binding: SubscriptionSettingsBinding)
    }
}
