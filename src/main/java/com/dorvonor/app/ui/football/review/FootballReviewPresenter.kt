/*
 * Fetches football matches and then tournaments on the background context, one call after the
 * other, and indexes a successful tournament result by id. handleMatches uses that index to attach
 * each match's tournament and groups the matches into date-headed data sources for the view, so
 * the index must be filled first.
 */
package com.dorvonor.app.ui.football.review

import com.dorvonor.app.common.getFormattedDate
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.FootballInteractor
import com.dorvonor.domain.model.football.FootballMatch
import com.dorvonor.domain.model.football.FootballTournament
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FootballReviewPresenter(val footballInteractor: FootballInteractor,
                              errorHandler: IErrorHandler
): BasePresenter<FootballReviewContract.View>(errorHandler), FootballReviewContract.Presenter {

    /**
     * Tournaments keyed by id. Entries without an id are skipped, and a repeated id keeps the last
     * one.
     */
    private val tournamentList = HashMap<Long, FootballTournament>()

    override fun loadData() {
        launch {
            val matchesResult =
                withContext(backgroundContext) {
                    footballInteractor.getFootballMatches(null, 1)
                }
            val matchesTournamentResult =
                withContext(backgroundContext) {
                    footballInteractor.getFootballTournaments()
                }
            // A failed tournament result leaves the map as it was.
            if (matchesTournamentResult is Success<*>) {
                val tournaments = matchesTournamentResult.payload as List<FootballTournament>?
                tournaments?.forEach {
                    it.id?.let { id ->
                        tournamentList[id] = it
                    }
                }
            }

            if(matchesResult is Success<*>) {
                val matches = matchesResult.payload as List<FootballMatch>?
            }
        }
    }

    private fun handleMatches(matches: List<FootballMatch>) {
        var dataSources= ArrayList<DataSource<FootballMatch>>()
        for(match in matches) {
            match.round?.tournament?.let{ tournamentId ->
                match.tournament = tournamentList[tournamentId]
            }
            val header = getFormattedDate(match.startDate, Locale.getDefault())
            if(dataSources.isNotEmpty()){
                // Only the last group is compared, so dates A, A, B, A give three groups: A with
                // two matches, then B, then A again.
                if(dataSources.last().title == header){
                    dataSources.last().list.add(match)
                    continue
                }
            }

            val dataSource = DataSource<FootballMatch>(header, arrayListOf(match))
            dataSources.add(dataSource)
        }
        view?.showMatches(dataSources)
    }
}
