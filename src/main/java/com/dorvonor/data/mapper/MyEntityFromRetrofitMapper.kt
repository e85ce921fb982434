/*
 * Converts remote list, person, logo and message responses into domain types through factory
 * methods that each return a fresh anonymous DataMapper. On the movie path, mapMoviesResponse
 * unwraps the result list and passes it to mapMovies. mapMovies builds one ListEntity per item and
 * hands persons to mapPersons and marker logos to mapLogo. mapSeries copies the same fields from a
 * series response. mapChannels fills the channel-specific fields instead: item id, EPG programmes
 * and logo. The mappers keep no state, so they can be created and called in any order.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.remote.model.ChannelsListResponse
import com.dorvonor.data.datasource.remote.model.LogoItemEntityResponse
import com.dorvonor.data.datasource.remote.model.MovieListEntityResponse
import com.dorvonor.data.datasource.remote.model.MoviesListResponse
import com.dorvonor.data.datasource.remote.model.PersonResponse
import com.dorvonor.data.datasource.remote.model.RemoteMyResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.SeriesListResponse
import com.dorvonor.domain.common.defIfNull
import com.dorvonor.domain.model.menu.GenreEntity
import com.dorvonor.domain.model.menu.ListEntity
import com.dorvonor.domain.model.menu.LogoItemEntity
import com.dorvonor.domain.model.menu.MarkersItemEntity
import com.dorvonor.domain.model.menu.PersonEntity
import com.dorvonor.domain.model.tv.TvEpg

/**
 * The class holds no fields, and every factory call builds a new mapper object. This includes the
 * nested mapPersons() and mapLogo() calls, which run once per element.
 */
class MyEntityFromRetrofitMapper {

    /**
     * Yields only the result's message, or null when the result is null.
     */
    fun mapMyResponse(): DataMapper<RemoteResponse<RemoteMyResponse>, String?> {
        return object : DataMapper<RemoteResponse<RemoteMyResponse>, String?> {

            override fun map(input: RemoteResponse<RemoteMyResponse>): String? {
                return input.result?.message
            }
        }
    }

    /**
     * The result is never null. A null person still yields a PersonEntity whose id, firstname and
     * lastname are all null.
     */
    fun mapPersons(): DataMapper<PersonResponse?, PersonEntity> {
        return object : DataMapper<PersonResponse?, PersonEntity> {

            override fun map(input: PersonResponse?): PersonEntity? {
                return PersonEntity(
                    id = input?.id,
                    firstname = input?.firstname,
                    lastname = input?.lastname
                )
            }
        }
    }

    /**
     * Unlike mapPersons, a null logo maps to null rather than to an entity with null fields.
     */
    fun mapLogo(): DataMapper<LogoItemEntityResponse?, LogoItemEntity?> {
        return object : DataMapper<LogoItemEntityResponse?, LogoItemEntity?> {
            override fun map(input: LogoItemEntityResponse?): LogoItemEntity? {
                return input?.let {
                    LogoItemEntity(
                        bgcolor = it.bgcolor,
                        image = it.image
                    )
                }
            }
        }
    }

    /**
     * Unwraps result.list and passes it to mapMovies, so a null result or a null list gives null,
     * not an empty list.
     */
    fun mapMoviesResponse(): DataMapper<RemoteResponse<MoviesListResponse>, List<ListEntity>?> {
        return object : DataMapper<RemoteResponse<MoviesListResponse>, List<ListEntity>?> {

            override fun map(input: RemoteResponse<MoviesListResponse>): List<ListEntity>? {
                return mapMovies().map(input.result?.list)
            }
        }
    }

