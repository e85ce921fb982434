/*
 * Immutable genre record of id, title and type strings, compared by value.
 */
package com.veldaza.olltvbox.rest.entity.vod

data class VodGenreItemEntity(
        val id: String,
        val title: String,
        val type: String
)
