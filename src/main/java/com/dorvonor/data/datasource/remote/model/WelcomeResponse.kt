/*
 * Top-level Gson result pairing a kind string with one nested page entry, both nullable.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class WelcomeResponse (
    @SerializedName("kind") val kind : String?,
    @SerializedName("page" ) val page : WelcomeEntityResponse?
)
