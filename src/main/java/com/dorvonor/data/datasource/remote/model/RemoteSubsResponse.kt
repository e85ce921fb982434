/*
 * Gson model of a list of RemoteSub entries under the key list.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class RemoteSubsResponse(
    @SerializedName("list") val list: List<RemoteSub>?
)
