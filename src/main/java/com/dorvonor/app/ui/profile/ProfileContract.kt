/*
 * Declares the profile screen's MVP pair: the presenter loads data, and the view shows the support
 * phone.
 */
package com.dorvonor.app.ui.profile

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView

interface ProfileContract {
    interface View : MvpView {
        fun setSupportPhone(phone: String)
    }

    interface Presenter : MvpPresenter<View> {
        fun loadData()
    }
}
