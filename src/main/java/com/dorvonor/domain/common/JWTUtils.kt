package com.dorvonor.domain.common

import org.json.JSONObject
import java.util.Base64

class JWTUtils {

    /**
     * The token's expiry ("exp" of its payload, in seconds); 0 when the token cannot be read.
     */
    fun getTimestamp(token: String): Long {
        return try {
            val payload = token.split(".")[1]
            JSONObject(String(Base64.getUrlDecoder().decode(payload))).optLong("exp", 0L)
        } catch (e: Exception) {
            0L
        }
    }
}
