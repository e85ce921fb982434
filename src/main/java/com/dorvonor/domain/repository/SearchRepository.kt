/*
 * Declares search calls, and every one is a plain, non-suspend function that takes a query string
 * q. searchData and searchSuggest return a SearchData. The person, VOD and EPG searches return
 * paged ListEntity lists, each wrapped in a Result with an ErrorModel for failure.
 */
package com.dorvonor.domain.repository

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.ListEntity
import com.dorvonor.domain.model.search.SearchData

interface SearchRepository {

    fun searchData(
        q: String
    ): Result<SearchData, ErrorModel>

    fun searchSuggest(
        q: String
    ): Result<SearchData, ErrorModel>

    fun searchPersons(
        q: String,
        page: Int
    ): Result<List<ListEntity>, ErrorModel>

    fun searchVod(
        q: String,
        page: Int
    ): Result<List<ListEntity>, ErrorModel>

    fun searchEpg(
        q: String,
        page: Int
    ): Result<List<ListEntity>, ErrorModel>
}
