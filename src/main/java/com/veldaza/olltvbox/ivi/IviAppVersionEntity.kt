/*
 * Gson model of a response whose data sits under a "result" object. The getters unwrap that nested
 * object, so callers never touch ResultEntity and get nulls when "result" is missing.
 */
package com.veldaza.olltvbox.ivi

import com.google.gson.annotations.SerializedName

class IviAppVersionEntity {
    @SerializedName("result")
    private var result: ResultEntity? = null

    fun getTimestamp(): Long? = result?.timestamp

    fun getCountryCode(): String? = result?.countryCode

    fun getCountryName(): String? = result?.countryName

    fun getUserAbBucket(): String? = result?.userAbBucket

    /**
     * Returns -1 when no "result" object was parsed; a result without "actual_app_version" yields
     * 0, the Int default.
     */
    fun getActualAppVersion(): Int = result?.actualAppVersion ?: -1

    private inner class ResultEntity {
        @SerializedName("timestamp")
        internal var timestamp: Long = 0
        @SerializedName("country_code")
        internal var countryCode: String? = null
        @SerializedName("country_name")
        internal var countryName: String? = null
        @SerializedName("user_ab_bucket")
        internal var userAbBucket: String? = null
        @SerializedName("actual_app_version")
        internal var actualAppVersion: Int = 0
    }
}
