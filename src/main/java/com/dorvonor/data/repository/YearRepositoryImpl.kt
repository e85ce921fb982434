/*
 * Fetches years from the remote API, stores them through the DAO, and serves them back from local
 * storage. getYears reads only the DAO, so it has nothing new until loadYears has succeeded. A
 * failed fetch leaves the stored years untouched and returns the error.
 */
package com.dorvonor.data.repository

import com.dorvonor.data.common.safeExecute
import com.dorvonor.data.datasource.local.db.dao.YearDao
import com.dorvonor.data.datasource.remote.api.YearApi
import com.dorvonor.data.mapper.YearEntityFromRetrofitMapper
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.year.YearEntity
import com.dorvonor.domain.repository.YearRepository
import timber.log.Timber

class YearRepositoryImpl(
    private val api: YearApi,
    private val dao: YearDao,
    private val mapper: YearEntityFromRetrofitMapper
) : YearRepository {
    override suspend fun loadYears(): ErrorModel? {
        return when (val result = safeExecute(api.getYears(), mapper.mapYearResponse())) {
            is Success -> {
                result.payload?.let {
                    Timber.d("DAO : ${it}")
                    dao.insert(it)
                }
                // Null means success, even when the payload was null and nothing was stored.
                null
            }
            is Failure -> {
                Timber.e("error get auth info")
                result.error
            }
        }
    }

    override suspend fun getYears(): List<YearEntity> {
        // A null mapping result becomes an empty list, so callers never receive null.
        return mapper.mapYearEntity(dao.getYears()).orEmpty()
    }
}
