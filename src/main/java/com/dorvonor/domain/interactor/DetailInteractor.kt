/*
 * Passes a detail request for one id straight to the detail repository and returns its result or
 * error unchanged.
 */
package com.dorvonor.domain.interactor

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.DetailEntity
import com.dorvonor.domain.repository.DetailRepository

class DetailInteractor(
    private val detailRepository: DetailRepository
) {

    suspend fun getDetail(id: Long): Result<DetailEntity, ErrorModel> {
        return detailRepository.getDetail(id)
    }
}
