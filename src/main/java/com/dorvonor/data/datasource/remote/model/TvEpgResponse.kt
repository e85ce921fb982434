/*
 * Gson maps one EPG entry's JSON keys onto these properties.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor, and Gson leaves
 * any key absent from the JSON at its default value.
 */
data class TvEpgResponse(
    @SerializedName("id")
    val id: Long = 0L,
    @SerializedName("channel")
    val channel: Long = 0L,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("start")
    val start: Long = 0L,
    @SerializedName("stop")
    val stop: Long = 0L,
    @SerializedName("catalog")
    val catalog: Long = 0L,
    @SerializedName("description")
    val description: String = "",
    @SerializedName("subtitle")
    val subtitle: String = "",
    @SerializedName("dvr")
    val dvr: Boolean = false
)
