/*
 * Carries a payment's numeric identifier and status, both of which may be null.
 */
package com.dorvonor.domain.model.pay

data class Pay(
    val id: Int?,
    val status: Int?
)
