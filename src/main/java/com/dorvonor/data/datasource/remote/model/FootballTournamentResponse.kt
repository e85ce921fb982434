/*
 * Gson model of football tournament with id, nested logo object and title, all nullable.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class FootballTournamentResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("logo") val logo: LogoItemEntityResponse? = null,
    @SerializedName("title") val title: String? = null
)
