/*
 * Checks the code typed into the view and, only when isCodeValid accepts it, passes it to
 * ProfileInteractor on backgroundContext, either to unlock access or to store it as the new PIN;
 * the interactor's result is read as an error, so null means success and leads to accessGranted,
 * anything else to showCodeError.
 */
package com.dorvonor.app.ui.profile.parental.code

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.app.common.isCodeValid
import com.dorvonor.domain.interactor.ProfileInteractor
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileParentalPinPresenter(
        val profileInteractor: ProfileInteractor,
        errorHandler: IErrorHandler
) : BasePresenter<ProfileParentalPinContract.View>(errorHandler), ProfileParentalPinContract.Presenter {

    override fun getAccess() {
        val pin = view?.code
        if (!isCodeValid(pin)) {
            view?.showCodeError()
            return
        }

        launch {
            // The interactor call runs off the launch context, and the view is updated only after
            // withContext returns.
            val error = withContext(backgroundContext) {
                profileInteractor.getAccess(pin!!)
            }

            if (error == null)
                view?.accessGranted()
            else
                view?.showCodeError()
        }
    }

    override fun setNewPin() {
        val pin = view?.code
        if (!isCodeValid(pin)) {
            view?.showCodeError()
            return
        }

        launch {
            val error = withContext(backgroundContext) {
                profileInteractor.setNewPin(pin!!)
            }

            if (error == null)
                // Storing a new PIN reports success through the same accessGranted callback as
                // unlocking does.
                view?.accessGranted()
            else
                view?.showCodeError()
        }
    }
}
