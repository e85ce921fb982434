/*
 * Defines the match-info screen contract: the presenter loads data for a match id and hands the
 * view lineups and standings, either of which may be null.
 */
package com.dorvonor.app.ui.football.info

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.app.ui.football.entity.GameTeamLineup
import com.dorvonor.app.ui.football.entity.TournamentTable

/**
 * Название: FootballInfoContract
 * Информация: описание по футболу(составы и турнирная)
 */
interface FootballInfoContract {
    interface View : MvpView {
        fun initData(lineups: GameTeamLineup?, standings: TournamentTable?)
    }

    interface Presenter : MvpPresenter<View>{
        fun loadData(matchId: Long)
    }
}
