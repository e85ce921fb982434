/*
 * Page entry with a nullable id and title, parsed by Gson; absent keys arrive null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class WelcomeEntityResponse (
    @SerializedName("id"    ) val id    : Int?,
    @SerializedName("title") val title : String?
)
