/*
 * Gson model of a highlight carrying a nested FootballEventResponse, an item id, image, title and
 * SubsEntityResponse.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class FootballHighlightResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("item") val item: Long? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("event") val event: FootballEventResponse? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subs") val subs: SubsEntityResponse?,
)
