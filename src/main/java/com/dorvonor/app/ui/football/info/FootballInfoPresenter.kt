/*
 * Builds a football match card for the view. loadData fetches the match, tournaments, lineups,
 * standings and events one after another on backgroundContext, then combines them on the launching
 * context. The view gets data only if the match and tournament calls both succeed and the match is
 * non-null. Standings rows for the two playing teams are flagged, and handleLineupData,
 * fillTeamInfo and findPlayer turn lineups plus events into per-team starting and substitute lists
 * carrying activity icons and substitutions.
 */
package com.dorvonor.app.ui.football.info

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.app.ui.football.entity.FootballEventIcon
import com.dorvonor.app.ui.football.entity.GameTeamLineup
import com.dorvonor.app.ui.football.entity.Player
import com.dorvonor.app.ui.football.entity.PlayerActivityItem
import com.dorvonor.app.ui.football.entity.PlayerInfo
import com.dorvonor.app.ui.football.entity.TeamLineup
import com.dorvonor.app.ui.football.entity.TournamentTable
import com.dorvonor.app.ui.football.entity.mapFootballEventType
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.FootballInteractor
import com.dorvonor.domain.model.football.FootballEvent
import com.dorvonor.domain.model.football.FootballLineupEntity
import com.dorvonor.domain.model.football.FootballMatch
import com.dorvonor.domain.model.football.FootballStandings
import com.dorvonor.domain.model.football.FootballTournament
import com.dorvonor.domain.model.football.TeamLineupEntity
import com.dorvonor.domain.model.football.TeamsParameters

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FootballInfoPresenter(
        val footballInteractor: FootballInteractor,
        errorHandler: IErrorHandler) :
        BasePresenter<FootballInfoContract.View>(errorHandler), FootballInfoContract.Presenter {

    override fun loadData(matchId: Long) {
        launch {
            // Each call is awaited before the next starts, and results are checked only after all
            // five return, so a non-Success result does not skip the later calls.
            val result2 = withContext(backgroundContext) {
                footballInteractor.getFootballMatchCard(matchId)
            }

            val result3 = withContext(backgroundContext) {
                footballInteractor.getFootballTournaments()
            }

            val result1 = withContext(backgroundContext) {
                footballInteractor.getFootballLineups(matchId)
            }

            val result = withContext(backgroundContext) {
                footballInteractor.getFootballStandings(matchId)
            }

            val result4 = withContext(backgroundContext) {
                footballInteractor.getFootballEvents(matchId)
            }

            var matchItem: FootballMatch? = null

            if (result2 is Success && result3 is Success) {
                matchItem = result2.payload as FootballMatch?
                val tournamentList = result3.payload as List<FootballTournament>?
                tournamentList?.forEach { item ->
                    val tourId = matchItem?.round?.tournament ?: -1
                    if (item.id != null && tourId == item.id) {
                        matchItem?.tournament = item
                    }
                }
            }

            if (matchItem != null) {
                var lineupsList: FootballLineupEntity? = null
                var eventList: ArrayList<FootballEvent>? = null
                // Lineups and events are used only as a pair: if either call fails, both stay null
                // and handleLineupData returns null, so the view gets no lineup.
                if (result1 is Success && result4 is Success) {
                    lineupsList = result1.payload as FootballLineupEntity?
                    eventList = result4.payload as ArrayList<FootballEvent>?
                }
                val matchTable: TournamentTable?
                var standingsX: FootballStandings? = null
                if (result is Success) {
                    standingsX = result.payload as FootballStandings?
                    if (standingsX != null && (standingsX.table != null)) {
                        // Rows are flagged in place when their team id equals the home or away id;
                        // a missing side id is compared as -1, and a row with a null team id never
                        // equals it.
                        standingsX.table?.forEach { item ->
                            if (item.team?.id == matchItem.teams?.away?.id ?: -1 ||
                                    item.team?.id == matchItem.teams?.home?.id ?: -1) {
                                item.isNowActive = true
                            }
                        }
                    }
                }
                // The table is sent only when it has rows; its title comes from the tournament
                // attached above and is null if none matched.
                if (standingsX != null && (standingsX.table != null) && standingsX.table?.isNotEmpty() == true) {
                    matchTable = TournamentTable(matchItem.tournament?.title, arrayListOf(standingsX))
                } else {
                    matchTable = null
                }

                // If the view is detached (null) by now, the assembled result is dropped.
                view?.initData(handleLineupData(lineupsList, eventList, matchItem), matchTable)
            }
        }
    }

    /**
     * Returns null unless both lists are present; the first team is always home and the second
     * away.
     */
    fun handleLineupData(lineupsList: FootballLineupEntity?, eventList: ArrayList<FootballEvent>?, matchItem: FootballMatch): GameTeamLineup? {
        if (lineupsList != null && eventList != null) {
            val firstTeam = fillTeamInfo(lineupsList.home, matchItem.teams?.home, eventList)
            val secondTeam = fillTeamInfo(lineupsList.away, matchItem.teams?.away, eventList)
            return GameTeamLineup(firstTeam, secondTeam)
        }
        return null
    }

    private fun fillTeamInfo(teamLineup: TeamLineupEntity?, team: TeamsParameters?, eventList: ArrayList<FootballEvent>): TeamLineup {
        //заполняем игроков в составе
        val players = arrayListOf<Player>()
        // Player keeps the lineup entry id, which findPlayer uses for swaps, while PlayerInfo
        // holds the person id that events match against; a missing id, number or position becomes
        // 0.
        teamLineup?.players?.forEach { value ->
            players.add(Player(value.id,
                    PlayerInfo(defIfNull(value.player?.id, 0), defIfNull(value.player?.name), defIfNull(value.number, 0), defIfNull(value.position, 0))))
        }
        //присваиваем игрокам события, кроме замен
        eventList.forEach { event ->
            if (event.team != null && event.team == team?.id) {
                // Only events whose team equals this team's id count; with a null team nothing
                // matches. For example, an event by person 7 at minute 30 adds one activity item
                // with minute 30 to each player whose info id is 7.
                players.forEach { player ->
                    if (event.person?.id == player.playerInfo.id) {
                        val eventType = mapFootballEventType(event)
                        // Unmapped events (null type) are skipped, and swaps are left to the
                        // second pass.
                        if (eventType != null && eventType != FootballEventIcon.SWAP) {
                            player.playerInfo.activityItems.add(PlayerActivityItem(eventType, event.minute))
                        }
                    }
                }
            }
        }
        //отмечаем замены
        eventList.forEach { event ->
            if (event.team != null && event.team == team?.id) {
                players.forEach { player ->
                    if (event.person?.id == player.playerInfo.id) {
                        val eventType = mapFootballEventType(event)
                        if (eventType != null && eventType == FootballEventIcon.SWAP) {
                            // The player named in the swap gets the minute, and replacementPlayer
                            // holds a copy of the incoming player's info flagged as a replacement,
                            // or null when the swap id is not found.
                            player.replacementMinute = event.minute
                            player.replacementPlayer = findPlayer(players, event.props?.swap)?.copy()?.playerInfo?.copy()?.apply { this.isReplacementPlayer = true }
                        }
                    }
                }
            }
        }
        //составляем запасных и стартовый состав
        val startComp = arrayListOf<Player>()
        val substitutes = arrayListOf<Player>()
        players.forEach { player ->
            if (defIfNull(player.playerInfo.playerPosition, 0) == 0) {
                substitutes.add(player)
            } else {
                startComp.add(player)
            }
        }
        // A missing title, formation or logo goes through defIfNull, and a missing score becomes
        // 0.
        val teamResult = TeamLineup(defIfNull(team?.title),
                defIfNull(teamLineup?.formation),
                defIfNull(team?.logo?.image),
                defIfNull(team?.score, 0),
                startComp,
                substitutes)
        return teamResult
    }

    /**
     * Linear search on the lineup entry id; the return inside the inline forEach exits findPlayer
     * with the first match, and a null swap or no match gives null.
     */
    private fun findPlayer(playersList: ArrayList<Player>, swap: Long?): Player? {
        if (swap != null) {
            playersList.forEach { player ->
                if (player.id == swap) {
                    return player
                }
            }
        }
        return null
    }
}
