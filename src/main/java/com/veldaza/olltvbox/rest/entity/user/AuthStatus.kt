package com.veldaza.olltvbox.rest.entity.user

import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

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
    var pusherData: JSONObject?
) {

    /**
     * A null account also counts as authorized; only an empty string means not authorized.
     */
    val isAuthorized: Boolean
        get() = "" != account

    fun isPromo(): Boolean {
        return "1" == promo
    }

    fun getEmail(): String? {
        return pusherData?.let {
            // getString throws when the key is missing, so a missing email yields null.
            try {
                it.getString("email")
            } catch (e: JSONException) {
                null
            }
        }
    }
}
