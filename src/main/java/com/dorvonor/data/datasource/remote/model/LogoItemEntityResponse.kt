/*
 * Gson model for a marker's logo, read from the JSON keys bgcolor and image, both nullable
 * strings.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class LogoItemEntityResponse(
    @SerializedName("bgcolor")
    val bgcolor: String?,
    @SerializedName("image")
    val image: String?
)
