/*
 * Nullable live match timing and status; isUEFA is false for null type.
 */
package com.dorvonor.domain.model.football

import java.util.Date

data class FootballMatchLive(
    val id: Long?, val start: Date?, val status: Int?, val stop: Date?, val type:Int?,

    ){

    fun isUEFA() = type != null && type  == 14


}
