/*
 * Fetches countries from the remote API, stores them through the DAO, and answers reads from the
 * DAO alone, so getCountries returns only what an earlier successful loadCountries inserted; one
 * mapper converts both the response for storage and the stored rows back into domain entities.
 */
package com.dorvonor.data.repository

import com.dorvonor.data.common.safeExecute
import com.dorvonor.data.datasource.local.db.dao.CountryDao
import com.dorvonor.data.datasource.remote.api.CountryApi
import com.dorvonor.data.mapper.CountryEntityFromRetrofitMapper
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.country.CountryEntity
import com.dorvonor.domain.repository.CountryRepository

import timber.log.Timber

class CountryRepositoryImpl(
    private val api: CountryApi,
    private val dao: CountryDao,
    private val mapper: CountryEntityFromRetrofitMapper
) : CountryRepository {
    /**
     * Yields null on success, even when the payload is null and nothing is inserted; a Failure
     * returns its error instead.
     */
    override suspend fun loadCountries(): ErrorModel? {
        when (val result = safeExecute(api.getCountries(), mapper.mapCountryResponse())) {
            is Success -> result.payload?.let {
                Timber.d("DAO : $it")
                dao.insert(it)
            }
            is Failure -> {
                Timber.e("error get auth info")
                return result.error
            }
        }
        return null
    }

    override suspend fun getCountries(): List<CountryEntity> {
        return mapper.mapCountryEntity(dao.getCountries()).orEmpty()
    }
}
