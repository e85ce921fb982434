/*
 * Keeps the football tournament list in memory along with an id index, so lookups by id skip a
 * list scan. saveFootballTournaments rebuilds the index every time it replaces the list.
 * getFootballTournaments returns a shallow clone. The clear flag is read from preferences, not
 * from memory.
 */
package com.dorvonor.data.datasource.local.cache

import com.dorvonor.data.datasource.local.preference.PrefsDataSource
import com.dorvonor.domain.cache.FootballCacheRepository
import com.dorvonor.domain.model.football.FootballTournament

class FootballCacheRepositoryImpl(
    val pref: PrefsDataSource,
) : FootballCacheRepository {
    private var tournaments: ArrayList<FootballTournament>? = null
    private val tournamentMap = HashMap<Long, FootballTournament>()

    @Suppress("UNCHECKED_CAST")
    override fun getFootballTournaments(): ArrayList<FootballTournament>? =
        tournaments?.clone() as ArrayList<FootballTournament>?

    override fun saveFootballTournaments(list: List<FootballTournament>?) {
        tournaments = list as ArrayList<FootballTournament>?
        tournamentMap.clear()
        tournaments?.let { tournaments ->
            tournaments.forEach {
                // Tournaments with a null id stay in the list but are left out of the index, so
                // findTournament cannot find them.
                it.id?.let { id -> tournamentMap[id] = it }
            }
        }
    }

    /**
     * A null id returns null without touching the map.
     */
    override fun findTournament(tournament: Long?) =
        tournament?.let { tournamentMap[tournament] }

    override fun clearCacheRepository(): Boolean = pref.clearFootballRepository
}
