/*
 * One standings row; isNowActive alone is mutable and non-nullable.
 */
package com.dorvonor.domain.model.football

data class Table(
    val diff: Int?,
    val drawn: Int?,
    val lost: Int?,
    val played: Int?,
    val points: Int?,
    val team: TeamsParameters?,
    val won: Int?,
    var isNowActive: Boolean
)
