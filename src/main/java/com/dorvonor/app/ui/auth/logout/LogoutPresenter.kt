/*
 * Gives the logout screen its support phone and runs logout on the IO dispatcher, reporting the
 * outcome back to the view.
 */
package com.dorvonor.app.ui.auth.logout

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.ui.auth.base.BaseAuthPresenter
import com.dorvonor.domain.interactor.AuthInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class LogoutPresenter(
    val authInteractor: AuthInteractor,
    errorHandler: IErrorHandler,
) : BaseAuthPresenter<LogoutContract.View>(errorHandler), LogoutContract.Presenter, KoinComponent {

    override fun loadData() {
        view?.setSupportPhone(authInteractor.getSupportPhone().defIfNull())
    }

    override fun logOut() {
        launch(Dispatchers.IO) {
            // Captured before doLogout, so navigateToHome gets the id held at the start.
            val userId = authInteractor.getUserId()
            val response = authInteractor.doLogout()
            val authError = authInteractor.loadAuthInfo()

            // A failed auth reload shows a generic error but does not stop the logout result from
            // also being reported below.
            if (authError != null) {
                view?.showErrorMessage()
            }

            if (response == null) {
                view?.navigateToHome(false, userId)
            } else {
                view?.showErrorMessage(response.message)
            }
        }
    }

    private fun isCodeValid(code: String?): Boolean =
        code != null && code.length == 4
}
