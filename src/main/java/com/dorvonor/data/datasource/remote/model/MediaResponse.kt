/*
 * Top-level Gson wrapper pairing a kind string with one MediaEntityResponse.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Both properties are nullable, so missing keys leave them null.
 */
data class MediaResponse(

    @field:SerializedName("kind")
    val kind: String?,

    @field:SerializedName("media")
    val media: MediaEntityResponse?
)
