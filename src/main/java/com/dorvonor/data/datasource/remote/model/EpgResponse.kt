/*
 * Gson model of one Epg entry keyed by id and channel; every field is nullable, so callers must
 * handle any absent key.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class EpgResponse(
    @SerializedName("id")  val id: Long?,
    @SerializedName("channel")  val channel: Long?,
    @SerializedName("title")  val title: String?,
    @SerializedName("start")  val start: Long?,
    @SerializedName("stop")  val stop: Long?,
    @SerializedName("catalog")  val catalog: Long?,
    @SerializedName("description")  val description: String?,
    @SerializedName("subtitle")  val subtitle: String?,
    @SerializedName("dvr")  val dvr: Boolean?,
)
