/*
 * Pairs the PIN dialog view, which exposes the typed code and shows an error or a granted state,
 * with a presenter offering the two actions that view triggers: getAccess and setNewPin.
 */
package com.dorvonor.app.ui.profile.parental.code

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView

interface ProfileParentalPinContract {

    interface View : MvpView {

        val code: String

        fun showCodeError()

        fun accessGranted()
    }

    interface Presenter : MvpPresenter<View> {

        fun getAccess()

        fun setNewPin()
    }
}
