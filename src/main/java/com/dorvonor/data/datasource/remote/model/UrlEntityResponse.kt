/*
 * Holds one URL entry's address, audio, quality and type as Gson parses it; every field is
 * nullable and defaults to null, so absent keys stay null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class UrlEntityResponse (
    @SerializedName("address" ) val address : String? = null,
    @SerializedName("audio"   ) val audio   : Int?    = null,
    @SerializedName("quality" ) val quality : String? = null,
    @SerializedName("type"    ) val type    : String? = null
)
