/*
 * Gson model of search results split into three groups: vod items, persons and epg entries.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class SearchDataResponse(
    @SerializedName("vod") val vod: ListResponse?,
    @SerializedName("persons") val persons: PersonSearchDataResponse?,
    @SerializedName("epg") val epg: TvEpgListResponse?
)
