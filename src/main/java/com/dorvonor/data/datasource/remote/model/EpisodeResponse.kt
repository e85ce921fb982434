/*
 * Gson model pairing an episode id with its season; both values are nullable Longs.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class EpisodeResponse (
    @SerializedName("id") val id: Long?,
    @SerializedName("season") val season: Long?,
)
