/*
 * Passes country loading and reading straight through to CountryRepository.
 */
package com.dorvonor.domain.interactor

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.country.CountryEntity
import com.dorvonor.domain.repository.CountryRepository

class CountryInteractor(private val countryRepository: CountryRepository) {

    /**
     * Returns only an optional error, never the countries themselves; read those with
     * getCountries.
     */
    suspend fun loadCountries(): ErrorModel? = countryRepository.loadCountries()

    suspend fun getCountries(): List<CountryEntity> = countryRepository.getCountries()
}
