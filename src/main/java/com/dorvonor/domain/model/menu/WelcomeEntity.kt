/*
 * Holds a welcome item's optional id and title, both defaulting to null.
 */
package com.dorvonor.domain.model.menu

data class WelcomeEntity(
    val id: Int? = null,
    val title: String? = null,
)
