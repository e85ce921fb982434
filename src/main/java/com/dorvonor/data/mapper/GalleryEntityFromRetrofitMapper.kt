/*
 * Converts a remote gallery response into a list of domain `ListEntity` objects, or null when the
 * response has no result or no list. `map` first drops entries that have none of item, channel or
 * EPG entry, then copies each remaining entry's fields and nested genres, persons, images,
 * subscription and markers. It hands TV channel and EPG data to the injected
 * `tvEntityFromRetrofitMapper` and marker logos to `mapLogo`. The class holds no mutable state, so
 * calls need no order.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.remote.model.GalleryResponse
import com.dorvonor.data.datasource.remote.model.LogoItemEntityResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.domain.model.country.CountryEntity
import com.dorvonor.domain.model.menu.GenreEntity
import com.dorvonor.domain.model.menu.ListEntity
import com.dorvonor.domain.model.menu.ListItemEntity
import com.dorvonor.domain.model.menu.LogoItemEntity
import com.dorvonor.domain.model.menu.MarkersItemEntity
import com.dorvonor.domain.model.menu.OfferItemEntity
import com.dorvonor.domain.model.menu.PersonEntity
import com.dorvonor.domain.model.menu.SubsItemEntity
import com.dorvonor.domain.model.profile.Age

/**
 * The injected mapper supplies the channel and EPG sub-mappers used for both the top-level entry
 * and its nested item.
 */
class GalleryEntityFromRetrofitMapper(
    val tvEntityFromRetrofitMapper: TvEntityFromRetrofitMapper
): DataMapper<RemoteResponse<GalleryResponse>, List<ListEntity>?> {
    /**
     * Returns null only when `input.result` or its list is null; if every entry is filtered out,
     * the result is an empty list instead.
     */
    override fun map(input: RemoteResponse<GalleryResponse>): List<ListEntity>? {
        // Only entries that carry an item, a channel or an EPG entry are kept
        return input.result?.list?.filter {
            // Example: three entries where one has item, channel and epgItem all null map to two
            // `ListEntity` values.
            it.item != null || it.channel != null || it.epgItem != null
        }?.map {
            // The first seven arguments are positional and must follow the `ListEntity`
            // constructor order. Inside `item`, `Age` is always built, with all-null fields when
            // `item.age` is null. `subs` is built only when `item.subs` exists, and its
            // `OfferItemEntity` is then always created, even when the offer itself is null.
            ListEntity(
                it.id,
                it.title,
                it.image,
                it.original,
                it.description,
                it.duration,
                it.position,

                rating = it.rating,
                genres = it.genres?.map { genre -> GenreEntity(genre.id, genre.title)},
                persons = it.persons?.map { person -> PersonEntity(person.id, person.firstname, person.lastname) },
                type = it.type,
                year = it.year,
                cover = it.images?.cover,
                poster = it.images?.poster,
                posterTitle = it.images?.title,
                item = it.item?.let { item ->
                    ListItemEntity(
                        item.id,
                        item.title,
                        item.original,
                        item.description,
                        item.duration,
                        item.rating,
                        item.genres?.map { genre -> GenreEntity(genre.id, genre.title)},
                        item.persons?.map { person -> PersonEntity(person.id, person.firstname, person.lastname) },
                        item.type,
                        item.year,
                        item.images?.cover,
                        item.images?.poster,
                        item.images?.title,
                        age =  Age(
                            item.age?.age,
                            item.age?.alias,
                            item.age?.id,
                            item.age?.title
                        ),
                        item.countries?.map { country -> CountryEntity(country.id, country.title)},
                        item.epgItem?.let {
                            // The nested item's EPG entry uses the same EPG mapper as the
                            // top-level `epgItem` below.
                            with(tvEntityFromRetrofitMapper) {
                                mapTvEpgResponse().map(it)
                            }
                        },
                        item.synopsis,
                    )
                },
                epgItem = it.epgItem?.let {
                    with(tvEntityFromRetrofitMapper) {
                        // This top-level EPG mapping does not depend on the nested item's EPG
                        // entry; the two are mapped separately.
                        mapTvEpgResponse().map(it)
                    }
                },
                channel = it.channel?.let {
                    with(tvEntityFromRetrofitMapper) {
                        mapTvChannelResponse().map(it)
                    }
                },
                subs = it.item?.subs?.let { _ -> SubsItemEntity(
                    id = it.item?.subs?.id,
                    title = it.item?.subs?.title,
                    duration = it.item?.subs?.duration,
                    price = it.item?.subs?.price,
                    type = it.item?.subs?.type,
                    tariff = it.item?.subs?.tariff,
                    offer = OfferItemEntity(id = it.item?.subs?.offer?.id,duration=it.item?.subs?.offer?.duration,price=it.item?.subs?.offer?.price)

                ) },
                markers = it.item?.markers?.map {
                    // Markers come only from the nested item. A null logo stays null through
                    // `mapLogo`.
                    pair -> MarkersItemEntity(
                        pair.id,pair.title,pair.alias, mapLogo().map(pair.logo), pair.position
                    )
                },
            )
        }
    }

    /**
     * Each call creates a new stateless mapper object, so it runs once per marker.
     */
    fun mapLogo() = object : DataMapper<LogoItemEntityResponse?, LogoItemEntity?> {
        override fun map(input: LogoItemEntityResponse?): LogoItemEntity? {
            return input?.let { LogoItemEntity(it.bgcolor, it.image) }
        }
    }
}
