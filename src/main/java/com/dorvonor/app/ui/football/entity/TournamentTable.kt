package com.dorvonor.app.ui.football.entity

import com.dorvonor.domain.model.football.FootballStandings

/**
 * Название: TournamentTable
 * Информация: Турнирная таблица
 */
data class TournamentTable(
        val title: String? = null,
        val standings: List<FootballStandings>? = null
)
