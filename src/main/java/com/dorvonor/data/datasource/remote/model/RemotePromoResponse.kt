/*
 * Gson wrapper putting RemotePromo under the key promo; null when absent.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class RemotePromoResponse(
    @SerializedName("promo") val promo: RemotePromo?
)
