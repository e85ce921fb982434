/*
 * Loads TV channels, genres, the EPG for the next three hours, paged EPG per channel or per
 * catalog, and a timeshift URL. loadTimeShiftUrl returns a nullable String rather than a Result,
 * so its failure carries no ErrorModel.
 */
package com.dorvonor.domain.repository

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.tv.TvChannel
import com.dorvonor.domain.model.tv.TvEpgList
import com.dorvonor.domain.model.tv.TvGenre

interface TvRepository {

    suspend fun loadTvChannels(): Result<List<TvChannel>, ErrorModel>

    suspend fun loadTvGenres(): Result<List<TvGenre>, ErrorModel>

    suspend fun loadNextThreeHoursEpg(): Result<List<TvChannel>, ErrorModel>

    /**
     * edgeId defaults to null, so callers may leave it out when paging.
     */
    suspend fun loadEpg(
        channelId: Long,
        page: Int,
        edgeId: Long? = null
    ): Result<TvEpgList, ErrorModel>

    suspend fun loadEpgCatalog(
        catalogId: Long,
        page: Int,
        edgeId: Long? = null
    ): Result<TvEpgList, ErrorModel>

    suspend fun loadTimeShiftUrl(
        timeShiftUrl: String
    ): String?
}
