/*
 * Pairs the welcome screen's presenter and view: the presenter loads data for a nullable id, and
 * the view shows the result and performs navigation.
 */
package com.dorvonor.app.welcome

import androidx.navigation.NavDirections
import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.app.view.menu.model.WelcomeItemEntity

interface WelcomeContract {
    interface Presenter : MvpPresenter<View> {
        fun loadData(id: Int?)
    }

    interface View : MvpView {
        fun initView(map: WelcomeItemEntity?)
        fun navigateTo(direction: NavDirections)
    }
}
