/*
 * Holds one list entry as a Kotlin data class whose properties are all nullable and default to
 * null, so a caller sets only the fields that apply, such as text and rating metadata, TV channel
 * or EPG data, or football match and tournament data.
 */
package com.dorvonor.domain.model.menu

import com.dorvonor.domain.model.football.FootballMatch
import com.dorvonor.domain.model.football.FootballTournament
import com.dorvonor.domain.model.tv.TvChannel
import com.dorvonor.domain.model.tv.TvEpg

/**
 * Only image is a var, and equals and hashCode read it, so changing it on an instance already
 * stored in a hashed set or map leaves that instance under its old hash.
 */
data class ListEntity(
    val id: Long? = null,
    val title: String? = null,
    var image: String? = null,
    val originalTitle: String? = null,
    val description: String? = null,
    val duration: Long? = null,
    val position: Long? = null,
    val episodeToContinue: EpisodeEntity? = null,
    val rating: Float? = null,
    val genres: List<GenreEntity>? = null,
    val persons: List<PersonEntity>? = null,
    val type: Int? = null,
    val year: String? = null,
    val cover: String? = null,
    val poster: String? = null,
    val posterTitle: String? = null,
    val item: ListItemEntity? = null,
    val itemId: Long? = null,
    val epg: List<TvEpg>? = null,
    val epgItem: TvEpg? = null,
    val channel: TvChannel? = null,
    val logo: LogoItemEntity?= null,
    val subs: SubsItemEntity?= null,
    val synopsis: String? = null,
    val markers: List<MarkersItemEntity>? = null,
    val footballMatch: FootballMatch? = null,
    val footballTournament: FootballTournament? = null

)
