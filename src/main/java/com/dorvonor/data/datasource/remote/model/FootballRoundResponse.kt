/*
 * Gson model of one football round; a missing id, title or tournament stays null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class FootballRoundResponse(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("tournament") val tournament: String? = null
)
