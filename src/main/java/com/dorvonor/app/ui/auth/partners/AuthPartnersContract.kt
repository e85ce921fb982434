/*
 * Pairs a presenter that starts the provider login with a view that supplies phone and code input,
 * shows per-field errors and opens confirmation.
 */
package com.dorvonor.app.ui.auth.partners

import com.dorvonor.app.ui.auth.base.BaseAuthContract

interface AuthPartnersContract {

    interface Presenter : BaseAuthContract.Presenter<View> {

        fun doProviderLogin()
    }

    interface View : BaseAuthContract.View {

        fun showPhoneError()

        fun showCodeError()

        fun navigateToConfirmation(phone: String?, code: String?)

        fun getPhone(): String

        fun getCode(): String
    }
}
