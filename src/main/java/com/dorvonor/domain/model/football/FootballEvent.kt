/*
 * A single match event: its minute, type, optional detail props, team id and player.
 */
package com.dorvonor.domain.model.football

data class FootballEvent(
    val id: Long?,
    val minute: Int?,
    val type: FootballEventType?,
    val props: FootballEventProps?,
    val team: Long?,
    val person: PlayerEntity?,

    )
