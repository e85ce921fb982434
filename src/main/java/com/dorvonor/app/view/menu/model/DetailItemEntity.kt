/*
 * Holds the details of one item for the menu view. Nearly every field is nullable and defaults to
 * null, so an instance can be built from partial data using named arguments.
 */
package com.dorvonor.app.view.menu.model

import com.dorvonor.domain.model.profile.Age

/**
 * Only position and episodeResult are var, so they can change on an existing instance. episode has
 * no default and must always be passed, even as null. position and itemDuration default to 0, not
 * null.
 */
data class DetailItemEntity(
	val age: Age? = null,
	val favorite: Boolean? = null,
	val audio: List<AudioItemEntity>? = null,
	val countries: List<CountryItemEntity>? = null,
	val id: Long? = null,
	val title: String? = null,
	val originalTitle: String? = null,
	val description: String? = null,
	val duration: String? = null,
	val rating: Float? = null,
	val genres: List<GenreItemEntity>? = null,
	val directors: List<PersonItemEntity>? = null,
	val actors: List<PersonItemEntity>? = null,
	val type: Int? = null,
	val year: String? = null,
	val cover: String? = null,
	val poster: String? = null,
	val posterTitle: String? = null,
	val trailers: List<Long>? = null,
	val subs: SubsItemItemEntity? = null,
	val synopsis: String? = null,
	val markers: List<MarkersItemItemEntity>? = null,
	val tags: List<TagsItemItemEntity>? = null,
	var position: Long = 0,
	val itemDuration: Long = 0,
	val episode: Episode?,
	var episodeResult: EpisodeFindResult? = null,
)
