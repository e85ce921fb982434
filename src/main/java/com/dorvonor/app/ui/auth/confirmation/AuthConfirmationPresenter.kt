/*
 * Runs the one-time-code confirmation step of sign-in, for both ordinary and partner users. Each
 * action reads the phone, partner code and code from the view, builds a request through the
 * factory and runs the interactor calls on backgroundContext inside a coroutine. Results go back
 * to the view as errors, a timer restart or navigation home with the user id. onTimer drives a
 * countdown that is published through timerEventLiveData.
 */
package com.dorvonor.app.ui.auth.confirmation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.isCodeValid
import com.dorvonor.app.common.state.TimerState
import com.dorvonor.app.ui.auth.base.BaseAuthPresenter
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.model.request.RequestModelFactory
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AuthConfirmationPresenter(
    val authInteractor: AuthInteractor,
    val requestModelFactory: RequestModelFactory,
    errorHandler: IErrorHandler
) : BaseAuthPresenter<AuthConfirmationContract.View>(errorHandler),
    AuthConfirmationContract.Presenter {

    /**
     * Seeded with TimerStart, so an observer gets a defined state before any countdown has been
     * posted.
     */
    private val mutableTimerEventLiveData = MutableLiveData<TimerState>(TimerState.TimerStart)
    override val timerEventLiveData: LiveData<TimerState>
        get() = mutableTimerEventLiveData

    override fun loadData() {
        view?.setSupportPhone(authInteractor.getSupportPhone().defIfNull())
    }

    override fun logIn() {
        val phone = view?.getPhone()
        val otpCode = view?.getOtpCode()
        // A code that fails isCodeValid stops here with showCodeError, so no request is built and
        // no network call is made.
        if (!isCodeValid(otpCode)) {
            view?.showCodeError()
        } else {
            launch {
                val loginRequestModel = requestModelFactory.createLoginRequest(phone, otpCode)
                val serverError = withContext(backgroundContext) { authInteractor.doLogin(loginRequestModel) }
                // loadAuthInfo runs whether or not doLogin failed, and its error only produces the
                // generic message. When both calls fail, both error messages reach the view.
                val authError = withContext(backgroundContext) { authInteractor.loadAuthInfo() }
                if (authError != null) {
                    view?.showErrorMessage()
                }

                if (serverError != null) {
                    view?.showErrorMessage(serverError.message)
                } else {
                    // The user id is fetched only after a login with no server error, then passed
                    // to navigateToHome.
                    val userId = withContext(backgroundContext) { authInteractor.getUserId() }
                    view?.navigateToHome(isLogin = true, userId = userId)
                }
            }
        }
    }

    override fun logInPartner() {
        val phone = view?.getPhone()
        val partnerCode = view?.getCode()
        val otpCode = view?.getOtpCode()
        if (!isCodeValid(otpCode)) {
            view?.showCodeError()
        } else {
            launch {
                // Same flow as logIn, but the partner code goes into the request and the call goes
                // to doProviderLogin.
                val loginRequestModel = requestModelFactory.createPartnerLoginRequest(phone, partnerCode, otpCode)
                val serverError = withContext(backgroundContext) { authInteractor.doProviderLogin(loginRequestModel) }
                val authError = withContext(backgroundContext) { authInteractor.loadAuthInfo() }
                if (authError != null) {
                    view?.showErrorMessage()
                }

                if (serverError != null) {
                    view?.showErrorMessage(serverError.message)
                } else {
                    val userId = withContext(backgroundContext) { authInteractor.getUserId() }
                    view?.navigateToHome(isLogin = true, userId = userId)
                }
            }
        }
    }

    override fun resendSms(isPartner: Boolean) {
        if (isPartner) {
            launch {
                // View values are read inside the coroutine here, unlike in logIn, where they are
                // read before launching.
                val phone = view?.getPhone()
                val partnerCode = view?.getCode()
                // No code is passed here, so this request asks for a fresh SMS rather than
                // confirming one.
                val loginRequestModel = requestModelFactory.createPartnerLoginRequest(phone, partnerCode)
                val serverError = withContext(backgroundContext) { authInteractor.doProviderLogin(loginRequestModel) }
                if (serverError != null) {
                    // A 201 reported as an error counts as a successful resend and restarts the
                    // timer. Any other error shows its message together with its timeout.
                    if (serverError.code == HttpURLConnection.HTTP_CREATED) {
                        view?.startTimer(0L)
                    } else {
                        view?.showError(serverError.message, serverError.timeout)
                    }
                } else {
                    // A null error on the provider call counts as a completed login, so the flow
                    // goes straight home.
                    val userId = withContext(backgroundContext) { authInteractor.getUserId() }
                    view?.navigateToHome(isLogin = true, userId = userId)
                }
            }
        } else {
            launch {
                val phone = view?.getPhone()
                // For ordinary users, a null error means the SMS was sent and the timer restarts.
                // Otherwise the error's message and timeout are shown.
                val loginRequestModel = requestModelFactory.createLoginRequest(phone)
                val serverError = withContext(backgroundContext) { authInteractor.doLogin(loginRequestModel) }
                if (serverError == null) {
                    view?.startTimer(0L)
                } else {
                    view?.showError(serverError.message, serverError.timeout)
                }
            }
        }
    }

    override fun onTimer(seconds: Long) {
        launch {
            // Converting seconds to seconds leaves the value unchanged. With seconds = 3 the loop
            // posts 3, 2 and 1 one second apart, then TimerFinish. With 0 or a negative value,
            // only TimerFinish is posted.
            var start = TimeUnit.SECONDS.toSeconds(seconds)
            while (start >= 1) {
                // postValue can be called off the main thread, and LiveData delivers only the
                // latest of several values posted before dispatch.
                mutableTimerEventLiveData.postValue(TimerState.TimerAction(start))
                delay(1000L)
                start--
            }
            mutableTimerEventLiveData.postValue(TimerState.TimerFinish)
        }
    }
}
