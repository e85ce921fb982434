/*
 * Holds a user's account, contact and name fields, all nullable.
 */
package com.dorvonor.domain.model.profile

data class Profile(
    val account: String?,
    val balance: String?,
    val email: String?,
    val image: String?,
    val phone: String?,
    val firstName: String?,
    val lastName: String?,
) {
    /**
     * A null part becomes empty, so firstName "A" with lastName null gives "A " with a trailing
     * space.
     */
    val name: String
        get() = "${firstName ?: ""} ${lastName ?: ""}"
}
