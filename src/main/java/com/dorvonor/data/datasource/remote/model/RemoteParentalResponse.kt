/*
 * Gson wrapper putting RemoteParental under the key info; null when absent.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class RemoteParentalResponse(
    @SerializedName("info") val info: RemoteParental?
)
