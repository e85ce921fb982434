package com.dorvonor.app.ui.auth.partners

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.isPhoneValid
import com.dorvonor.app.common.isProviderCodeValid
import com.dorvonor.app.ui.auth.base.BaseAuthPresenter
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.model.request.RequestModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Validates the phone and provider code, then sends the partner login off the main thread and
 * routes the view by the response.
 */
class AuthPartnersPresenter(
	private val authInteractor: AuthInteractor,
	private val requestModelFactory: RequestModelFactory,
	errorHandler: IErrorHandler
) : BaseAuthPresenter<AuthPartnersContract.View>(errorHandler),
	AuthPartnersContract.Presenter {
	
	override fun loadData() {
		view?.setSupportPhone(authInteractor.getSupportPhone().defIfNull())
	}
	
	override fun doProviderLogin() {
		// Phone and code are read once, so the same values are validated, sent and passed on to
		// the confirmation screen.
		val phone = view?.getPhone()
		val code = view?.getCode()
		// check that phone is valid
		if (!isPhoneValid(phone))  {
			view?.showPhoneError()
			return
		}
		// check that provider code is valid
		if (!isProviderCodeValid(code)) {
			view?.showCodeError()
			return
		}
		// Auth info is reloaded whatever the login outcome, before the response is checked.
		this.launch(Dispatchers.IO) {
			// create partner auth request
			val request = requestModelFactory.createPartnerLoginRequest(phone, code)
			// send partner auth request
			val authResponse = authInteractor.doProviderLogin(request)
			// load current auth info
			authInteractor.loadAuthInfo()
			// if authResponse is not null - something goes wrong
			if (authResponse != null) {
				// if response is confirm code required - navigate to confirmation screen
				if (authResponse.code == 201) {
					withContext(Dispatchers.Main) { view?.navigateToConfirmation(phone, code) }
				}
					// else - show error message(s)
				else {
					withContext(Dispatchers.Main) { view?.showErrorMessage(authResponse.message) }
				}
			}
			// else - navigate to home screen
			else {
				// Reached only when the login response is null, which counts as success here.
				val userId = authInteractor.getUserId()
				withContext(Dispatchers.Main) { view?.navigateToHome(true, userId) }
			}
		}
	}
	
}
