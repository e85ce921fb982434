/*
 * Declares suspend football data calls, and each returns a Result holding either the data or an
 * ErrorModel. Tournaments and rounds take no argument. Matches are paged and filtered by
 * tournament id. The match card, events, highlights, lineups and standings are each looked up by a
 * Long id.
 */
package com.dorvonor.domain.repository

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.football.FootballEvent
import com.dorvonor.domain.model.football.FootballHighlight
import com.dorvonor.domain.model.football.FootballLineupEntity
import com.dorvonor.domain.model.football.FootballMatch
import com.dorvonor.domain.model.football.FootballRound
import com.dorvonor.domain.model.football.FootballStandings
import com.dorvonor.domain.model.football.FootballTournament

interface FootballRepository {

    suspend fun getFootballTournaments(): Result<List<FootballTournament>, ErrorModel>

    /**
     * tournamentId is nullable, and page picks which page of matches is returned.
     */
    suspend fun getFootballMatches(tournamentId: String?, page: Int): Result<List<FootballMatch>, ErrorModel>

    suspend fun getFootballMatchCard(id: Long): Result<FootballMatch, ErrorModel>

    suspend fun getFootballEvents(id: Long): Result<List<FootballEvent>, ErrorModel>

    suspend fun getFootballHighlights(id: Long): Result<List<FootballHighlight>, ErrorModel>

    suspend fun getFootballLineups(id: Long): Result<FootballLineupEntity, ErrorModel>

    suspend fun getFootballStandings(id: Long): Result<FootballStandings, ErrorModel>

    suspend fun getFootballRounds(): Result<List<FootballRound>, ErrorModel>
}
