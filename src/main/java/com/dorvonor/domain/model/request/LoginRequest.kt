/*
 * Holds the login and pass strings, either of which may be null.
 */
package com.dorvonor.domain.model.request

class LoginRequest(val login: String?, val pass: String?)
