/*
 * Holds a genre's numeric id and optional title, which default to 0 and null.
 */
package com.dorvonor.domain.model.genre

data class GenreEntity(
    val id: Int = 0,
    val title: String? = null,
)
