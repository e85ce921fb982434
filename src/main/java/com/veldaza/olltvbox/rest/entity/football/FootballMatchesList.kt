/*
 * Wraps one page of football matches from the "data" array, and exposes the integer hasMore flag
 * through toBool.
 */
package com.veldaza.olltvbox.rest.entity.football

import com.veldaza.olltvbox.util.toBool
import com.google.gson.annotations.SerializedName

data class FootballMatchesList (
        private val hasMore: Int,
        @SerializedName("data")
        val matchesList: List<FootballItemEntity>) {

    fun hasMore() = hasMore.toBool()
}
