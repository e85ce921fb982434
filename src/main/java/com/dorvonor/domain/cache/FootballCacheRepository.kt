package com.dorvonor.domain.cache

import com.dorvonor.domain.model.football.FootballTournament

/**
 * findTournament accepts a null id and gives null for an unknown one.
 */
interface FootballCacheRepository {
    fun getFootballTournaments(): ArrayList<FootballTournament>?
    fun saveFootballTournaments(tournaments: List<FootballTournament>?)
    fun findTournament(tournament: Long?): FootballTournament?
    fun clearCacheRepository(): Boolean
}
