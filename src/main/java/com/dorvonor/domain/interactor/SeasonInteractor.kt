/*
 * Serves seasons and episode pages by checking VodCacheRepository before SeasonRepository, then
 * writing successful payloads back to the cache. Series lists are read from the cache only for
 * page 0.
 */
package com.dorvonor.domain.interactor

import com.dorvonor.domain.cache.VodCacheRepository
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.menu.SeasonEntityList
import com.dorvonor.domain.model.menu.SeriesEntityList
import com.dorvonor.domain.repository.SeasonRepository

class SeasonInteractor(private val seasonRepository: SeasonRepository, private val vodCacheRepository: VodCacheRepository) {

    suspend fun getSeasons(id: Long): Result<SeasonEntityList, ErrorModel> {
        // The return inside let exits getSeasons itself, so a cache hit skips the repository call.
        vodCacheRepository.getVodSeason(id)?.let { seasonList ->
            return Success(seasonList)
        }
        val seasonList = seasonRepository.getSeasons(id)
        // Failures and null payloads are returned without touching the cache.
        if (seasonList is Success)
            seasonList.payload?.let { vodCacheRepository.setVodSeason(id, it) }
        return seasonList
    }

    suspend fun getSeries(id: Long, season: Long, page: Int = 0): Result<SeriesEntityList, ErrorModel> {
        if (page == 0) {
            // Only page 0 reads the cache, keyed by season alone, so getSeries(5, 12, 2) always
            // calls the repository.
            vodCacheRepository.getVodSeries(season)?.let { seasonList ->
                return Success(seasonList)
            }
        }
        val seasonList = seasonRepository.getSeries(id, season, page)
        if (seasonList is Success) {
            seasonList.payload?.let { vodCacheRepository.setVodSeries(season, page, it) }
            // Stamps the requested page onto the payload after caching it, then rewraps it in a
            // fresh Success.
            seasonList.payload?.let { it.page = page }
            return Success(seasonList.payload)
        }
        return seasonList
    }

    suspend fun getSeriesWithoutSeason(id: Long, page: Int = 0): Result<SeriesEntityList, ErrorModel> {
        if (page == 0) {
            // Follows the same flow as getSeries, but the cache key is the id itself.
            vodCacheRepository.getVodSeries(id)?.let { seasonList ->
                return Success(seasonList)
            }
        }
        val seasonList = seasonRepository.getSeriesWithoutSeason(id, page)
        if (seasonList is Success) {
            seasonList.payload?.let { vodCacheRepository.setVodSeries(id, page, it) }
            seasonList.payload?.let { it.page = page }
            return Success(seasonList.payload)
        }
        return seasonList
    }
}
