/*
 * Holds one person's id, names, image and numeric occupation, each nullable.
 */
package com.dorvonor.domain.model.menu

data class PersonEntity(
    val id: Int? = null,
    val firstname: String? = null,
    val lastname: String? = null,
    val image: String? = null,
    val occupation: Int? = null
)
