/*
 * Carries one menu list item as a plain value: text, duration, rating, genre, person and country
 * lists, image fields, age and a TvEpg entry.
 */
package com.dorvonor.domain.model.menu

import com.dorvonor.domain.model.country.CountryEntity
import com.dorvonor.domain.model.profile.Age
import com.dorvonor.domain.model.tv.TvEpg

/**
 * Every property is nullable and defaults to null, so any subset may be passed, and data-class
 * equality compares all of them.
 */
data class ListItemEntity(
    val id: Long? = null,
    val title: String? = null,
    val originalTitle: String? = null,
    val description: String? = null,
    val duration: Long? = null,
    val rating: Float? = null,
    val genres: List<GenreEntity>? = null,
    val persons: List <PersonEntity>? = null,
    val type: Int? = null,
    val year: String? = null,
    val cover: String? = null,
    val poster: String? = null,
    val posterTitle: String? = null,
    val age: Age? = null,
    val countries: List<CountryEntity>? = null,
    val epgItem: TvEpg? = null,
    val synopsis: String? = null,
)
