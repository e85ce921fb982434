/*
 * Gson model of a team: a Long id, a logo entry, its score and its title.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class TeamsResponse(
    @SerializedName("id") val id: Long?,
    @SerializedName("logo") val logo: LogoItemEntityResponse?,
    @SerializedName("score") val score: Int?,
    @SerializedName("title") val title: String?
)
