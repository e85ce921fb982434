/*
 * Forwards list, gallery and similar-item requests to the list repository without change, so
 * paging and filter arguments pass through as given and results come back as the repository's
 * Result of list entities.
 */
package com.dorvonor.domain.interactor

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.ListEntity
import com.dorvonor.domain.repository.ListRepository

class ListInteractor(
    private val listRepository: ListRepository
) {

    /**
     * The nullable filter lists and the order and sort strings are passed as they are; any meaning
     * of null is left to the repository.
     */
    suspend fun getList(
        id: Int, page: Int,
        genres: List<Int>?,
        years: List<Int>?,
        countries: List<Int>?,
        order: String?,
        sort: String?
    ): Result<List<ListEntity>, ErrorModel> {
        return listRepository.getList(id, page, genres, years, countries, order, sort)
    }

    suspend fun getGallery(
        id: Int, page: Int,
        genres: List<Int>?,
        years: List<Int>?,
        countries: List<Int>?,
        order: String?,
        sort: String?
    ): Result<List<ListEntity>, ErrorModel> {
        return listRepository.getGallery(id, page, genres, years, countries, order, sort)
    }

    suspend fun getSimilar(id: Long): Result<List<ListEntity>, ErrorModel> {
        return listRepository.getSimilar(id)
    }
}
