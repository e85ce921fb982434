/*
 * Serves the user's own lists of movies, series and TV channels, and adds or removes items in
 * them. Each method pairs one API call with a mapper inside safeExecute. Adding and deleting also
 * set the clearTvRepository preference flag, but only when the result is a Success, so a failed
 * request leaves the flag as it was.
 */
package com.dorvonor.data.repository

import com.dorvonor.data.common.safeExecute
import com.dorvonor.data.datasource.local.preference.PrefsDataSource
import com.dorvonor.data.datasource.remote.api.MyApi
import com.dorvonor.data.mapper.MyEntityFromRetrofitMapper
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.menu.ListEntity
import com.dorvonor.domain.repository.MyRepository

class MyRepositoryImpl(
    private val api: MyApi,
    private val prefs: PrefsDataSource,
    private val mapper: MyEntityFromRetrofitMapper
) : MyRepository {

    override suspend fun getMyMovies(page: Int): Result<List<ListEntity>, ErrorModel> =
        safeExecute(api.getMyMovies(page), mapper.mapMoviesResponse())

    override suspend fun getMySeries(page: Int): Result<List<ListEntity>, ErrorModel> =
        safeExecute(api.getMySeries(page), mapper.mapSeries())

    override suspend fun getMyTv(page: Int): Result<List<ListEntity>, ErrorModel> =
        safeExecute(api.getMyTv(page), mapper.mapChannels())

    override suspend fun addMy(id: Long): Result<String, ErrorModel> =
        safeExecute(api.addMy(id), mapper.mapMyResponse()).also {
            if(it is Success){
                prefs.clearTvRepository = true
            }
        }


    override suspend fun deleteMy(id: Long): Result<String, ErrorModel> =
        safeExecute(api.deleteMy(id), mapper.mapMyResponse()).also {
            if(it is Success){
                prefs.clearTvRepository = true
            }
        }


}
