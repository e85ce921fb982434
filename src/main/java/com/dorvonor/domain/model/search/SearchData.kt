/*
 * Groups search results into video items, people and programme-guide entries; any of the three
 * lists may be null.
 */
package com.dorvonor.domain.model.search

import com.dorvonor.domain.model.menu.ListEntity
import com.dorvonor.domain.model.menu.PersonEntity
import com.dorvonor.domain.model.tv.TvEpg

data class SearchData(
    val vod: List<ListEntity>?,
    val persons: List<PersonEntity>?,
    val epg: List<TvEpg>?
)
