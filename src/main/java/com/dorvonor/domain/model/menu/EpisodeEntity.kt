/*
 * Holds an id and a season, both nullable Longs with no defaults, so both must be passed.
 */
package com.dorvonor.domain.model.menu

data class EpisodeEntity(
    val id: Long?,
    val season: Long?
)
