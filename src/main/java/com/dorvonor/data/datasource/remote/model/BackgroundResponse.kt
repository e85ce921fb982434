/*
 * Gson model of a background with an id, image entries that may themselves be null, and transition
 * settings.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class BackgroundResponse(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("images")
    val images: List<String?>?,
    @SerializedName("transition")
    val transition: BackgroundTransitionResponse?
)
