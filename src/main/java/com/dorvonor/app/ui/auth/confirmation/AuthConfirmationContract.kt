/*
 * Contract for the code confirmation screen. The presenter reads the phone and code from the view,
 * signs in a user or partner, and reports resend timer ticks through timerEventLiveData.
 */
package com.dorvonor.app.ui.auth.confirmation

import androidx.lifecycle.LiveData
import com.dorvonor.app.common.state.TimerState
import com.dorvonor.app.ui.auth.base.BaseAuthContract

interface AuthConfirmationContract {
    interface View : BaseAuthContract.View {

        fun startTimer(timeout: Long?)

        /**
         * This has an empty default body, so a view that does not override it shows no error at
         * all.
         */
        fun showError(message: String? = null, timeout: Long? = null, retryAction: () -> Unit = {}) {}

        fun setUserPhone(phone: String)

        fun getCode(): String?

        fun getPhone(): String?

        fun getOtpCode(): String

        fun showCodeError()
    }

    interface Presenter : BaseAuthContract.Presenter<View> {

        val timerEventLiveData: LiveData<TimerState>

        fun resendSms(isPartner: Boolean)

        fun onTimer(seconds: Long)

        fun logIn()

        fun logInPartner()
    }
}
