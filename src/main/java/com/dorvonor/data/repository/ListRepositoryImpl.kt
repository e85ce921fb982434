/*
 * Loads paged lists, gallery lists and similar items from the remote API, forwarding every filter
 * and sort argument untouched and returning safeExecute's Result, with no local storage.
 */
package com.dorvonor.data.repository

import com.dorvonor.data.common.safeExecute
import com.dorvonor.data.datasource.remote.api.ListApi
import com.dorvonor.data.mapper.GalleryEntityFromRetrofitMapper
import com.dorvonor.data.mapper.ListEntityFromRetrofitMapper
import com.dorvonor.data.mapper.TvEntityFromRetrofitMapper
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.ListEntity
import com.dorvonor.domain.repository.ListRepository

class ListRepositoryImpl(
    private val api: ListApi
) : ListRepository {

    /**
     * Null filter lists, order or sort are passed to the API as null; no defaults are applied
     * here.
     */
    override suspend fun getList(
        id: Int,
        page: Int,
        genres: List<Int>?,
        years: List<Int>?,
        countries: List<Int>?,
        order: String?,
        sort: String?
    ): Result<List<ListEntity>, ErrorModel> {
        return safeExecute(
            api.getList(id, page, genres, years, countries, order, sort),
            ListEntityFromRetrofitMapper().map()
        )
    }

    override suspend fun getGallery(
        id: Int,
        page: Int,
        genres: List<Int>?,
        years: List<Int>?,
        countries: List<Int>?,
        order: String?,
        sort: String?
    ): Result<List<ListEntity>, ErrorModel> {
        // Gallery responses use a gallery mapper wrapping a TV mapper, yet produce the same
        // List<ListEntity> type as getList.
        return safeExecute(
            api.getGallery(id, page, genres, years, countries, order, sort),
            GalleryEntityFromRetrofitMapper(TvEntityFromRetrofitMapper())
        )
    }

    /**
     * Reuses the list mapper, so similar items come back in the same shape as getList results.
     */
    override suspend fun getSimilar(id: Long): Result<List<ListEntity>, ErrorModel> {
        return safeExecute(api.getSimilar(id), ListEntityFromRetrofitMapper().map())
    }
}
