/*
 * Holds a team's formation and its players' lineup entries, both nullable.
 */
package com.dorvonor.domain.model.football

data class TeamLineupEntity(
    val formation: String?,
    val players: List<LineupEntity>?,
)
