package com.dorvonor.app.ui.football.entity

/**
 * Название: TeamLineup
 * Информация: Составы
 */
data class TeamLineup(
        val teamTitle: String,// Тайтл тим 1 или тим2
        val playersPositionStructure: String,// Расстановка игроков
        val imgUrl: String,// Лого ФК
        val goals: Int,// голы
        val players: List<Player> = emptyList(),// Игроки основного состава
        val sparePlayers: List<Player> = emptyList()// Запасные игроки
) {
}
