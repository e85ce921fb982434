/*
 * Fetches the seasons for a Long id and paged series lists, either for one Long season or with no
 * season given. Each call returns a Result that holds either the data or an ErrorModel.
 */
package com.dorvonor.domain.repository

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.SeasonEntityList
import com.dorvonor.domain.model.menu.SeriesEntityList

interface SeasonRepository {

    suspend fun getSeasons(
        id: Long
    ): Result<SeasonEntityList, ErrorModel>

    suspend fun getSeries(
        id: Long,
        season: Long,
        page: Int
    ): Result<SeriesEntityList, ErrorModel>

    suspend fun getSeriesWithoutSeason(
        id: Long,
        page: Int
    ): Result<SeriesEntityList, ErrorModel>
}
