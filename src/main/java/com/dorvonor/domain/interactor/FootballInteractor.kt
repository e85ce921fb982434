/*
 * Builds football data from three sources: the remote football repository, a tournament cache and
 * a background repository. Tournament lists come from the cache and are refetched when the cache
 * is empty or clearCacheRepository() returns true. getFootballMatches relies on that call to fill
 * the cache before it looks up each match's tournament. The live and future lists filter the first
 * page of getFootballMatches. Where a result is transformed into ListEntity rows, a failure is
 * replaced by ErrorStatus.BadResponse, while the poster lookup never fails.
 */
package com.dorvonor.domain.interactor

import com.dorvonor.domain.cache.FootballCacheRepository
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.ErrorStatus
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.football.FootballEvent
import com.dorvonor.domain.model.football.FootballHighlight
import com.dorvonor.domain.model.football.FootballLineupEntity
import com.dorvonor.domain.model.football.FootballMatch
import com.dorvonor.domain.model.football.FootballRound
import com.dorvonor.domain.model.football.FootballStandings
import com.dorvonor.domain.model.football.FootballTournament
import com.dorvonor.domain.model.menu.ListEntity
import com.dorvonor.domain.repository.BackgroundRepository
import com.dorvonor.domain.repository.FootballRepository

class FootballInteractor(
    private val footballRepository: FootballRepository,
    private val backgroundRepository: BackgroundRepository,
    private val footballCacheRepository: FootballCacheRepository
) {

    suspend fun getFootballMatches(
        tournamentId: String? = null,
        page: Int
    ): Result<List<ListEntity>, ErrorModel> {

        // Called first so the tournament cache is filled before the lookups below; its own failure
        // does not stop the match request.
        val tournaments = getFootballTournaments()

        return when (val result = footballRepository.getFootballMatches(tournamentId, page)) {
            is Success -> {

                // Tournaments are attached only when that fetch succeeded; otherwise each match
                // keeps whatever tournament it already had.
                if (tournaments is Success) {
                    result.payload?.forEach {
                        // The id comes from the match's round and is null when the match has no
                        // round.
                        val id = it.round?.tournament

                        it.tournament = footballCacheRepository.findTournament(id)
                    }
                }

                // A null payload yields Success(null) rather than an empty list.
                val data = result.payload?.map {
                    ListEntity(footballMatch = it)
                }

                Success(data)
            }

            is Failure -> Failure(ErrorModel(ErrorStatus.BadResponse))
        }
    }

    suspend fun getFootballLiveMatches(): Result<List<ListEntity>, ErrorModel> {

        // Only page 0 is filtered, so live matches on later pages are not returned; a null payload
        // gives an empty list.
        return when (val result = getFootballMatches(page = 0)) {
            is Success -> {
                val data = mutableListOf<ListEntity>()

                result.payload?.forEach {
                    if (it.footballMatch?.isLive == true) {
                        data.add(it)
                    }
                }

                Success(data)
            }

            is Failure -> Failure(ErrorModel(ErrorStatus.BadResponse))
        }
    }

    suspend fun getFootballFutureMatches(tournamentId: String? = null): Result<List<ListEntity>, ErrorModel> {

        // Same filter as the live list, keeping matches whose isNotStarted is true from page 0 of
        // the given tournament.
        return when (val result = getFootballMatches(tournamentId, page = 0)) {
            is Success -> {
                val data = mutableListOf<ListEntity>()

                result.payload?.forEach {
                    if (it.footballMatch?.isNotStarted == true) {
                        data.add(it)
                    }
                }

                Success(data)
            }

            is Failure -> Failure(ErrorModel(ErrorStatus.BadResponse))
        }
    }

    suspend fun getFootballRounds(): Result<List<FootballRound>, ErrorModel> {
        return footballRepository.getFootballRounds()
    }

    suspend fun getFootballTournaments(): Result<List<FootballTournament>, ErrorModel> {

        val data = footballCacheRepository.getFootballTournaments()

        // For example, a cache holding two tournaments is returned as it is unless
        // clearCacheRepository() returns true, in which case the remote list is fetched instead.
        if (data.isNullOrEmpty() || footballCacheRepository.clearCacheRepository()) {

            val result = footballRepository.getFootballTournaments()

            // Only a successful result is cached; a remote failure is returned with its original
            // error, not mapped to BadResponse as elsewhere.
            if (result is Success) {
                footballCacheRepository.saveFootballTournaments(result.payload)
            }

            return result
        } else {
            return Success(data)
        }
    }

    suspend fun getFootballTournamentsList(): Result<List<ListEntity>, ErrorModel> {
        return when (val result = getFootballTournaments()) {
            is Success -> {

                // Every tournament is unchecked so that the placeholder added below is the only
                // checked row.
                result.payload?.onEach {
                    it.isChecked = false
                }

                val data = result.payload?.map {
                    ListEntity(footballTournament = it)
                }?.toMutableList() ?: mutableListOf()

                // For example, tournaments [A, B] become [placeholder, A, B], with the empty,
                // checked placeholder at index 0.
                data.add(
                    0, ListEntity(
                        footballTournament = FootballTournament(
                            isEmpty = true,
                            isChecked = true
                        )
                    )
                )

                Success(data)
            }

            is Failure -> Failure(ErrorModel(ErrorStatus.BadResponse))
        }
    }

    suspend fun getFootballMatchCard(id: Long): Result<FootballMatch, ErrorModel> {
        return footballRepository.getFootballMatchCard(id)
    }

    suspend fun getFootballEvents(id: Long): Result<List<FootballEvent>, ErrorModel> {
        return footballRepository.getFootballEvents(id)
    }

    suspend fun getFootballLineups(id: Long): Result<FootballLineupEntity, ErrorModel> {
        return footballRepository.getFootballLineups(id)
    }

    suspend fun getFootballStandings(id: Long): Result<FootballStandings, ErrorModel> {
        return footballRepository.getFootballStandings(id)
    }

    suspend fun getFootballHighlights(id: Long): Result<List<FootballHighlight>, ErrorModel> {
        return footballRepository.getFootballHighlights(id)
    }

    /**
     * Always returns Success with exactly one ListEntity. Its image is the first background image
     * when any exist and stays unset otherwise, and a background failure yields the same single
     * blank entry.
     */
    suspend fun getFootballPosters(id: Long): Result<List<ListEntity>, ErrorModel> {

        return when (val result = backgroundRepository.getBackground(id)) {
            is Success -> {
                val data = mutableListOf(
                    ListEntity()
                )
                if (!result.payload?.images.isNullOrEmpty()) {
                    data.first().image = result.payload?.images?.first()
                }

                Success(data)

            }
            is Failure -> Success(
                mutableListOf(
                    ListEntity()
                )
            )
        }
    }
}
