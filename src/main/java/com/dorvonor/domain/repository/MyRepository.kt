/*
 * Declares three paged ListEntity lists, for movies, series and TV, plus add and delete calls
 * keyed by a Long id. The add and delete calls return either a String or an ErrorModel.
 */
package com.dorvonor.domain.repository

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.ListEntity

interface MyRepository {

    suspend fun getMyMovies(
        page: Int,
    ): Result<List<ListEntity>, ErrorModel>

    suspend fun getMySeries(
        page: Int,
    ): Result<List<ListEntity>, ErrorModel>

    suspend fun getMyTv(
        page: Int,
    ): Result<List<ListEntity>, ErrorModel>

    suspend fun addMy(
        id: Long
    ): Result<String, ErrorModel>

    suspend fun deleteMy(
        id: Long
    ): Result<String, ErrorModel>
}
