/*
 * Declares storage for VOD season lists keyed by id and series lists keyed by season id.
 */
package com.dorvonor.domain.cache

import com.dorvonor.domain.model.menu.SeasonEntityList
import com.dorvonor.domain.model.menu.SeriesEntityList

interface VodCacheRepository {

    fun setVodSeason(id: Long, seasonList: SeasonEntityList)

    fun getVodSeason(id: Long): SeasonEntityList?

    fun setVodSeries(seasonId: Long, page: Int, seasonItem: SeriesEntityList)

    /**
     * Reads by season id alone; there is no page argument, unlike setVodSeries.
     */
    fun getVodSeries(seasonId: Long): SeriesEntityList?
}
