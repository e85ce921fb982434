package com.dorvonor.domain.repository

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.ListEntity

interface ListRepository {

    /**
     * getList and getGallery take the same parameters. genres, years and countries are Int lists,
     * and order and sort are plain strings; each may be null (not sent).
     */
    suspend fun getList(
        id: Int,
        page: Int,
        genres: List<Int>?,
        years: List<Int>?,
        countries: List<Int>?,
        order: String?,
        sort: String?,
    ): Result<List<ListEntity>, ErrorModel>

    /**
     * Takes a Long id, while getList and getGallery take an Int.
     */
    suspend fun getSimilar(
        id: Long
    ): Result<List<ListEntity>, ErrorModel>

    suspend fun getGallery(
        id: Int,
        page: Int,
        genres: List<Int>?,
        years: List<Int>?,
        countries: List<Int>?,
        order: String?,
        sort: String?
    ): Result<List<ListEntity>, ErrorModel>
}
