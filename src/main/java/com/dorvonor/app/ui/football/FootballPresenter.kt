/*
 * Fetches football data on a background context and keeps the tournament list in presenter state.
 * handleMatches reads that shared list to attach tournament objects to matches by id. It then
 * splits the matches into live, upcoming and finished groups, sorts each newest first, and passes
 * the labelled groups and the tournaments to the view.
 */
package com.dorvonor.app.ui.football

import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.FootballInteractor
import com.dorvonor.domain.model.football.FootballMatch
import com.dorvonor.domain.model.football.FootballTournament
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FootballPresenter(val footballInteractor: FootballInteractor, errorHandler: IErrorHandler) :
        BasePresenter<FootballContract.View>(errorHandler), FootballContract.Presenter {

    /**
     * Filled by loadData, read by handleMatches for the id lookup, and also passed to the view.
     */
    private val tournament = arrayListOf<FootballTournament>()

    override fun loadData() {
        launch {
            // Match results are requested but not used here; only the tournaments are stored.
            val footballMatches = withContext(backgroundContext) { footballInteractor.getFootballMatches(null, 0) }
            val footballMatches2 = withContext(backgroundContext) { footballInteractor.getFootballMatches(null, 1) }
            val tournaments = withContext(backgroundContext) { footballInteractor.getFootballTournaments() }

            // Only a Success result is kept; any other result leaves the list unchanged, and a
            // null payload adds nothing.
            if (tournaments is Success) {
                tournaments.payload?.let { tournament.addAll(it) }
            }
        }
    }

    private fun handleMatches(matches: List<FootballMatch>) {
        // Tournaments without an id are dropped; for a duplicate id, associateBy keeps the last
        // one.
        val tournaments = tournament.filter { it.id != null }.associateBy({ it.id!! }, { it })
        val liveMatches = arrayListOf<FootballMatch>()
        val nextMatches = arrayListOf<FootballMatch>()
        val prevMatches = arrayListOf<FootballMatch>()

        matches.forEach {
            // An id missing from the map sets the match's tournament to null.
            it.round?.tournament?.let { tournamentId -> it.tournament = tournaments[tournamentId] }
            // The checks run in order, so a match goes to the first group it fits; a match in none
            // of the states is left out.
            if (it.isLive) liveMatches.add(it)
            else if (it.isNotStarted) nextMatches.add(it)
            else if (it.isFinished) prevMatches.add(it)
        }
        // The takeIf skips lists of zero or one match.
        liveMatches.takeIf { it.size > 1 }?.sortByDescending { it.startDate }
        nextMatches.takeIf { it.size > 1 }?.sortByDescending { it.startDate }
        prevMatches.takeIf { it.size > 1 }?.sortByDescending { it.startDate }

        // An empty group gives a null DataSource; the title is null while no view is attached.
        val live = if (liveMatches.isNotEmpty()) DataSource(view?.getContext()?.getString(R.string.football_stripe_live), liveMatches) else null
        val next = if (nextMatches.isNotEmpty()) DataSource(view?.getContext()?.getString(R.string.football_stripe_soon), nextMatches) else null
        val prev = if (prevMatches.isNotEmpty()) DataSource(view?.getContext()?.getString(R.string.football_stripe_review), prevMatches) else null
        // Trailing "see all" item for the finished matches stripe
        prevMatches.add(FootballMatch(more = view?.getContext()?.getString(R.string.football_stripe_see_all).defIfNull()))
        // A tournament flagged isEmpty is inserted at index 0 of the shared list.
        tournament.add(0, FootballTournament(isEmpty = true))
        view?.showData(live, next, prev, tournament)
    }
}
