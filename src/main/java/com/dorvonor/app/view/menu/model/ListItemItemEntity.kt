/*
 * A value object for one list entry, built with named arguments: duration defaults to empty() and
 * every other field defaults to null.
 */
package com.dorvonor.app.view.menu.model

import com.dorvonor.app.common.empty
import com.dorvonor.domain.model.profile.Age
import com.dorvonor.domain.model.tv.TvEpg

/**
 * As a data class, two entries are equal only when all seventeen properties match, with nested
 * lists and epgItem compared by their own equals.
 */
data class ListItemItemEntity(
    val id: Long? = null,
    val title: String? = null,
    val originalTitle: String? = null,
    val description: String? = null,
    val duration: String = empty(),
    val rating: Float? = null,
    val genres: List<GenreItemEntity>? = null,
    val persons: List<PersonItemEntity>? = null,
    val type: Int? = null,
    val year: String? = null,
    val cover: String? = null,
    val poster: String? = null,
    val posterTitle: String? = null,
    val age: Age? = null,
    val countries: List<CountryItemEntity>? = null,
    val epgItem: TvEpg? = null,
    val synopsis: String? = null
)
