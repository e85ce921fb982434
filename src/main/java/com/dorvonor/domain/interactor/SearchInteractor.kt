/*
 * Forwards search queries to SearchRepository and returns its Result unchanged; all of these are
 * plain, non-suspending functions.
 */
package com.dorvonor.domain.interactor

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.menu.ListEntity
import com.dorvonor.domain.model.search.SearchData
import com.dorvonor.domain.repository.SearchRepository

class SearchInteractor(private val searchRepository: SearchRepository) {

    fun searchData(q: String): Result<SearchData, ErrorModel> =
        searchRepository.searchData(q)

    /**
     * The q and page values pass through unchanged, and the same holds for the VOD and EPG
     * searches.
     */
    fun searchPersons(q: String, page: Int): Result<List<ListEntity>, ErrorModel> =
        searchRepository.searchPersons(q , page)

    fun searchVod(q: String, page: Int): Result<List<ListEntity>, ErrorModel> =
        searchRepository.searchVod(q , page)

    fun searchEpg(q: String, page: Int): Result<List<ListEntity>, ErrorModel> =
        searchRepository.searchEpg(q , page)

    /**
     * Calls no repository and always returns Success with a one-item list holding a
     * default-constructed ListEntity.
     */
    fun loadSearch(): Result<List<ListEntity>, ErrorModel> {
        val list = arrayListOf<ListEntity>()
        list.add(ListEntity())
        return Success(list)
    }
}
