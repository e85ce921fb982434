/*
 * Immutable id and title pair, both nullable and null by default.
 */
package com.dorvonor.domain.model.menu

data class TagsItemEntity(
    val id: Int? = null,
    val title: String? = null
)
