/*
 * Declares the view and presenter pair shared by auth screens. The view goes home after sign-in or
 * sign-out and shows a support phone number.
 */
package com.dorvonor.app.ui.auth.base

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView

interface BaseAuthContract {

    interface View : MvpView {

        fun navigateToHome(isLogin: Boolean, userId: Long)

        fun setSupportPhone(phone: String)
    }

    interface Presenter<V : View> : MvpPresenter<V> {

        fun loadData()
    }
}
