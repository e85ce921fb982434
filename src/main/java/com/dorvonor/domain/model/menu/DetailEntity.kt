package com.dorvonor.domain.model.menu

import com.dorvonor.domain.model.country.CountryEntity
import com.dorvonor.domain.model.profile.Age

/**
 * audio, countries and episode have no defaults and must always be passed. audio and countries may
 * be null. All other fields default to null.
 */
data class DetailEntity(
    val age: Age? = null,
    val favorite: Boolean? = null,
    val audio: List<AudioEntity>?,
    val countries: List<CountryEntity>?,
    val id: Long? = null,
    val title: String? = null,
    val originalTitle: String? = null,
    val description: String? = null,
    val duration: Long? = null,
    val rating: Float? = null,
    val genres: List<GenreEntity>? = null,
    val persons: List<PersonEntity>? = null,
    val type: Int? = null,
    val year: String? = null,
    val cover: String? = null,
    val poster: String? = null,
    val posterTitle: String? = null,
    val trailers: List<Long>? = null,
    val season: Int? = null,
    val series: Int? = null,
    val subs: SubsItemEntity? = null,
    val synopsis: String? = null,
    val markers: List<MarkersItemEntity>? = null,
    val tags: List<TagsItemEntity>? = null,
    val position: Long? = null,
    val episode: EpisodeEntity?
)
