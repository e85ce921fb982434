/*
 * Loads the subs list for ProfileSubsContract.View: loadData runs getSubs in the presenter's
 * backgroundContext, then hands a non-null Success payload to initSubsView whenever view is
 * non-null.
 */
package com.dorvonor.app.ui.profile.subs

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.ProfileInteractor
import com.dorvonor.domain.model.profile.Sub
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileSubsPresenter(
    val profileInteractor: ProfileInteractor,
    errorHandler: IErrorHandler
):
    BasePresenter<ProfileSubsContract.View>(errorHandler),
    ProfileSubsContract.Presenter {

    override fun loadData() {
        launch {
            // Any result other than Success matches no branch, so the view stays unchanged; a null
            // payload is ignored the same way.
            when(val result = withContext(backgroundContext) { profileInteractor.getSubs()}) {
                is Success -> result.payload?.let { view?.initSubsView(it as ArrayList<Sub>) }
            }
        }
    }

}
