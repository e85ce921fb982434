/*
 * Gson model holding the adsUrl field; a missing key leaves it null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class AdsEntityResponse(
    @SerializedName("adsUrl") val adsUrl: String?
)
