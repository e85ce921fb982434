/*
 * Pairs a required season with its series list, which starts null and can be assigned later.
 */
package com.dorvonor.domain.model.menu

data class SeasonStructureItem(
    val season: SeasonEntity,
    var series: SeriesEntityList? = null
)
