/*
 * Fetches the account profile for ProfileUserContract.View: loadData runs getAccountProfile in the
 * presenter's backgroundContext and passes a non-null Success payload to initProfileView when view
 * is non-null.
 */
package com.dorvonor.app.ui.profile.user

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.ProfileInteractor
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileUserPresenter(
    val profileInteractor: ProfileInteractor,
    errorHandler: IErrorHandler
) : BasePresenter<ProfileUserContract.View>(errorHandler),
        ProfileUserContract.Presenter {
    override fun loadData() {
        launch {
            // Non-Success results match no branch and are dropped here without updating the view.
            when (val profileResult = withContext(backgroundContext) { profileInteractor.getAccountProfile() }) {
                is Success -> {
                    profileResult.payload?.let { view?.initProfileView(it) }
                }
            }
        }
    }

}
