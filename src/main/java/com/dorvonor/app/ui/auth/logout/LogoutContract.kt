/*
 * Pairs the logout view with a presenter whose only added action is logOut.
 */
package com.dorvonor.app.ui.auth.logout

import com.dorvonor.app.ui.auth.base.BaseAuthContract

interface LogoutContract {
    interface View : BaseAuthContract.View {

    }

    interface Presenter : BaseAuthContract.Presenter<View> {
        fun logOut()
    }
}
