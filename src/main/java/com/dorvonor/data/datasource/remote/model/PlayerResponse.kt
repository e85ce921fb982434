/*
 * Gson model of a player whose fields default to null. The JSON key firstname fills name.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class PlayerResponse(
    @SerializedName("id")
    val id: Long? =null,
    @SerializedName("firstname")
    val name: String? = null
)
