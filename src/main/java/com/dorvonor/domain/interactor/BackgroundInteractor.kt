/*
 * Forwards a background lookup by id to BackgroundRepository and returns its Result unchanged.
 */
package com.dorvonor.domain.interactor

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.BackgroundEntity
import com.dorvonor.domain.repository.BackgroundRepository

class BackgroundInteractor(private val backgroundRepository: BackgroundRepository) {

    /**
     * Unlike most calls in these interactors, this is not suspend, so it runs synchronously in the
     * caller.
     */
    fun getBackground(id: Long): Result<BackgroundEntity, ErrorModel> = backgroundRepository.getBackground(id)
}
