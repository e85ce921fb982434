/*
 * Gson model for one favorite flag; null when the field is absent.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class AttitudeResponse(
    @SerializedName("favorite")
    val favorite: Boolean?
)
