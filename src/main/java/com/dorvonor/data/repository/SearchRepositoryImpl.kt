/*
 * Runs search queries against SearchApi, wrapping each call with safeExecute and a mapper. Unlike
 * the other repositories here, these methods are not suspending. searchData and searchSuggest
 * share mapSearchDataResponse and return one SearchData. The persons, EPG and VOD searches are
 * paged, and each has its own mapper yielding a list of ListEntity.
 */
package com.dorvonor.data.repository

import com.dorvonor.data.common.safeExecute
import com.dorvonor.data.datasource.remote.api.SearchApi
import com.dorvonor.data.mapper.SearchEntityFromRetrofitMapper
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.ListEntity
import com.dorvonor.domain.model.search.SearchData
import com.dorvonor.domain.repository.SearchRepository

class SearchRepositoryImpl(
    private val api: SearchApi,
    private val mapper: SearchEntityFromRetrofitMapper
) : SearchRepository {

    override fun searchData(q: String): Result<SearchData, ErrorModel> {
        return safeExecute(api.search(q), mapper.mapSearchDataResponse())
    }

    override fun searchSuggest(q: String): Result<SearchData, ErrorModel>  {
        return safeExecute(api.searchSuggest(q), mapper.mapSearchDataResponse())
    }

    /**
     * q is sent as the query argument and page is passed through unchanged.
     */
    override fun searchPersons(q: String, page:Int): Result<List<ListEntity>, ErrorModel> {
        return safeExecute(api.searchPersons(query = q, page = page), mapper.mapPersonsSearchDataResponse())
    }

    override fun searchEpg(q: String, page:Int): Result<List<ListEntity>, ErrorModel> {
        return safeExecute(api.searchEpg(query = q, page = page), mapper.mapEpgSearchDataResponse())
    }

    override fun searchVod(q: String, page:Int): Result<List<ListEntity>, ErrorModel> {
        return safeExecute(api.searchVod(query = q, page = page), mapper.mapVodSearchDataResponse())
    }
}
