/*
 * loadGenres reports failure only as a nullable ErrorModel, and getGenres returns a plain list.
 */
package com.dorvonor.domain.repository

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.genre.GenreEntity

interface GenreRepository {

    suspend fun getGenres(): List<GenreEntity>

    suspend fun loadGenres(): ErrorModel?
}
