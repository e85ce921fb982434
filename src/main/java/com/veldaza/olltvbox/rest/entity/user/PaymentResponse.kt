/*
 * Holds a payment result, where isOk needs a status of exactly lowercase "ok".
 */
package com.veldaza.olltvbox.rest.entity.user

data class PaymentResponse(
    val status: String?,
    val message: String?,
    val error: String?,
    val errorCode: String?
) {
    val isOk: Boolean
        get() = "ok" == status
}
