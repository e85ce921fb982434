/*
 * One lineup entry linking a nullable player to its number and position.
 */
package com.dorvonor.domain.model.football

data class LineupEntity(
    val id: Long?,
    val number: Int?,
    val player: PlayerEntity?,
    val position: Int?,
)
