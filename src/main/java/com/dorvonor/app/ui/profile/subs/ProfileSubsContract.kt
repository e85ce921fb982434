/*
 * Defines the subscriptions screen contract: the presenter loads the data and pushes the resulting
 * list to the view through initSubsView.
 */
package com.dorvonor.app.ui.profile.subs

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.domain.model.profile.Sub

interface ProfileSubsContract {

    interface View : MvpView {
        fun initSubsView(cards: ArrayList<Sub>)
    }

    interface Presenter : MvpPresenter<View> {
        fun loadData()
    }
}
