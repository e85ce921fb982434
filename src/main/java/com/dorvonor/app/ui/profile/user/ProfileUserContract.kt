/*
 * Pairs a view that displays one Profile with a presenter whose loadData fetches it and calls
 * initProfileView.
 */
package com.dorvonor.app.ui.profile.user

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.domain.model.profile.Profile

interface ProfileUserContract {
    interface View : MvpView {
        fun initProfileView(profile: Profile)
    }

    interface Presenter : MvpPresenter<View> {
        fun loadData()
    }
}
