/*
 * Holds a one-time code and its timeout, both nullable.
 */
package com.dorvonor.domain.model

data class AuthActivationOtp(
    val code: String?,
    val timeout: Long?
)
