/*
 * Checks a typed promo code through ProfileInteractor on the IO dispatcher and reports back to the
 * view. A found result goes to redirectToPromoInfo on the main dispatcher, while a null payload or
 * a failure becomes an error message.
 */
package com.dorvonor.app.ui.profile.promo

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.ProfileInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfilePromoPresenter(
    val profileInteractor: ProfileInteractor,
    errorHandler: IErrorHandler
) : BasePresenter<ProfilePromoContract.View>(errorHandler), ProfilePromoContract.Presenter {

    override fun checkCode(code: String) {
        // Empty input is dropped without a request or a message.
        if (code.isEmpty()) {
            return
        }

        launch(Dispatchers.IO) {
            when (val response = profileInteractor.checkPromo(code)) {
                is Success -> {
                    // A success can still carry no payload, and that case is reported as not
                    // found.
                    response.payload?.let { result ->
                        launch(Dispatchers.Main) {
                            // Copies the entered code onto the result before the view receives it.
                            result.code = code
                            view?.redirectToPromoInfo(result)
                        }
                    } ?: run {
                        view?.showErrorMessage("not found")
                    }
                }
                is Failure -> view?.showErrorMessage(response.error.message)
            }
        }

    }
}
