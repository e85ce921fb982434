/*
 * Standings table rows, optionally grouped; group defaults to null when omitted.
 */
package com.dorvonor.domain.model.football

data class FootballStandings(
    val group: String? = null,
    val table: List<Table>?
)
