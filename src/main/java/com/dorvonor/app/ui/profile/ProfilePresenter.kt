/*
 * Supplies the profile view with the support phone number taken from the auth interactor.
 */
package com.dorvonor.app.ui.profile

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.domain.interactor.AuthInteractor

class ProfilePresenter(
  private val authInteractor: AuthInteractor,
  errorHandler: IErrorHandler
) : BasePresenter<ProfileContract.View>(errorHandler), ProfileContract.Presenter {

  override fun loadData() {
    // The phone is passed through defIfNull before it reaches the view, and the call is skipped
    // while no view is attached.
    view?.setSupportPhone(authInteractor.getSupportPhone().defIfNull())
  }
}
