/*
 * Holds a user's authorization state as parsed by Gson, with flags derived from raw string fields
 * and an email read from the loose pusher_data JSON.
 */
package com.veldaza.olltvbox.rest.entity.user

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class AuthStatus(
    val userId: String?,
    val status: String?,
    val account: String?,
    val provider: String?,
    val promo: String?,
    @SerializedName("provider_name")
    val providerPhone: String?,
    @SerializedName("timestamp")
    val serverTimestamp: Long?,
    @SerializedName("trial_duration")
    val trialDuration: Long?,
    @SerializedName("pusher_data")
    var pusherData: JsonObject?
) {

    /**
     * Only an exactly empty account counts as unauthorized; a null account is unequal to "" and so
     * reads as authorized.
     */
    val isAuthorized: Boolean
        get() = "" != account

    fun isPromo(): Boolean {
        return "1" == promo
    }

    fun getEmail(): String? {
        return pusherData?.let {
            // A missing email yields null.
            it.get("email")?.asString
        }
    }
}
