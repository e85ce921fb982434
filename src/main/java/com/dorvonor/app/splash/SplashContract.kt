/*
 * Defines the splash screen's contract: the presenter checks authorization state using a Context,
 * and the view performs navigation when given a direction.
 */
package com.dorvonor.app.splash

import android.content.Context
import androidx.navigation.NavDirections
import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView

interface SplashContract {

    interface View : MvpView {
        fun navigateTo(direction: NavDirections)
    }

    interface Presenter : MvpPresenter<View>{
        fun checkAuthorizationState(context: Context)
    }
}
