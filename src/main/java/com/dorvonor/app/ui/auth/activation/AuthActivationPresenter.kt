/*
 * Runs an account activation screen. It fetches a one-time code, shows it, then polls the server
 * on a timer until that code yields a token. loadData gets the code and hands it to handleCode,
 * which shows it and starts the timer. Each timer tick runs doCheck, which either schedules
 * another tick or stores the token and navigates home. The disposable field holds the one pending
 * timer, so stopTimer and onDetach can cancel it.
 */
package com.dorvonor.app.ui.auth.activation

import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.ui.auth.base.BaseAuthPresenter
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.model.AuthActivationOtp
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AuthActivationPresenter(
    val authInteractor: AuthInteractor,
    errorHandler: IErrorHandler
) : BaseAuthPresenter<AuthActivationContract.View>(errorHandler), AuthActivationContract.Presenter {

    /**
     * Subscription of the pending poll timer; set in onSubscribe and disposed by stopTimer before
     * each new timer starts.
     */
    var disposable: Disposable? = null

    override fun loadData() {
        view?.setSupportPhone(authInteractor.getSupportPhone().defIfNull())
        launch {
            when (val result = withContext(backgroundContext) {
                authInteractor.getOtpCode()
            }) {
                is Success -> {
                    val otp = result.payload.otp
                    // A success whose payload has no otp shows nothing and starts no polling.
                    if (otp != null) {
                        // An empty or null code counts as a generation failure.
                        if (otp.code.isNullOrEmpty())
                            view?.showErrorMessage(R.string.code_gen_error)
                        else
                            handleCode(otp)
                    }
                }
                else -> {
                    view?.showErrorMessage(R.string.code_gen_error)
                }
            }
        }
    }

    private fun handleCode(otp: AuthActivationOtp) {
        view?.setActivationCode(otp.code ?: "")
        checkCode(otp)
    }

    private fun checkCode(otp: AuthActivationOtp) {
        // The first check runs only after the timeout elapses, never right away.
        startTimer(otp) { doCheck(otp) }
    }

    private fun doCheck(otp: AuthActivationOtp) {
        launch {
            when (val result = withContext(backgroundContext) {
                authInteractor.getOtpCode(otp.code)
            }) {
                is Success -> {
                    val jwtToken = result.payload.jwt
                    // No token yet: the code has not been activated, poll again
                    if (jwtToken == null)
                        checkCode(otp)
                    else {
                        // The user id is read only after the token is updated and auth info is
                        // loaded.
                        val userId = withContext(backgroundContext) {
                            authInteractor.updateToken(jwtToken)
                            authInteractor.loadAuthInfo()
                            authInteractor.getUserId()
                        }
                        view?.navigateToHome(isLogin = true, userId = userId)
                    }
                }
                is Failure -> {
                    val e = result.error
                    when (e.code) {
                        // A 401 is treated as not yet activated and restarts the timer; any other
                        // error code ends polling and shows the message.
                        HttpsURLConnection.HTTP_UNAUTHORIZED -> {
                            checkCode(otp)
                        }
                        else -> {
                            view?.showErrorMessage(e.message)
                        }
                    }
                }
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cancels the pending timer so no check fires after the view detaches.
        stopTimer()
    }

    private fun startTimer(
        otp: AuthActivationOtp, action: () -> Unit = {}
    ) {
        stopTimer()
        // Waits otp.timeout seconds, or 5 when null; for example, a timeout of 30 waits 30 seconds
        // before action runs.
        Single.timer(otp.timeout ?: 5L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Long> {
                override fun onSuccess(aLong: Long) {
                    action()
                }

                override fun onSubscribe(d: Disposable) {
                    // Stored at subscribe time, so stopTimer can cancel the timer before it fires.
                    disposable = d
                }

                // An error ends this timer without running action, so polling stops.
                override fun onError(e: Throwable) {}
            })
    }

    private fun stopTimer() {
        disposable?.dispose()
    }
}