    /**
     * Takes a bare list with no RemoteResponse wrapper. A null list maps to null, and an empty
     * list maps to an empty list.
     */
    fun mapMovies(): DataMapper<List<MovieListEntityResponse>?, List<ListEntity>?> {
        return object : DataMapper<List<MovieListEntityResponse>?, List<ListEntity>?> {

            override fun map(input: List<MovieListEntityResponse>?): List<ListEntity>? {
                // The images block supplies cover, poster and posterTitle, each null when images
                // is null. Genres, persons and markers stay null when absent rather than becoming
                // empty lists, and each marker logo goes through mapLogo.
                return input?.map {
                    ListEntity(
                        id = it.id,
                        title = it.title,
                        originalTitle = it.original,
                        description = it.description,
                        duration = it.duration,
                        rating = it.rating,
                        genres = it.genres?.map { it ->
                            GenreEntity(it.id, it.title)
                        },
                        persons = it.persons?.map { person ->
                            mapPersons().map(person)
                        },
                        type = it.type,
                        year = it.year,
                        cover = it.images?.cover,
                        poster = it.images?.poster,
                        posterTitle = it.images?.title,
                        markers = it.markers?.map { input ->
                            MarkersItemEntity(
                                id = input.id,
                                title = input.title,
                                alias = input.alias,
                                logo = mapLogo().map(input.logo),
                                position = input.position
                            )
                        }
                    )
                }
            }
        }
    }

/**
 * Mirrors mapMovies field for field, including persons via mapPersons and marker logos via
 * mapLogo. It reads from a SeriesListResponse result and returns null when the result or its list
 * is null.
 */
fun mapSeries(): DataMapper<RemoteResponse<SeriesListResponse>, List<ListEntity>?> {
    return object : DataMapper<RemoteResponse<SeriesListResponse>, List<ListEntity>?> {
        override fun map(input: RemoteResponse<SeriesListResponse>): List<ListEntity>? {
            return input.result?.list?.map {
                ListEntity(
                    id = it.id,
                    title = it.title,
                    originalTitle = it.original,
                    description = it.description,
                    duration = it.duration,
                    rating = it.rating,
                    genres = it.genres?.map { it ->
                        GenreEntity(it.id, it.title)
                    },
                    persons = it.persons?.map { person ->
                        mapPersons().map(person)
                    },
                    type = it.type,
                    year = it.year,
                    cover = it.images?.cover,
                    poster = it.images?.poster,
                    posterTitle = it.images?.title,
                    markers = it.markers?.map { input ->
                        MarkersItemEntity(
                            id = input.id,
                            title = input.title,
                            alias = input.alias,
                            logo = mapLogo().map(input.logo),
                            position = input.position
                        )
                    }
                )
            }
        }
    }
}

/**
 * Channels set no original title, description, persons or images. Instead, each item sets itemId
 * from item and adds its EPG list and a logo.
 */
fun mapChannels(): DataMapper<RemoteResponse<ChannelsListResponse>, List<ListEntity>?> {
    return object : DataMapper<RemoteResponse<ChannelsListResponse>, List<ListEntity>?> {

        override fun map(input: RemoteResponse<ChannelsListResponse>): List<ListEntity>? {
            return input.result?.list?.map {
                // The logo is always built here rather than through mapLogo. A missing logo
                // therefore gives a LogoItemEntity with null bgcolor and image, not null.
                ListEntity(
                    id = it.id,
                    title = it.title,
                    genres = it.genres?.map { it ->
                        GenreEntity(it.id, it.title)
                    },
                    itemId = it.item,
                    epg = it.epg?.map {
                        // Every EPG field goes through defIfNull, so each TvEpg gets defaults in
                        // place of response nulls. A null epg list itself still stays null.
                        TvEpg(
                            id = it.id.defIfNull(),
                            channel = it.channel.defIfNull(),
                            title = it.title.defIfNull(),
                            start = it.start.defIfNull(),
                            stop = it.stop.defIfNull(),
                            catalog = it.catalog.defIfNull(),
                            description = it.description.defIfNull(),
                            subtitle = it.subtitle.defIfNull(),
                            dvr = it.dvr.defIfNull()
                        )
                    },
                    logo = LogoItemEntity(
                        bgcolor = it.logo?.bgcolor,
                        image = it.logo?.image,
                    )
                )
            }
        }

    }
}

}
