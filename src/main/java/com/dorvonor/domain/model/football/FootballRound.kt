/*
 * Round with Int id and String tournament, unlike FootballMatchRound's Long fields.
 */
package com.dorvonor.domain.model.football

data class FootballRound(
    val id: Int?, val title: String?, val tournament: String?
)
