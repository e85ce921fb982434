package com.dorvonor.domain.model

/**
 * The access and refresh JWTs; kept in the preferences as JSON.
 */
data class JwtToken(
    val accessToken: String? = null,
    val refreshToken: String? = null
) {
    val access: String?
        get() = accessToken

    val refresh: String?
        get() = refreshToken

    fun isNotEmpty(): Boolean = !accessToken.isNullOrEmpty()
}
