/*
 * Holds a genre's id and title; both are nullable and default to null.
 */
package com.dorvonor.domain.model.menu

data class GenreEntity(
    val id: Int? = null,
    val title: String? = null
)
