/*
 * Loads the seasons of an item and its series, paged, with or without a season id. Mappers are
 * created fresh on each call rather than injected. Both series methods share
 * SeriesEntityFromRetrofitMapper, so they return the same SeriesEntityList shape.
 */
package com.dorvonor.data.repository

import com.dorvonor.data.common.safeExecute
import com.dorvonor.data.datasource.remote.api.SeasonApi
import com.dorvonor.data.mapper.SeasonEntityFromRetrofitMapper
import com.dorvonor.data.mapper.SeriesEntityFromRetrofitMapper
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.SeasonEntityList
import com.dorvonor.domain.model.menu.SeriesEntityList
import com.dorvonor.domain.repository.SeasonRepository

/**
 * Реализация [SeasonRepository]
 */

class SeasonRepositoryImpl (
    private val api: SeasonApi,
) : SeasonRepository {

    override suspend fun getSeasons(id: Long): Result<SeasonEntityList, ErrorModel> =
        safeExecute(api.getSeasons(id), SeasonEntityFromRetrofitMapper())

    override suspend fun getSeries(id: Long, season: Long, page: Int): Result<SeriesEntityList, ErrorModel> =
        safeExecute(api.getSeries(id = id, season = season, page = page), SeriesEntityFromRetrofitMapper())

    /**
     * Differs from getSeries only in leaving out the season argument in the API call.
     */
    override suspend fun getSeriesWithoutSeason(id: Long, page: Int): Result<SeriesEntityList, ErrorModel> =
        safeExecute(api.getSeriesWithoutSeason(id = id, page = page), SeriesEntityFromRetrofitMapper())


}
