/*
 * Collects in one data class the fields a list entry may need: title, rating, genres and persons,
 * series position and season, TV channel and programme guide, or a football match or tournament.
 * Only duration, more, position and itemDuration are non-nullable; the two strings default to
 * empty() and the two Longs to zero.
 */
package com.dorvonor.app.view.menu.model

import com.dorvonor.app.common.empty
import com.dorvonor.domain.model.football.FootballMatch
import com.dorvonor.domain.model.football.FootballTournament
import com.dorvonor.domain.model.menu.EpisodeEntity
import com.dorvonor.domain.model.tv.TvChannel
import com.dorvonor.domain.model.tv.TvEpg

/**
 * Every parameter has a default, so a caller passes only the fields its kind of entry uses, for
 * example just channel and epg for a TV row. Equality, as in any data class, compares all thirty
 * properties, so two entries differing only in position are unequal.
 */
data class ListItemEntity(
    val id: Long? = null,
    val title: String? = null,
    val image: String? = null,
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
    val item: ListItemItemEntity? = null,
    val more: String = empty(),
    val number: Int? = null,
    val seasonId: Long? = null,
    val epg: List<TvEpg>? = null,
    val epgItem: TvEpg? = null,
    val channel: TvChannel? = null,
    val logo: LogoItemItemEntity? = null,
    val subs: SubsItemItemEntity? = null,
    val synopsis: String? = null,
    val markers: List<MarkersItemItemEntity>? = null,
    val footballMatch: FootballMatch? = null,
    val footballTournament: FootballTournament? = null,
    val position: Long = 0,
    val itemDuration: Long = 0,
    val episodeToContinue: EpisodeEntity? = null
)
