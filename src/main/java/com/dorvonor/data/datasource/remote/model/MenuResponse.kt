package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Absent keys leave fields null.
 */
data class MenuResponse(
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("menu")
    val menu: Map<String, MenuEntityResponse>?,
    @SerializedName("order")
    val order: Map<String, String>?
)
