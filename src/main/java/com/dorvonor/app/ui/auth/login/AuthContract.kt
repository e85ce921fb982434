/*
 * Declares the phone-login screen's view and presenter contracts. It adds phone entry, phone
 * errors, SMS request, device authorization and navigation to confirmation on top of the shared
 * auth contracts.
 */
package com.dorvonor.app.ui.auth.login

import com.dorvonor.app.ui.auth.base.BaseAuthContract

interface AuthContract {
    interface View : BaseAuthContract.View {
        fun showPhoneError()
        fun getPhone(): String?
        fun navigateToConfirmation(phone: String?)
    }

    interface Presenter : BaseAuthContract.Presenter<View> {
        fun getSmsCode()
        fun authDevice()
    }
}
