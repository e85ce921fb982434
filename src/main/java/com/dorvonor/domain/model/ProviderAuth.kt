package com.dorvonor.domain.model

/**
 * A partner sign-in's answer: the server's message and the token it issued.
 */
class ProviderAuth(val message: String?, token: JwtToken?) {
    val jwtToken: JwtToken? = token
}
