/*
 * Maps a domain football event to the icon to show next to a player. The branches are checked top
 * to bottom, so the specific card and goal checks must come before the general ones for the same
 * type. Any other event type yields null.
 */
@file:JvmName("GameTeamLineupKt")

package com.dorvonor.app.ui.football.entity

import com.dorvonor.domain.model.football.FootballEvent
import com.dorvonor.domain.model.football.FootballEventSubType
import com.dorvonor.domain.model.football.FootballEventType

fun mapFootballEventType(event: FootballEvent): FootballEventIcon? =
    when {
        event.type == FootballEventType.CARD && event.props?.card == FootballEventSubType.RED ->
            FootballEventIcon.RED
        event.type == FootballEventType.CARD && event.props?.card == FootballEventSubType.YELLOW_RED ->
            FootballEventIcon.YELLOW_RED
        // Any card that is neither red nor yellow-red, including one whose props are null, becomes
        // YELLOW.
        event.type == FootballEventType.CARD ->
            FootballEventIcon.YELLOW
        event.type == FootballEventType.GOAL && event.props?.goal == FootballEventSubType.OWN_GOAL ->
            FootballEventIcon.OWN_GOAL
        // Any goal that is not an own goal, including one whose props are null, maps to PENALTY.
        event.type == FootballEventType.GOAL ->
            FootballEventIcon.PENALTY
        event.type == FootballEventType.SWAP ->
            FootballEventIcon.SWAP
        else -> null
    }
