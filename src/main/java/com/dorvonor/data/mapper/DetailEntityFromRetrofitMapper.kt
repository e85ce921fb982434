/*
 * Converts a remote detail response into the domain DetailEntity, or null when the response
 * carries no item. Nested lists are converted element by element, and a null list stays null
 * rather than becoming empty. Age, subs with its offer, and episode are always built as objects,
 * even when the source object is missing; in that case all their fields are null. Marker logos go
 * through the separate nullable mapper returned by mapLogo.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.remote.model.DetailResponse
import com.dorvonor.data.datasource.remote.model.LogoItemEntityResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.domain.model.country.CountryEntity
import com.dorvonor.domain.model.menu.AudioEntity
import com.dorvonor.domain.model.menu.DetailEntity
import com.dorvonor.domain.model.menu.EpisodeEntity
import com.dorvonor.domain.model.menu.GenreEntity
import com.dorvonor.domain.model.menu.LogoItemEntity
import com.dorvonor.domain.model.menu.MarkersItemEntity
import com.dorvonor.domain.model.menu.OfferItemEntity
import com.dorvonor.domain.model.menu.PersonEntity
import com.dorvonor.domain.model.menu.SubsItemEntity
import com.dorvonor.domain.model.menu.TagsItemEntity
import com.dorvonor.domain.model.profile.Age

class DetailEntityFromRetrofitMapper : DataMapper<RemoteResponse<DetailResponse>, DetailEntity> {
    override fun map(input: RemoteResponse<DetailResponse>): DetailEntity? {
        // Both the result and its item must be present; if either is null, no DetailEntity is
        // built at all.
        val local = input.result?.item ?: return null
        // The favorite flag is taken from the nested attitude object, and cover, poster and
        // posterTitle come from the nested images object, so the domain model is flatter than the
        // response.
        return DetailEntity(
            age = Age(
                age = local.age?.age,
                alias = local.age?.alias,
                id = local.age?.id,
                title = local.age?.title
            ),
            favorite = local.attitude?.favorite,
            audio = local.audio?.map {
                AudioEntity(
                    code = it.code,
                    id = it.id,
                    title = it.title
                )
            },
            countries = local.countries?.map {
                // CountryEntity and the other positional constructors below rely on argument order
                // matching the response fields, because no parameter names are given.
                CountryEntity(
                    it.id,
                    it.title
                )
            },
            id = local.id,
            title = local.title,
            originalTitle = local.original,
            description = local.description,
            duration = local.duration,
            rating = local.rating,
            genres = local.genres?.map {
                GenreEntity(it.id, it.title)
            },
            persons = local.persons?.map {
                PersonEntity(
                    it.id,
                    it.firstname,
                    it.lastname,
                    it.image,
                    it.occupation
                )
            },
            type = local.type,
            year = local.year,
            cover = local.images?.cover,
            poster = local.images?.poster,
            posterTitle = local.images?.title,
            trailers = local.trailers,
            season = local.season,
            series = local.series,
            subs = SubsItemEntity(
                id = local.subs?.id,
                title = local.subs?.title,
                duration = local.subs?.duration,
                price = local.subs?.price,
                type = local.subs?.type,
                tariff = local.subs?.tariff,
                offer = OfferItemEntity(
                    id = local.subs?.offer?.id,
                    duration = local.subs?.offer?.duration,
                    price = local.subs?.offer?.price
                )
            ),
            synopsis = local.synopsis,
            markers = local.markers?.map {
                MarkersItemEntity(
                    id = it.id,
                    title = it.title,
                    alias = it.alias,
                    logo = mapLogo().map(it.logo),
                    position = it.position
                )
            },
            tags = local.tags?.map {
                TagsItemEntity(
                    id = it.id,
                    title = it.title
                )
            },
            episode = EpisodeEntity(
                id = local.episode?.id,
                season = local.episode?.season
            )
        )
    }

    /**
     * Its map accepts a nullable input, so callers can pass optional logos straight in without
     * checking them first.
     */
    fun mapLogo() = object :DataMapper<LogoItemEntityResponse,LogoItemEntity>{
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
