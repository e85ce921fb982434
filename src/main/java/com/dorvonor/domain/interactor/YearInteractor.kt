/*
 * Forwards year loading and reading to YearRepository; loadYears reports only a nullable
 * ErrorModel, while getYears returns a plain list without a Result.
 */
package com.dorvonor.domain.interactor

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.year.YearEntity
import com.dorvonor.domain.repository.YearRepository

class YearInteractor(private val yearRepository: YearRepository) {

    suspend fun loadYears(): ErrorModel? =
        yearRepository.loadYears()

    suspend fun getYears(): List<YearEntity> =
        yearRepository.getYears()
}
