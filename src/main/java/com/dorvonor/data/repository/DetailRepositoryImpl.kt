/*
 * Fetches one detail item by id from the remote API and returns safeExecute's Result directly,
 * with no local storage.
 */
package com.dorvonor.data.repository

import com.dorvonor.data.common.safeExecute
import com.dorvonor.data.datasource.remote.api.DetailApi
import com.dorvonor.data.mapper.DetailEntityFromRetrofitMapper
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.DetailEntity
import com.dorvonor.domain.repository.DetailRepository

class DetailRepositoryImpl(
        private val api: DetailApi
) : DetailRepository {

    override suspend fun getDetail(id: Long): Result<DetailEntity, ErrorModel> {
        // A new mapper instance is created on every call rather than injected.
        return safeExecute(api.getDetail(id), DetailEntityFromRetrofitMapper())
    }
}
