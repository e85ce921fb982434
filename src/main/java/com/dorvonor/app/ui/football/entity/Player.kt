/*
 * A player with mutable replacement minute and replacement player fields, both null by default.
 */
package com.dorvonor.app.ui.football.entity

data class Player(
    val id: Long?,
    val playerInfo: PlayerInfo,
    var replacementMinute: Int? = null,
    var replacementPlayer: PlayerInfo? = null
)
