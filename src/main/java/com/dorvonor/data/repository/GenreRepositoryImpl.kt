/*
 * Fetches genres from the remote API, stores them through the DAO, and answers reads from the DAO
 * alone, so getGenres returns only what an earlier successful loadGenres inserted; one mapper
 * handles both conversions.
 */
package com.dorvonor.data.repository

import com.dorvonor.data.common.safeExecute
import com.dorvonor.data.datasource.local.db.dao.GenreDao
import com.dorvonor.data.datasource.remote.api.GenreApi
import com.dorvonor.data.mapper.GenreEntityFromRetrofitMapper
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.genre.GenreEntity
import com.dorvonor.domain.repository.GenreRepository

import timber.log.Timber

class GenreRepositoryImpl(
    private val api: GenreApi,
    private val dao: GenreDao,
    private val mapper: GenreEntityFromRetrofitMapper
) : GenreRepository {
    /**
     * Returns null on success, even when the payload is null and nothing is inserted; a Failure
     * returns its error.
     */
    override suspend fun loadGenres(): ErrorModel? {
        when (val result = safeExecute(api.getGenres(), mapper.mapGenreResponse())) {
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

    override suspend fun getGenres(): List<GenreEntity> {
        return mapper.mapGenreEntity(dao.getGenres()).orEmpty()
    }
}
