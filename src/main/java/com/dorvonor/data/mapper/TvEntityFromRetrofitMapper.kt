/*
 * Converts remote response models for TV genres, channels and programme-guide entries into domain
 * models. Each public function returns a new anonymous DataMapper with no shared state. The list
 * mappers apply an element mapper to each item, and the channel mapper in turn uses the genre,
 * guide, logo and subscription mappers. The only data added along the way is the channel's
 * position, which the list mapper passes into the channel mapper. A missing result or list yields
 * null, except on the guide-list path, which always returns a TvEpgList object.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.remote.model.LogoItemEntityResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.SubsEntityResponse
import com.dorvonor.data.datasource.remote.model.TvChannelResponse
import com.dorvonor.data.datasource.remote.model.TvChannelsListResponse
import com.dorvonor.data.datasource.remote.model.TvEpgListResponse
import com.dorvonor.data.datasource.remote.model.TvEpgResponse
import com.dorvonor.data.datasource.remote.model.TvGenreResponse
import com.dorvonor.data.datasource.remote.model.TvGenresListResponse
import com.dorvonor.domain.model.menu.LogoItemEntity
import com.dorvonor.domain.model.menu.OfferItemEntity
import com.dorvonor.domain.model.menu.SubsItemEntity
import com.dorvonor.domain.model.tv.TvChannel
import com.dorvonor.domain.model.tv.TvEpg
import com.dorvonor.domain.model.tv.TvEpgList
import com.dorvonor.domain.model.tv.TvGenre

class TvEntityFromRetrofitMapper {
    fun mapTvGenresListResponse(): DataMapper<RemoteResponse<TvGenresListResponse>, List<TvGenre>> {
        return object : DataMapper<RemoteResponse<TvGenresListResponse>, List<TvGenre>> {
            override fun map(input: RemoteResponse<TvGenresListResponse>): List<TvGenre>? {
                // Returns null when the envelope has no result or the result has no list;
                // otherwise returns one TvGenre per response item, in the same order.
                return input.result?.list?.map { mapTvGenreResponse().map(it) }
            }
        }
    }

    fun mapTvGenreResponse(): DataMapper<TvGenreResponse, TvGenre> {
        return object : DataMapper<TvGenreResponse, TvGenre> {
            override fun map(input: TvGenreResponse): TvGenre {
                return TvGenre(
                    id = input.id,
                    title = input.title
                )
            }
        }
    }

    fun mapTvChannelsListResponse(): DataMapper<RemoteResponse<TvChannelsListResponse>, List<TvChannel>> {
        return object : DataMapper<RemoteResponse<TvChannelsListResponse>, List<TvChannel>> {
            override fun map(input: RemoteResponse<TvChannelsListResponse>): List<TvChannel>? {
                // Numbers channels from one by their position in the response, so the item at
                // position 2 gets index 3; a null result or list gives null.
                return input.result?.list?.mapIndexed { index, tvChannelResponse -> mapTvChannelResponse(index + 1).map(tvChannelResponse) }
            }
        }
    }

    /**
     * index stays null unless the caller supplies it, so a channel mapped directly rather than
     * through the list mapper carries no position.
     */
    fun mapTvChannelResponse(index: Int? = null): DataMapper<TvChannelResponse, TvChannel> {
        return object : DataMapper<TvChannelResponse, TvChannel> {
            override fun map(input: TvChannelResponse): TvChannel {
                // Missing genres or guide entries become null rather than empty lists, while logo
                // and subs go through mappers that accept null input.
                return TvChannel(
                    id = input.id,
                    item = input.item,
                    title = input.title,
                    description = input.description,
                    genres = input.genres?.map { mapTvGenreResponse().map(it) },
                    index = index,
                    epg = input.epg?.map { mapTvEpgResponse().map(it) },
                    logo = mapTvLogoResponse().map(input.logo),
                    subs = mapTvSubsResponse().map(input.subs)
                )
            }
        }
    }

    fun mapTvLogoResponse(): DataMapper<LogoItemEntityResponse?, LogoItemEntity> {
        return object : DataMapper<LogoItemEntityResponse?, LogoItemEntity> {
            override fun map(input: LogoItemEntityResponse?): LogoItemEntity? {
                // A missing logo maps to null rather than to an empty LogoItemEntity.
                if (input == null) return null
                return LogoItemEntity(
                    bgcolor = input.bgcolor,
                    image = input.image
                )
            }
        }
    }

    fun mapTvSubsResponse(): DataMapper<SubsEntityResponse?, SubsItemEntity> {
        return object : DataMapper<SubsEntityResponse?, SubsItemEntity> {
            override fun map(input: SubsEntityResponse?): SubsItemEntity? {
                if (input == null) return null
                // An OfferItemEntity is always built, even when the response has no offer; its id,
                // duration and price are then all null.
                return SubsItemEntity(
                    id = input.id,
                    title = input.title,
                    duration = input.duration,
                    price = input.price,
                    type = input.type,
                    tariff = input.tariff,
                    offer = OfferItemEntity(
                        id = input.offer?.id,
                        duration = input.offer?.duration,
                        price = input.offer?.price
                    )
                )
            }
        }
    }

    fun mapTvEpgListResponse(): DataMapper<RemoteResponse<TvEpgListResponse>, TvEpgList> {
        return object : DataMapper<RemoteResponse<TvEpgListResponse>, TvEpgList> {
            override fun map(input: RemoteResponse<TvEpgListResponse>): TvEpgList {
                // Passes the result on even when it is null; mapTvEpgList turns that case into an
                // empty-valued TvEpgList.
                return mapTvEpgList().map(input.result)
            }
        }
    }

    fun mapTvEpgList(): DataMapper<TvEpgListResponse?, TvEpgList> {
        return object : DataMapper<TvEpgListResponse?, TvEpgList> {
            override fun map(input: TvEpgListResponse?): TvEpgList {
                // A null input still produces a TvEpgList with both list and more null; a present
                // list is copied into a new ArrayList in response order.
                return TvEpgList(
                    list = input?.list?.mapTo(ArrayList()) { mapTvEpgResponse().map(it) },
                    more = input?.more
                )
            }
        }
    }

    fun mapTvEpgResponse(): DataMapper<TvEpgResponse, TvEpg> {
        return object : DataMapper<TvEpgResponse, TvEpg> {
            override fun map(input: TvEpgResponse): TvEpg {
                // Copies every field one to one; start and stop are not converted or checked.
                return TvEpg(
                    id = input.id,
                    channel = input.channel,
                    title = input.title,
                    start = input.start,
                    stop = input.stop,
                    catalog = input.catalog,
                    description = input.description,
                    subtitle = input.subtitle,
                    dvr = input.dvr,
                )
            }
        }
    }
}
