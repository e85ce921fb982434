/*
 * Defines both sides of the football screen. The presenter is only asked to load data. The view
 * receives live, upcoming and review match sources with a tournament list. It also navigates by a
 * direction and exposes a context that may be null.
 */
package com.dorvonor.app.ui.football

import android.content.Context
import androidx.navigation.NavDirections
import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.domain.model.football.FootballMatch
import com.dorvonor.domain.model.football.FootballTournament

interface FootballContract {
	
	interface View : MvpView {
		fun showData(
			liveData: DataSource<FootballMatch>?,
			soonData: DataSource<FootballMatch>?,
			reviewData: DataSource<FootballMatch>?,
			tournaments: ArrayList<FootballTournament>
		)
		fun navigateTo(direction: NavDirections)
		fun getContext(): Context?
	}
	
	interface Presenter : MvpPresenter<View> {
		fun loadData()
	}
	
}
