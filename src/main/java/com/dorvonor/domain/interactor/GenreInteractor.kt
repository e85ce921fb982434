/*
 * Delegates genre work to the genre repository: loadGenres returns a possibly null ErrorModel, and
 * getGenres returns the genre list.
 */
package com.dorvonor.domain.interactor

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.genre.GenreEntity
import com.dorvonor.domain.repository.GenreRepository

class GenreInteractor(
    private val genreRepository: GenreRepository
) {

    suspend fun loadGenres(): ErrorModel? {
        return genreRepository.loadGenres()
    }

    suspend fun getGenres(): List<GenreEntity> {
        return genreRepository.getGenres()
    }
}
