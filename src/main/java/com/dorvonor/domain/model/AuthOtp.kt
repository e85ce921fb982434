/*
 * Groups king, a JwtToken and an AuthActivationOtp, each possibly null.
 */
package com.dorvonor.domain.model

data class AuthOtp(
    val king: String?,
    val jwt: JwtToken?,
    val otp: AuthActivationOtp?
)
