/*
 * loadCountries reports failure only as a nullable ErrorModel, and getCountries returns a plain
 * list.
 */
package com.dorvonor.domain.repository

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.country.CountryEntity

interface CountryRepository {

    suspend fun getCountries(): List<CountryEntity>

    suspend fun loadCountries(): ErrorModel?
}
