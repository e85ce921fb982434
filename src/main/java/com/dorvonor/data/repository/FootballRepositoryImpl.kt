/*
 * Exposes football data straight from the remote API with no local storage: matches, rounds and
 * tournaments, plus a match card, events, lineups, standings and highlights by id. Every method
 * pairs one API call with the matching factory method of the injected mapper. It returns
 * safeExecute's Result unchanged, so callers handle Success and Failure themselves.
 */
package com.dorvonor.data.repository

import com.dorvonor.data.common.safeExecute
import com.dorvonor.data.datasource.remote.api.FootballApi
import com.dorvonor.data.mapper.FootballEntityFromRetrofitMapper
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.football.FootballEvent
import com.dorvonor.domain.model.football.FootballHighlight
import com.dorvonor.domain.model.football.FootballLineupEntity
import com.dorvonor.domain.model.football.FootballMatch
import com.dorvonor.domain.model.football.FootballRound
import com.dorvonor.domain.model.football.FootballStandings
import com.dorvonor.domain.model.football.FootballTournament
import com.dorvonor.domain.repository.FootballRepository

class FootballRepositoryImpl(
        private val api: FootballApi,
        private val mapper: FootballEntityFromRetrofitMapper
) : FootballRepository {
    /**
     * tournamentId may be null and is forwarded to the API unchanged; page is passed through
     * without any range check here.
     */
    override suspend fun getFootballMatches(
            tournamentId: String?,
            page: Int
    ): Result<List<FootballMatch>, ErrorModel> {
        return safeExecute(
                api.getFootballMatches(tournamentId, page),
                mapper.mapFootballMatches()
        )
    }

    override suspend fun getFootballRounds(): Result<List<FootballRound>, ErrorModel> {
        return safeExecute(api.getFootballRounds(), mapper.mapFootballRound())
    }

    override suspend fun getFootballTournaments(): Result<List<FootballTournament>, ErrorModel> {
        return safeExecute(api.getFootballTournaments(), mapper.mapFootballTournaments())
    }

    /**
     * Unlike getFootballMatches, this maps a single match rather than a list, so a different
     * mapper function is used for the same FootballMatch type.
     */
    override suspend fun getFootballMatchCard(id: Long): Result<FootballMatch, ErrorModel> {
        return safeExecute(api.getFootballMatchCard(id), mapper.mapFootballCard())
    }

    override suspend fun getFootballEvents(id: Long): Result<List<FootballEvent>, ErrorModel> {
        return safeExecute(api.getFootballEvents(id), mapper.mapFootballEvents())
    }

    /**
     * Lineups come back as one FootballLineupEntity, not a list.
     */
    override suspend fun getFootballLineups(id: Long): Result<FootballLineupEntity, ErrorModel> {
        return safeExecute(api.getFootballLineups(id), mapper.mapFootballLineups())
    }

    override suspend fun getFootballStandings(id: Long): Result<FootballStandings, ErrorModel> {
        return safeExecute(api.getFootballStandings(id), mapper.mapFootballStandings())
    }

    override suspend fun getFootballHighlights(id: Long): Result<List<FootballHighlight>, ErrorModel> {
        return safeExecute(api.getFootballHighlights(id), mapper.mapFootballHighlights())
    }
}
