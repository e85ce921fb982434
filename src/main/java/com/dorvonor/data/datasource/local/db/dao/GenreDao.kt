/*
 * Reads, bulk inserts and deletes stored genre lists. Only deleteAll is not a suspend call.
 */
package com.dorvonor.data.datasource.local.db.dao

import com.dorvonor.data.datasource.local.entity.GenreList

interface GenreDao {
    suspend fun getGenres(): List<GenreList>

    suspend fun insert(genreList: List<GenreList>)

    fun deleteAll()
}
