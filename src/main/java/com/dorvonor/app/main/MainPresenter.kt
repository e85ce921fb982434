package com.dorvonor.app.main

import com.dorvonor.app.App
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.interactor.ProfileInteractor
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainPresenter(
    private val authInteractor: AuthInteractor,
    val profileInteractor: ProfileInteractor,
    errorHandler: IErrorHandler
) : BasePresenter<MainContract.View>(errorHandler), MainContract.Presenter {

    /**
     * This is false until a checkLogin or checkUserLogin coroutine finishes, so an early
     * isUserLogin() reads false.
     */
    private var isUserLogIn: Boolean = false

    override fun checkLogin() {
        launch {
            isUserLogIn = authInteractor.isUserLogIn()
            // After a sign-in the push socket gets the account's pusher props and authorises.
            if (isUserLogIn) authInteractor.getPusherData()?.let { App.subscriptionStateService?.onUserAuthorized(it) }
            // The view may have detached while the check was running, hence the null-safe call.
            view?.buildUserMenuItem(isUserLogIn)
        }
    }

    override fun checkUserLogin() {
        launch {
            isUserLogIn = authInteractor.isUserLogIn()
        }
    }

    override fun isUserLogin() = isUserLogIn

    override fun unbind() {
        // Logout and the auth-info read both run on the IO dispatcher, the view calls on the main
        // thread.
        launch {
            val error = withContext(backgroundContext) { authInteractor.doLogout() }
            val authInfo = withContext(backgroundContext) { authInteractor.loadAuthInfo() }
            // An error loading the auth info after logout shows an error. This is separate from
            // the unbind check, so both can fire.
            if (authInfo != null) view?.showErrorMessage()
            // Unbind is shown only when doLogout returned no error.
            if (error == null) {
                view?.showUnbind()
            }
        }
    }

    override fun saveLang(langCode: String) {
        profileInteractor.saveLang(langCode)
    }
}
