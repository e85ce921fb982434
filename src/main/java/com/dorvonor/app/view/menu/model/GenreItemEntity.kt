/*
 * Holds a genre's id and title, both defaulting to null when omitted.
 */
package com.dorvonor.app.view.menu.model

data class GenreItemEntity(
    val id: Int? = null,
    val title: String? = null
)
