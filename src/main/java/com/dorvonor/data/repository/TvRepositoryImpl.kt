/*
 * Loads TV genres, channels and EPG pages through TvApi, wrapping each call with safeExecute and a
 * method of TvEntityFromRetrofitMapper. Channel lists and the next-three-hours request share one
 * mapper, as do channel and catalog EPG pages. Only the time-shift URL lookup bypasses Result and
 * uses executeForString.
 */
package com.dorvonor.data.repository

import com.dorvonor.data.common.executeForString
import com.dorvonor.data.common.safeExecute
import com.dorvonor.data.datasource.remote.api.TvApi
import com.dorvonor.data.mapper.TvEntityFromRetrofitMapper
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.tv.TvChannel
import com.dorvonor.domain.model.tv.TvEpgList
import com.dorvonor.domain.model.tv.TvGenre
import com.dorvonor.domain.repository.TvRepository

/**
 * Реализация [TvRepository]
 */
class TvRepositoryImpl(
    private val api: TvApi,
    private val mapper: TvEntityFromRetrofitMapper,
) : TvRepository {

    override suspend fun loadTvGenres(): Result<List<TvGenre>, ErrorModel> =
        safeExecute(api.getTvGenres(), mapper.mapTvGenresListResponse())


    override suspend fun loadTvChannels(): Result<List<TvChannel>, ErrorModel> =
        safeExecute(api.loadTvChannels(), mapper.mapTvChannelsListResponse())


    /**
     * edgeId is nullable and is forwarded unchanged as the edge argument, alongside the page
     * number.
     */
    override suspend fun loadEpg(channelId: Long, page: Int, edgeId: Long?): Result<TvEpgList, ErrorModel> =
       safeExecute(api.loadEpg(id = channelId, page = page, edge = edgeId), mapper.mapTvEpgListResponse())

    override suspend fun loadEpgCatalog(catalogId: Long, page: Int, edgeId: Long?): Result<TvEpgList, ErrorModel> =
        safeExecute(api.loadEpgCatalog(id = catalogId, page = page, edge = edgeId), mapper.mapTvEpgListResponse())


    override suspend fun loadNextThreeHoursEpg(): Result<List<TvChannel>, ErrorModel> =
        safeExecute(api.loadNextThreeHoursEpg(), mapper.mapTvChannelsListResponse())

    /**
     * Returns a nullable String with no ErrorModel, so callers get no failure details from this
     * method.
     */
    override suspend fun loadTimeShiftUrl(timeShiftUrl: String): String? =
        executeForString(api.loadTimeShiftUrl(timeShiftUrl))


}
