/*
 * Holds a login, a code and an otp string, each nullable.
 */
package com.dorvonor.domain.model.request

class ProviderLoginRequest(val login: String?, val code: String?, val otp: String?)
