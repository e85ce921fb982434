/*
 * Pairs nullable away and home team parameters for one match.
 */
package com.dorvonor.domain.model.football

data class FootballMatchTeams(
    val away: TeamsParameters?, val home: TeamsParameters?
)
