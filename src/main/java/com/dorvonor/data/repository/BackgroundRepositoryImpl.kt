/*
 * Fetches the background with the given id through BackgroundApi. It hands that call, together
 * with the mapper's mapBackgroundResponse conversion, to safeExecute and returns that Result
 * unchanged. The class keeps no state beyond its two collaborators.
 */
package com.dorvonor.data.repository

import com.dorvonor.data.common.safeExecute
import com.dorvonor.data.datasource.remote.api.BackgroundApi
import com.dorvonor.data.mapper.BackgroundEntityFromRetrofitMapper
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.BackgroundEntity
import com.dorvonor.domain.repository.BackgroundRepository

class BackgroundRepositoryImpl(
    private val api: BackgroundApi,
    private val mapper: BackgroundEntityFromRetrofitMapper
) : BackgroundRepository {

    /**
     * Blocks the caller's thread for the request, as the interface is not suspending.
     */
    override fun getBackground(id: Long): Result<BackgroundEntity, ErrorModel> =
        safeExecute(api.getBackground(id), mapper.mapBackgroundResponse())
}
