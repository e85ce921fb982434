/*
 * Gson model for one urlMatrix value: a base URL plus low, middle and high variants.
 */
package com.veldaza.olltvbox.rest

import com.google.gson.annotations.SerializedName

class LangsUrlEntity {
    @SerializedName("")
    var baseURL: String? = null
    @SerializedName("low")
    var lowURL: String? = null
    @SerializedName("middle")
    var middleURL: String? = null
    @SerializedName("high")
    var highURL: String? = null
}
