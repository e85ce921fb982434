/*
 * Defines the view and presenter pair for the football review screen, where the presenter loads
 * data and the view shows date-grouped matches or navigates.
 */
package com.dorvonor.app.ui.football.review

import androidx.navigation.NavDirections
import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.domain.model.football.FootballMatch

interface FootballReviewContract {

    interface View: MvpView {
        fun showMatches(matches: ArrayList<DataSource<FootballMatch>>)
        fun navigateTo(direction: NavDirections)
    }

    interface Presenter: MvpPresenter<View> {
        fun loadData()
    }
}
