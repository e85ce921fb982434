/*
 * Holds a match round's nullable id, title and Long tournament value.
 */
package com.dorvonor.domain.model.football

data class FootballMatchRound(
    val id: Long?, val title: String?, val tournament: Long?
)
