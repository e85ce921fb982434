/*
 * A match lineup that holds an optional team lineup for each side, home and away.
 */
package com.dorvonor.domain.model.football

data class FootballLineupEntity(
    val away: TeamLineupEntity?,
    val home: TeamLineupEntity?
)
