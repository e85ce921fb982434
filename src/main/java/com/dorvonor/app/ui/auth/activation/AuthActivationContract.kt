/*
 * Pairs an activation view, which also displays an activation code, with its presenter.
 */
package com.dorvonor.app.ui.auth.activation

import com.dorvonor.app.ui.auth.base.BaseAuthContract

interface AuthActivationContract {

	interface View : BaseAuthContract.View {

		fun setActivationCode(code: String)
	}

	interface Presenter : BaseAuthContract.Presenter<View> {}
}
