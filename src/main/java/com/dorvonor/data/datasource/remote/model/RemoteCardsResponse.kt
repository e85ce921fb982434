/*
 * Gson model of a list of RemoteCard entries under the key list.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class RemoteCardsResponse(
    @SerializedName("list") val list: List<RemoteCard>?
)
