/*
 * Holds a list of purchases, where success needs a status of exactly lowercase "ok".
 */
package com.veldaza.olltvbox.rest.entity.user

data class PromoEntity(
    val status: String?,
    val message: String?,
    val purchases: List<NameEntity>?
) {
    val isOk: Boolean
        get() = "ok" == status
}
