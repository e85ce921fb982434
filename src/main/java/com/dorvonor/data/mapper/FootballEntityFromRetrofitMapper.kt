/*
 * Converts remote football API responses, each wrapped in RemoteResponse, into domain models for
 * matches, rounds, tournaments, events, lineups, standings and highlights. Each public function
 * returns a new anonymous DataMapper whose map reads the result payload through safe calls, so a
 * missing result or nested object gives null fields or a null list instead of throwing.
 * Second-based timestamps pass through parseDate to become Date values. Event conversion lives in
 * mapFootballEvent, and both the events-list and highlights mappers call it for each item.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.remote.model.FootballEventResponse
import com.dorvonor.data.datasource.remote.model.FootballEventSubTypeResponse
import com.dorvonor.data.datasource.remote.model.FootballEventTypeResponse
import com.dorvonor.data.datasource.remote.model.FootballEventsResponse
import com.dorvonor.data.datasource.remote.model.FootballHighlightsResponse
import com.dorvonor.data.datasource.remote.model.FootballLineupsResponse
import com.dorvonor.data.datasource.remote.model.FootballMatchCardResponse
import com.dorvonor.data.datasource.remote.model.FootballMatchesResponse
import com.dorvonor.data.datasource.remote.model.FootballRoundsResponse
import com.dorvonor.data.datasource.remote.model.FootballStandingsResponse
import com.dorvonor.data.datasource.remote.model.FootballTournamentsResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.domain.model.football.FootballEvent
import com.dorvonor.domain.model.football.FootballEventProps
import com.dorvonor.domain.model.football.FootballEventSubType
import com.dorvonor.domain.model.football.FootballEventType
import com.dorvonor.domain.model.football.FootballHighlight
import com.dorvonor.domain.model.football.FootballLineupEntity
import com.dorvonor.domain.model.football.FootballMatch
import com.dorvonor.domain.model.football.FootballMatchLive
import com.dorvonor.domain.model.football.FootballMatchRound
import com.dorvonor.domain.model.football.FootballMatchTeams
import com.dorvonor.domain.model.football.FootballRound
import com.dorvonor.domain.model.football.FootballStandings
import com.dorvonor.domain.model.football.FootballTournament
import com.dorvonor.domain.model.football.LineupEntity
import com.dorvonor.domain.model.football.PlayerEntity
import com.dorvonor.domain.model.football.Table
import com.dorvonor.domain.model.football.TeamLineupEntity
import com.dorvonor.domain.model.football.TeamsParameters
import com.dorvonor.domain.model.menu.LogoItemEntity
import com.dorvonor.domain.model.menu.OfferItemEntity
import com.dorvonor.domain.model.menu.SubsItemEntity
import java.util.Calendar
import java.util.Date

class FootballEntityFromRetrofitMapper {

    /**
     * Returns null when result or its list is null and an empty list for an empty list, keeping
     * the server's order. The live, round, teams, logo, subs and offer wrappers are built for
     * every match even when the source part is null, so callers get objects whose fields are all
     * null rather than null wrappers.
     */
    fun mapFootballMatches() = object : DataMapper<RemoteResponse<FootballMatchesResponse>, List<FootballMatch>?> {
        override fun map(input: RemoteResponse<FootballMatchesResponse>): List<FootballMatch>? {
            // start is used twice: startDate is it converted to a Date, and startTimestamp keeps
            // the raw seconds. From period only start is kept.
            return input.result?.list?.map { match ->
                FootballMatch(
                    id = match.id,
                    item = match.item,
                    live = FootballMatchLive(
                        id = match.live?.id,
                        start = parseDate(match.live?.start),
                        status = match.live?.status,
                        stop = parseDate(match.live?.stop),
                        type = match.live?.type
                    ),
                    round = FootballMatchRound(
                        id = match.round?.id,
                        title = match.round?.title,
                        tournament = match.round?.tournament
                    ),
                    startDate = parseDate(match.start),
                    startTimestamp = match.start,
                    status = match.status,
                    teams = FootballMatchTeams(
                        away = TeamsParameters(
                            id = match.teams?.away?.id,
                            logo = LogoItemEntity(match.teams?.away?.logo?.bgcolor, match.teams?.away?.logo?.image),
                            score = match.teams?.away?.score,
                            title = match.teams?.away?.title
                        ),
                        home = TeamsParameters(
                            id = match.teams?.home?.id,
                            logo = LogoItemEntity(match.teams?.home?.logo?.bgcolor, match.teams?.home?.logo?.image),
                            score = match.teams?.home?.score,
                            title = match.teams?.home?.title
                        )
                    ),
                    subs = SubsItemEntity(
                        id = match.subs?.id,
                        title = match.subs?.title,
                        duration = match.subs?.duration,
                        price = match.subs?.price,
                        type = match.subs?.type,
                        tariff = match.subs?.tariff,
                        offer = OfferItemEntity(
                            id = match.subs?.offer?.id,
                            duration = match.subs?.offer?.duration,
                            price = match.subs?.offer?.price
                        )
                    ),
                    period = match.period?.start
                )
            }
        }
    }

    /**
     * Never returns null. If result or match is missing, the FootballMatch still has live, round
     * and teams wrappers, all of whose fields are null. Unlike the list mapper, subs is left null
     * here when the response has no subs, so code that handles both sources must allow both
     * shapes.
     */
    fun mapFootballCard() = object : DataMapper<RemoteResponse<FootballMatchCardResponse>, FootballMatch>{
        override fun map(input: RemoteResponse<FootballMatchCardResponse>): FootballMatch {
            // match may be null, which is why every read below goes through a safe call.
            val match = input.result?.match
            return FootballMatch(
                id = match?.id,
                item = match?.item,
                live = FootballMatchLive(
                    id = match?.live?.id,
                    start = parseDate(match?.live?.start),
                    status = match?.live?.status,
                    stop = parseDate(match?.live?.stop),
                    type = match?.live?.type
                ),
                round = FootballMatchRound(
                    id = match?.round?.id,
                    title = match?.round?.title,
                    tournament = match?.round?.tournament
                ),
                startDate = parseDate(match?.start),
                startTimestamp = match?.start,
                status = match?.status,
                teams = FootballMatchTeams(
                    away = TeamsParameters(
                        id = match?.teams?.away?.id,
                        logo = LogoItemEntity(match?.teams?.away?.logo?.bgcolor, match?.teams?.away?.logo?.image),
                        score = match?.teams?.away?.score,
                        title = match?.teams?.away?.title
                    ),
                    home = TeamsParameters(
                        id = match?.teams?.home?.id,
                        logo = LogoItemEntity(match?.teams?.home?.logo?.bgcolor, match?.teams?.home?.logo?.image),
                        score = match?.teams?.home?.score,
                        title = match?.teams?.home?.title
                    )
                ),
                subs = match?.subs?.let { offer ->
                    SubsItemEntity(
                        id = offer.id,
                        title = offer.title,
                        duration = offer.duration,
                        price = offer.price,
                        type = offer.type,
                        tariff = offer.tariff,
                        offer = OfferItemEntity(
                            id = offer.offer?.id,
                            duration = offer.offer?.duration,
                            price = offer.offer?.price
                        )
                    )
                },
                period = match?.period?.start
            )
        }

    }
    @Synchronized
    fun parseDate(date: Long?): Date? = date?.let {
        // let is inline, so this return exits parseDate itself and not only the lambda.
        return Calendar.getInstance().apply {
            timeInMillis = date * 1000
        }.time
    }
    /**
     * Copies id, title and tournament for each round as they are. Gives null if result or list is
     * absent and keeps list order.
     */
    fun mapFootballRound() =
        object : DataMapper<RemoteResponse<FootballRoundsResponse>, List<FootballRound>?> {
            override fun map(input: RemoteResponse<FootballRoundsResponse>): List<FootballRound>? {
                return input.result?.list?.map { round ->
                    FootballRound(
                        id = round.id,
                        title = round.title,
                        tournament = round.tournament
                    )
                }
            }
        }

    /**
     * Each tournament always gets a LogoItemEntity, which has null bgcolor and image when the
     * response has no logo.
     */
    fun mapFootballTournaments() =
        object : DataMapper<RemoteResponse<FootballTournamentsResponse>, List<FootballTournament>?> {
            override fun map(input: RemoteResponse<FootballTournamentsResponse>): List<FootballTournament>? {
                return input.result?.list?.map { tournament ->
                    FootballTournament(
                        id = tournament.id,
                        logo = LogoItemEntity(
                            bgcolor = tournament.logo?.bgcolor,
                            image = tournament.logo?.image
                        ),
                        title = tournament.title
                    )
                }
            }
        }

    /**
     * Maps each listed event through mapFootballEvent. A new event mapper object is created for
     * every element because the factory is called inside the lambda. Returns null when result or
     * list is null.
     */
    fun mapFootballEvents() =
        object : DataMapper<RemoteResponse<FootballEventsResponse>, List<FootballEvent>?> {
            override fun map(input: RemoteResponse<FootballEventsResponse>): List<FootballEvent>? {
                return input.result?.list?.map { event ->
                    mapFootballEvent().map(event)
                }
            }
        }

    /**
     * Takes a nullable event and always returns a FootballEvent. On null input every scalar is
     * null, but props and person are still built with null contents. Callers such as the
     * highlights mapper depend on this to pass data.event through without a null check.
     */
    fun mapFootballEvent() = object : DataMapper<FootballEventResponse?, FootballEvent>{
        override fun map(input: FootballEventResponse?): FootballEvent {
            return FootballEvent(
                id = input?.id,
                minute = input?.minute,
                type = when(input?.type){
                    // Only CARD, GOAL and SWAP have domain counterparts. Any other value, or a
                    // missing type, becomes null.
                    FootballEventTypeResponse.CARD -> FootballEventType.CARD
                    FootballEventTypeResponse.GOAL -> FootballEventType.GOAL
                    FootballEventTypeResponse.SWAP -> FootballEventType.SWAP
                    else -> null
                },
                props = FootballEventProps(
                    card = when(input?.props?.card){
                        // The response keeps card and goal values in one subtype enum. This branch
                        // accepts only YELLOW, RED and YELLOW_RED, so a goal value such as PENALTY
                        // sent as card maps to null.
                        FootballEventSubTypeResponse.YELLOW -> FootballEventSubType.YELLOW
                        FootballEventSubTypeResponse.RED -> FootballEventSubType.RED
                        FootballEventSubTypeResponse.YELLOW_RED -> FootballEventSubType.YELLOW_RED
                        else -> null
                    },
                    goal = when(input?.props?.goal){
                        // Only PENALTY and OWN_GOAL are kept for goals, and any other subtype
                        // becomes null. swap below is copied without conversion.
                        FootballEventSubTypeResponse.PENALTY -> FootballEventSubType.PENALTY
                        FootballEventSubTypeResponse.OWN_GOAL -> FootballEventSubType.OWN_GOAL
                        else -> null
                    },
                    swap = input?.props?.swap
                ),
                team = input?.team,
                person = PlayerEntity(
                    id = input?.person?.id,
                    name = input?.person?.name
                )
            )
        }
    }

    /**
     * Never returns null. Home and away are always present as TeamLineupEntity objects built the
     * same way from their own side of the response. formation or players is null when that side or
     * its list is missing.
     */
    fun mapFootballLineups() =
        object : DataMapper<RemoteResponse<FootballLineupsResponse>, FootballLineupEntity> {
            override fun map(input: RemoteResponse<FootballLineupsResponse>): FootballLineupEntity {
                // Each player entry keeps its id, shirt number and position, and the nested player
                // becomes a PlayerEntity even when data.player is null.
                return FootballLineupEntity(
                    away = TeamLineupEntity(
                        formation = input.result?.lineups?.away?.formation,
                        players = input.result?.lineups?.away?.players?.map { data ->
                            LineupEntity(
                                id = data.id,
                                number = data.number,
                                player = PlayerEntity(
                                    id = data.player?.id,
                                    name = data.player?.name
                                ),
                                position = data.position
                            )
                        },
                    ),
                    home = TeamLineupEntity(
                        formation = input.result?.lineups?.home?.formation,
                        players = input.result?.lineups?.home?.players?.map { data ->
                            LineupEntity(
                                id = data.id,
                                number = data.number,
                                player = PlayerEntity(
                                    id = data.player?.id,
                                    name = data.player?.name
                                ),
                                position = data.position
                            )
                        },
                    )
                )
            }
        }

    /**
     * Always returns a FootballStandings. table is null when result or standings is missing, and
     * otherwise has one Table per row in server order.
     */
    fun mapFootballStandings() =
        object : DataMapper<RemoteResponse<FootballStandingsResponse>, FootballStandings> {
            override fun map(input: RemoteResponse<FootballStandingsResponse>): FootballStandings {
                // isNowActive is set to false for every row whatever the input. Each row's team is
                // wrapped in TeamsParameters with its logo and score, in the same way as match
                // teams.
                return FootballStandings(
                    table = input.result?.standings?.map { standings ->
                        Table(
                            diff = standings.diff,
                            drawn = standings.drawn,
                            lost = standings.lost,
                            played = standings.played,
                            points = standings.points,
                            team = TeamsParameters(
                                id = standings.team?.id,
                                logo = LogoItemEntity(
                                    standings.team?.logo?.bgcolor,
                                    standings.team?.logo?.image
                                ),
                                score = standings.team?.score,
                                title = standings.team?.title
                            ),
                            won = standings.won,
                            isNowActive = false
                        )
                    }
                )
            }
        }

    /**
     * Returns null when result or list is absent. event is always non-null because
     * mapFootballEvent accepts a null source event and fills the fields with null, while subs
     * stays null when the highlight has none.
     */
    fun mapFootballHighlights() =
        object : DataMapper<RemoteResponse<FootballHighlightsResponse>, List<FootballHighlight>?>{
            override fun map(input: RemoteResponse<FootballHighlightsResponse>): List<FootballHighlight>? {
                // Each highlight keeps id, image, item and title. The subs block matches the match
                // card's, building an OfferItemEntity even when subs.offer is null.
                return input.result?.list?.map {data ->
                    FootballHighlight(
                        id = data.id,
                        image = data.image,
                        item = data.item,
                        event = mapFootballEvent().map(data.event),
                        title = data.title,
                        subs = data.subs?.let { subs ->
                            SubsItemEntity(
                                id = subs.id,
                                title = subs.title,
                                duration = subs.duration,
                                price = subs.price,
                                type = subs.type,
                                tariff = subs.tariff,
                                offer = OfferItemEntity(
                                    id = subs.offer?.id,
                                    duration = subs.offer?.duration,
                                    price = subs.offer?.price
                                )
                            )
                        }
                    )
                }
            }
        }
}
