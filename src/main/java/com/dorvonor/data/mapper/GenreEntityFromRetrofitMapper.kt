/*
 * Extracts the genre list from a remote genre response and converts stored `GenreList` rows into
 * domain `GenreEntity` values. The two steps are separate, and a null input passes through both as
 * null.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.local.entity.GenreList
import com.dorvonor.data.datasource.remote.model.GenresResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.domain.model.genre.GenreEntity

class GenreEntityFromRetrofitMapper {
    fun mapGenreResponse() = object: DataMapper<RemoteResponse<GenresResponse>, List<GenreList>?> {
        override fun map(input: RemoteResponse<GenresResponse>): List<GenreList>? {
            // Returns the response's list unchanged, with no copying or filtering; null if the
            // result is absent.
            return input.result?.list
        }
    }

    fun mapGenreEntity(input: List<GenreList>?): List<GenreEntity>? {
        // Keeps only id and title, in input order.
        return input?.map {
            GenreEntity(it.id, it.title)
        }
    }
}
