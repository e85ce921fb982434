/*
 * Passes add, delete and paged list requests for the user's own entries straight to MyRepository
 * and returns its Result unchanged, with no checks or caching of its own.
 */
package com.dorvonor.domain.interactor

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.ListEntity
import com.dorvonor.domain.repository.MyRepository

class MyInteractor(private val myRepository: MyRepository) {

    suspend fun addMy(id: Long): Result<String, ErrorModel> =
        myRepository.addMy(id)

    suspend fun deleteMy(id: Long): Result<String, ErrorModel> =
        myRepository.deleteMy(id)

    /**
     * The page value goes to the repository as given, with no bounds check here; the series and TV
     * calls follow the same rule.
     */
    suspend fun getMyMovies(page: Int): Result<List<ListEntity>, ErrorModel> =
        myRepository.getMyMovies(page)

    suspend fun getMySeries(page: Int): Result<List<ListEntity>, ErrorModel> =
        myRepository.getMySeries(page)

    suspend fun getMyTv(page: Int): Result<List<ListEntity>, ErrorModel> =
        myRepository.getMyTv(page)
}
