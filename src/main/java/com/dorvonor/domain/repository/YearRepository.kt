/*
 * loadYears reports failure only as a nullable ErrorModel, and getYears returns a plain YearEntity
 * list.
 */
package com.dorvonor.domain.repository

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.year.YearEntity

interface YearRepository {

    suspend fun getYears(): List<YearEntity>

    suspend fun loadYears(): ErrorModel?
}
