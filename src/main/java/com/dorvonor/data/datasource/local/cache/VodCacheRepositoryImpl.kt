/*
 * Caches pages of series episodes per season id and season lists per id in memory. Getters return
 * copy() of the stored entry. Episode pages are merged into the first stored entry, while season
 * lists are replaced outright.
 */
package com.dorvonor.data.datasource.local.cache

import com.dorvonor.domain.cache.VodCacheRepository
import com.dorvonor.domain.model.menu.SeasonEntityList
import com.dorvonor.domain.model.menu.SeriesEntity
import com.dorvonor.domain.model.menu.SeriesEntityList

class VodCacheRepositoryImpl : VodCacheRepository {
    private var seasonEpisodes = HashMap<Long, SeriesEntityList>()
    private var seasons = HashMap<Long, SeasonEntityList>()

    override fun getVodSeries(seasonId: Long): SeriesEntityList? = seasonEpisodes[seasonId]?.copy()

    override fun setVodSeries(seasonId: Long,page: Int, seasonItem: SeriesEntityList) {
        // Later pages are appended to the stored list, then duplicates by id are dropped, keeping
        // the first one seen. Example: stored [a,b] plus page [b,c] gives [a,b,c]. hasMore and
        // page then take the newest values.
        seasonEpisodes[seasonId]?.let { curr ->
            seasonItem.list?.let {
                (curr.list as ArrayList<SeriesEntity>).addAll(it)
            }
            seasonItem.list?.let {
                val merged = curr.list as ArrayList<SeriesEntity>
                val unique = merged.distinctBy { e -> e.id }
                merged.clear()
                merged.addAll(unique)
            }
            curr.hasMore = seasonItem.hasMore
            curr.page = page
        } ?: run{
            // The first page for a season becomes the entry that all later pages merge into.
            seasonEpisodes[seasonId] = seasonItem
        }
    }

    override fun getVodSeason(id: Long): SeasonEntityList? = seasons[id]?.copy()

    override fun setVodSeason(id: Long, seasonList: SeasonEntityList) {
        seasons[id] = seasonList
    }
}
