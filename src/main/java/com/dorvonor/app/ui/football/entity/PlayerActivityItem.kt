/*
 * One event shown for a player: its icon type and an optional minute.
 */
package com.dorvonor.app.ui.football.entity

data class PlayerActivityItem(
    val type: FootballEventIcon,
    val minute: Int?
)
