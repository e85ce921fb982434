/*
 * Immutable season record whose fields all default to null, allowing construction with no
 * arguments.
 */
package com.dorvonor.domain.model.menu

data class SeasonEntity(
    val id: Long? = null,
    val title: String? = null,
    val number: Int? = null
)
