/*
 * Holds a login response whose status and promo flags are read as exact string matches.
 */
package com.veldaza.olltvbox.rest.entity.user

data class LoginEntity(
    val id: String?,
    val message: String?,
    val error: String?,
    val userId: String?,
    val status: String?,
    val samsungPromo: String?,
    val errorCode: String?
) {
    /**
     * This is case-sensitive, so "ok" or a null status means not authorized.
     */
    val isAuthorized: Boolean
        get() = OK_STATUS == status

    fun isSamsungPromo(): Boolean {
        return "1" == samsungPromo
    }

    companion object {
        val OK_STATUS = "OK"
    }
}
