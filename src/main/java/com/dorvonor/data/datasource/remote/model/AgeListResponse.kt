/*
 * Gson model of a list of AgeResponse entries under the key list.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class AgeListResponse(
    @SerializedName("list") val list: List<AgeResponse>?
)
