package com.dorvonor.app.ui.football.entity

/**
 * Название: PlayerInfo
 * Информация: Даные о игроке
 */
data class PlayerInfo(
    val id: Long,
    val surname: String,
    val playerNumber: Int,
    val playerPosition: Int = 0,
    val activityItems: ArrayList<PlayerActivityItem> = ArrayList(),
    var isReplacementPlayer: Boolean? = false
)
