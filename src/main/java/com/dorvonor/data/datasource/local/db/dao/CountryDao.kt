/*
 * Reads, bulk inserts and deletes stored country lists. Reading and inserting suspend, while
 * deleteAll does not.
 */
package com.dorvonor.data.datasource.local.db.dao

import com.dorvonor.data.datasource.local.entity.CountryList

interface CountryDao {
    suspend fun getCountries(): List<CountryList>

    suspend fun insert(genreList: List<CountryList>)

    fun deleteAll()
}
