/*
 * Turns a remote countries response into the stored CountryList items, then into domain
 * CountryEntity items that keep only id and title.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.local.entity.CountryList
import com.dorvonor.data.datasource.remote.model.CountriesResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.domain.model.country.CountryEntity

class CountryEntityFromRetrofitMapper {

    fun mapCountryResponse() =
        object : DataMapper<RemoteResponse<CountriesResponse>, List<CountryList>?> {

            override fun map(input: RemoteResponse<CountriesResponse>): List<CountryList>? {
                return input.result?.list
            }
        }

    /**
     * A null input returns null rather than an empty list, and an empty list maps to an empty
     * list.
     */
    fun mapCountryEntity(input: List<CountryList>?): List<CountryEntity>? {
        return input?.map { CountryEntity(it.id, it.title) }
    }
}
