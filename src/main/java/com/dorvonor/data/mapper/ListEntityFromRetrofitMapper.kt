/*
 * Converts the remote list response into domain ListEntity objects by copying fields one by one
 * and turning nested response objects into their domain counterparts. map() unwraps the response's
 * result list and passes it to mapList(), which builds one ListEntity per element and calls
 * mapLogo() for each marker's logo. Each of the three functions returns a new anonymous DataMapper
 * on every call, and none keeps state, so the order of calls does not matter. Null inputs are
 * mostly passed through as null rather than replaced with defaults.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.remote.model.ListEntityResponse
import com.dorvonor.data.datasource.remote.model.ListResponse
import com.dorvonor.data.datasource.remote.model.LogoItemEntityResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.domain.model.menu.EpisodeEntity
import com.dorvonor.domain.model.menu.GenreEntity
import com.dorvonor.domain.model.menu.ListEntity
import com.dorvonor.domain.model.menu.LogoItemEntity
import com.dorvonor.domain.model.menu.MarkersItemEntity
import com.dorvonor.domain.model.menu.OfferItemEntity
import com.dorvonor.domain.model.menu.PersonEntity
import com.dorvonor.domain.model.menu.SubsItemEntity
import com.dorvonor.domain.model.tv.TvEpg

class ListEntityFromRetrofitMapper {

    /**
     * Yields null when the response has no result or the result has no list; otherwise it returns
     * whatever mapList() produces for that list.
     */
    fun map(): DataMapper<RemoteResponse<ListResponse>, List<ListEntity>?> =
        object : DataMapper<RemoteResponse<ListResponse>, List<ListEntity>?> {
            // The nested mapper is created again on each call, which costs little because it
            // carries no state.
            override fun map(input: RemoteResponse<ListResponse>): List<ListEntity>? =
                mapList().map(input.result?.list)
        }

    /**
     * Output keeps the input order and size: a list of 3 responses becomes 3 entities, an empty
     * list stays empty, and a null list stays null.
     */
    fun mapList(): DataMapper<List<ListEntityResponse>?, List<ListEntity>?> =
        object : DataMapper<List<ListEntityResponse>?, List<ListEntity>?> {
            // Of the response episode only its id and season reach EpisodeEntity; epgList fills
            // the epg list and the single epg fills epgItem, both copied field by field.
            override fun map(input: List<ListEntityResponse>?): List<ListEntity>? =
                input?.map {

                    // Inside the nested lambdas the name it is shadowed, so in genres and persons
                    // it refers to the genre or person, not the outer item. The top-level logo is
                    // always a LogoItemEntity, with null fields when the item has no logo. Subs is
                    // null when absent, but once subs exists its offer is always built, with null
                    // fields if there is no offer. Marker logos go through mapLogo() instead, so
                    // they are null when missing.
                    ListEntity(
                        id = it.id,
                        title = it.title,
                        image = it.image,
                        originalTitle = it.original,
                        description = it.description,
                        duration = it.duration,
                        rating = it.rating,
                        genres = it.genres?.map { GenreEntity(it.id, it.title) },
                        persons = it.persons?.map {
                            // Named arguments keep each person field matched to its parameter
                            // whatever the constructor's parameter order.
                            PersonEntity(
                                occupation = it.occupation,
                                firstname = it.firstname,
                                id = it.id,
                                lastname = it.lastname
                            )
                        },
                        cover = it.images?.cover,
                        poster = it.images?.poster,
                        posterTitle = it.images?.title,
                        year = it.year,
                        type = it.type,
                        position = it.position,
                        itemId = it.item,
                        episodeToContinue = it.episode?.let { ep -> EpisodeEntity(ep.id, ep.season) },
                        epg = it.epgList?.map { epg ->
                            TvEpg(
                                id = epg.id,
                                channel = epg.channel,
                                title = epg.title,
                                start = epg.start,
                                stop = epg.stop,
                                catalog = epg.catalog,
                                description = epg.description,
                                subtitle = epg.subtitle,
                                dvr = epg.dvr
                            )
                        },
                        epgItem = it.epg?.let { epg ->
                            TvEpg(
                                id = epg.id,
                                channel = epg.channel,
                                title = epg.title,
                                start = epg.start,
                                stop = epg.stop,
                                catalog = epg.catalog,
                                description = epg.description,
                                subtitle = epg.subtitle,
                                dvr = epg.dvr
                            )
                        },
                        logo = LogoItemEntity(
                            bgcolor = it.logo?.bgcolor, image = it.logo?.image
                        ),
                        subs = it.subs?.let { _subs ->
                            SubsItemEntity(
                                id = _subs?.id,
                                title = _subs?.title,
                                duration = _subs?.duration,
                                price = _subs?.price,
                                type = _subs?.type,
                                tariff = _subs?.tariff,
                                offer = _subs?.offer.let { offer ->
                                    OfferItemEntity(
                                        id = offer?.id,
                                        duration = offer?.duration,
                                        price = offer?.price
                                    )
                                })
                        },
                        synopsis = it.synopsis,
                        markers = it.markers?.map { marker ->
                            MarkersItemEntity(
                                id = marker.id,
                                title = marker.title,
                                alias = marker.alias,
                                logo = mapLogo().map(marker.logo),
                                position = marker.position
                            )
                        }
                    )
                }
        }

    /**
     * Unlike the top-level logo built in mapList(), this mapper returns null rather than an empty
     * LogoItemEntity when its input is null.
     */
    fun mapLogo(): DataMapper<LogoItemEntityResponse?, LogoItemEntity?> =
        object : DataMapper<LogoItemEntityResponse?, LogoItemEntity?> {

            override fun map(input: LogoItemEntityResponse?): LogoItemEntity? =
                input?.let {
                    // Reads from input directly; inside let this is the same value, already known
                    // to be non-null.
                    LogoItemEntity(
                        bgcolor = input.bgcolor,
                        image = input.image
                    )
                }
        }


}
