/*
 * Reads, bulk inserts and deletes stored year lists. Only deleteAll is not a suspend call.
 */
package com.dorvonor.data.datasource.local.db.dao

import com.dorvonor.data.datasource.local.entity.YearsList

interface YearDao {
    suspend fun getYears(): List<YearsList>

    suspend fun insert(genreList: List<YearsList>)

    fun deleteAll()
}
