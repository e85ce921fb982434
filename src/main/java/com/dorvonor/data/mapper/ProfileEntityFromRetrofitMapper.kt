/*
 * Converts network response models from the remote data source into domain models for profile,
 * cards, devices, parental settings, subscriptions, ages, access checks and promo codes. Each
 * public function returns a new anonymous DataMapper object with no state of its own. A caller
 * first obtains a mapper and then calls map on a response, and these calls can come in any order.
 * Most mappers reach into RemoteResponse.result through safe calls, so a missing result or list
 * produces null fields or a null list instead of an exception. The deepest conversion,
 * mapPromoCode, builds a whole catalogue item tree and hands marker logos to mapLogo.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.remote.model.AgeListResponse
import com.dorvonor.data.datasource.remote.model.LogoItemEntityResponse
import com.dorvonor.data.datasource.remote.model.MarkersEntityResponse
import com.dorvonor.data.datasource.remote.model.RemoteCardInfoResponse
import com.dorvonor.data.datasource.remote.model.RemoteCardsResponse
import com.dorvonor.data.datasource.remote.model.RemoteDeviceInfoResponse
import com.dorvonor.data.datasource.remote.model.RemoteDevicesResponse
import com.dorvonor.data.datasource.remote.model.RemoteParentalResponse
import com.dorvonor.data.datasource.remote.model.RemoteProfileResponse
import com.dorvonor.data.datasource.remote.model.RemotePromo
import com.dorvonor.data.datasource.remote.model.RemotePromoResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.RemoteSubsResponse
import com.dorvonor.data.datasource.remote.model.ResponseAccessResult
import com.dorvonor.data.datasource.remote.model.SubsEntityResponse
import com.dorvonor.data.datasource.remote.model.TrafficItemEntityResponse
import com.dorvonor.data.datasource.remote.model.TvEpgResponse
import com.dorvonor.domain.common.toBool
import com.dorvonor.domain.model.PromoCode
import com.dorvonor.domain.model.menu.EpisodeEntity
import com.dorvonor.domain.model.menu.GenreEntity
import com.dorvonor.domain.model.menu.ListEntity
import com.dorvonor.domain.model.menu.LogoItemEntity
import com.dorvonor.domain.model.menu.MarkersItemEntity
import com.dorvonor.domain.model.menu.OfferItemEntity
import com.dorvonor.domain.model.menu.PersonEntity
import com.dorvonor.domain.model.menu.SubsItemEntity
import com.dorvonor.domain.model.menu.TrafficEntity
import com.dorvonor.domain.model.menu.TrafficItemEntity
import com.dorvonor.domain.model.profile.Age
import com.dorvonor.domain.model.profile.Card
import com.dorvonor.domain.model.profile.Device
import com.dorvonor.domain.model.profile.Parental
import com.dorvonor.domain.model.profile.Profile
import com.dorvonor.domain.model.profile.Sub
import com.dorvonor.domain.model.tv.TvEpg

/**
 * Класс-маппер для преобразования из запроса в сущность
 */
class ProfileEntityFromRetrofitMapper {

    /**
     * Builds a Profile from the nested profile object. The Profile itself is always created. When
     * result or profile is absent, every one of its fields is null, so callers never receive a
     * null Profile from this mapper.
     */
    fun mapProfileResponse() =
        object : DataMapper<RemoteResponse<RemoteProfileResponse>, Profile> {
            override fun map(input: RemoteResponse<RemoteProfileResponse>) = Profile(
                account = input.result?.profile?.account,
                balance = input.result?.profile?.balance,
                email = input.result?.profile?.email,
                image = input.result?.profile?.image,
                phone = input.result?.profile?.phone,
                firstName = input.result?.profile?.firstName,
                lastName = input.result?.profile?.lastName
            )
        }

    /**
     * Ignores the response entirely. map returns a new plain Any for every input, including one
     * whose result is null, so the mapped value carries no data from the response.
     */
    fun mapUpdateProfileResponse() =
        object : DataMapper<RemoteResponse<Any>, Any> {
            override fun map(input: RemoteResponse<Any>) = Any()
        }

    /**
     * Passes each card's fields to Card by position, so the order acq, hash, mask, type must match
     * the Card constructor. A missing result or list gives null, and an empty list gives an empty
     * list.
     */
    fun mapCardsResponse() =
        object : DataMapper<RemoteResponse<RemoteCardsResponse>, List<Card>?> {
            override fun map(input: RemoteResponse<RemoteCardsResponse>) =
                input.result?.list?.map { card ->
                    Card(
                        card.acq,
                        card.hash,
                        card.mask,
                        card.type
                    )
                }
        }

    /**
     * Returns only result.message, or null when result or message is absent. No other part of the
     * card-info payload is read.
     */
    fun mapCardInfoResponse() =
        object : DataMapper<RemoteResponse<RemoteCardInfoResponse>, String?> {
            override fun map(input: RemoteResponse<RemoteCardInfoResponse>) =
                input.result?.message
        }

    /**
     * Copies the id and model of each listed device. The result is null when result or list is
     * absent, and an empty list when the list is empty.
     */
    fun mapDevicesResponse() =
        object : DataMapper<RemoteResponse<RemoteDevicesResponse>, List<Device>?> {
            override fun map(input: RemoteResponse<RemoteDevicesResponse>) =
                input.result?.list?.map { device ->
                    Device(
                        id = device.id,
                        model = device.model
                    )
                }
        }

    /**
     * Works like mapCardInfoResponse: it reduces the device-info response to its message text, or
     * to null.
     */
    fun mapDeviceInfoResponse() =
        object : DataMapper<RemoteResponse<RemoteDeviceInfoResponse>, String?> {
            override fun map(input: RemoteResponse<RemoteDeviceInfoResponse>) =
                input.result?.message
        }

    /**
     * Always returns a Parental object. Each field is null when result or info is missing.
     */
    fun mapParentalResponse() =
        object : DataMapper<RemoteResponse<RemoteParentalResponse>, Parental> {
            // protectPurchases goes through toBool only when it is present. An absent value stays
            // null and is not converted.
            override fun map(input: RemoteResponse<RemoteParentalResponse>) = Parental(
                ageRating = input.result?.info?.ageRating,
                protectPurchases = input.result?.info?.protectPurchases?.toBool(),
                pinSet = input.result?.info?.pinSet
            )
        }

    /**
     * Has the same shape as mapUpdateProfileResponse: the response body is never read and a new
     * Any is returned.
     */
    fun mapSetParentalResponse() =
        object : DataMapper<RemoteResponse<Any>, Any> {
            override fun map(input: RemoteResponse<Any>) = Any()
        }

    fun mapSubsResponse() =
        object : DataMapper<RemoteResponse<RemoteSubsResponse>, List<Sub>?> {
            // expire falls back to 0 before being multiplied by 1000, so a missing value maps to 0
            // and 90 maps to 90000. subId and title come from the nested subs object and are null
            // when it is absent. A missing subState becomes false.
            override fun map(input: RemoteResponse<RemoteSubsResponse>) =
                input.result?.list?.map { sub ->
                    Sub(
                        expire = (sub.expire ?: 0) * 1000,
                        id = sub.id,
                        subId = sub.subs?.id,
                        title = sub.subs?.title,
                        subState = sub.subState ?: false
                    )
                }
        }

    /**
     * Maps a single subscription item. Unlike the list mappers, the input itself may be null.
     */
    fun mapSubResponse() =
        object : DataMapper<SubsEntityResponse?, SubsItemEntity?> {
            override fun map(input: SubsEntityResponse?): SubsItemEntity? {
                // A non-null input always yields an OfferItemEntity, even when input.offer is
                // null. In that case all three of its fields are null.
                return if (input != null) {
                    SubsItemEntity(
                        id = input.id,
                        title = input.title,
                        duration = input.duration,
                        price = input.price,
                        type = input.type,
                        tariff = input.tariff,
                        offer = OfferItemEntity(
                            id = input.offer?.id,
                            price = input.offer?.price,
                            duration = input.offer?.duration
                        )
                    )
                } else {
                    // A null input maps to null, not to an empty SubsItemEntity.
                    null
                }
            }
        }

    /**
     * Accepts a null response as well as a null result or list, and any of these gives null. Each
     * age entry keeps age, alias, id and title unchanged.
     */
    fun mapAgesResponse() =
        object : DataMapper<RemoteResponse<AgeListResponse>?, List<Age>?> {
            override fun map(input: RemoteResponse<AgeListResponse>?) =
                input?.result?.list?.map {
                    Age(
                        age = it.age,
                        alias = it.alias,
                        id = it.id,
                        title = it.title
                    )
                }
        }

    /**
     * Reduces an access-check response to its message. A null response, result or message each
     * gives null.
     */
    fun mapAccessResponse() =
        object : DataMapper<RemoteResponse<ResponseAccessResult>?, String?> {
            override fun map(input: RemoteResponse<ResponseAccessResult>?): String? {
                return input?.result?.message
            }
        }

    /**
     * Builds the domain PromoCode with its optional catalogue item, subscription and tariff list.
     * Returns null when result or promo is absent.
     */
    fun mapPromoCode() =
        object : DataMapper<RemoteResponse<RemotePromoResponse>, PromoCode?> {
            override fun map(input: RemoteResponse<RemotePromoResponse>): PromoCode? {
                // discount, expire and fixed are passed through as received. expire is not
                // multiplied here, unlike in mapSubsResponse.
                return input.result?.promo?.let { remotePromo: RemotePromo ->
                    PromoCode(
                        discount = remotePromo.discount,
                        expire = remotePromo.expire,
                        fixed = remotePromo.fixed,
                        item = remotePromo.item?.let {
                            // In this block, it is the promo item, and the nested lambdas below
                            // reuse the name it and shadow it, so check which object each it
                            // refers to before editing. epgItem and episodeToContinue are null
                            // when their source is absent. logo and subs are always built, with
                            // null fields when their source is missing. Each marker logo goes
                            // through a freshly created mapLogo mapper, so a marker without a logo
                            // keeps a null logo.
                            ListEntity(
                                id = it.id,
                                title = it.title,
                                image = it.image,
                                originalTitle = it.original,
                                description = it.description,
                                duration = it.duration,
                                rating = it.rating,
                                genres = it.genres?.map {
                                    // Here it is the genre, not the item, so id and title are read
                                    // from each genre entry.
                                    GenreEntity(
                                        id = it.id,
                                        title = it.title
                                    )
                                },
                                persons = it.persons?.map { personResponse ->
                                    PersonEntity(
                                        id = personResponse.id,
                                        firstname = personResponse.firstname,
                                        lastname = personResponse.lastname,
                                        occupation = personResponse.occupation
                                    )
                                },
                                type = it.type,
                                year = it.year,
                                cover = it.images?.cover,
                                poster = it.images?.poster,
                                posterTitle = it.images?.title,
                                itemId = it.item,
                                epgItem = it.epg?.let { epgResponse ->
                                    TvEpg(
                                        id = epgResponse.id,
                                        channel = epgResponse.channel,
                                        title = epgResponse.title,
                                        start = epgResponse.start,
                                        stop = epgResponse.stop,
                                        catalog = epgResponse.catalog,
                                        description = epgResponse.description,
                                        subtitle = epgResponse.subtitle,
                                        dvr = epgResponse.dvr,
                                    )
                                },
                                epg = it.epgList?.map { epgResponse: TvEpgResponse ->
                                    TvEpg(
                                        id = epgResponse.id,
                                        channel = epgResponse.channel,
                                        title = epgResponse.title,
                                        start = epgResponse.start,
                                        stop = epgResponse.stop,
                                        catalog = epgResponse.catalog,
                                        description = epgResponse.description,
                                        subtitle = epgResponse.subtitle,
                                        dvr = epgResponse.dvr,
                                    )
                                },
                                logo = LogoItemEntity(
                                    bgcolor = it.logo?.bgcolor,
                                    image = it.logo?.image
                                ),
                                subs = SubsItemEntity(
                                    id = it.subs?.id,
                                    title = it.subs?.title,
                                    duration = it.subs?.duration,
                                    price = it.subs?.price,
                                    type = it.subs?.type,
                                    tariff = it.subs?.tariff,
                                    offer = OfferItemEntity(
                                        id = it.subs?.offer?.id,
                                        duration = it.subs?.offer?.duration,
                                        price = it.subs?.offer?.price
                                    ),
                                ),
                                markers = it.markers?.map { markersItemEntityResponse: MarkersEntityResponse ->
                                    MarkersItemEntity(
                                        id = markersItemEntityResponse.id,
                                        title = markersItemEntityResponse.title,
                                        alias = markersItemEntityResponse.alias,
                                        logo = this@ProfileEntityFromRetrofitMapper.mapLogo()
                                            .map(markersItemEntityResponse.logo),
                                        position = markersItemEntityResponse.position
                                    )
                                },
                                position = it.position,
                                episodeToContinue = it.episode?.let {
                                    // Here it is the episode, so id and season come from it. A
                                    // missing episode leaves episodeToContinue null.
                                    EpisodeEntity(
                                        id = it.id,
                                        season = it.season
                                    )
                                },
                            )
                        },
                        subs = remotePromo.subs?.let {
                            // Here it is remotePromo.subs. tariff is mapped only when present, and
                            // so is its offer. Unlike the subs of the catalogue item above, these
                            // nested objects can therefore be null.
                            TrafficEntity(
                                id = it.id,
                                title = it.title,
                                description = it.description,
                                image = it.image,
                                logo = it.logo,
                                logoSub = it.logoSub,
                                isTop = it.isTop,
                                tariff = it.tariff?.let {
                                    // it now refers to the tariff and shadows the subs object. The
                                    // separate tariffs list below repeats this same field mapping
                                    // for each entry.
                                    TrafficItemEntity(
                                        id = it.id,
                                        duration = it.duration,
                                        fakePrice = it.fakePrice,
                                        price = it.price,
                                        type = it.type,
                                        offer = it.offer?.let { offer ->
                                            OfferItemEntity(
                                                id = offer.id,
                                                duration = offer.duration,
                                                price = offer.price
                                            )
                                        },
                                    )
                                },
                            )
                        },
                        tariffs = remotePromo.tariffs?.map { trafficItemEntity: TrafficItemEntityResponse ->
                            TrafficItemEntity(
                                id = trafficItemEntity.id,
                                duration = trafficItemEntity.duration,
                                fakePrice = trafficItemEntity.fakePrice,
                                price = trafficItemEntity.price,
                                type = trafficItemEntity.type,
                                offer = trafficItemEntity.offer?.let { offer ->
                                    OfferItemEntity(
                                        id = offer.id,
                                        duration = offer.duration,
                                        price = offer.price
                                    )
                                },
                            )
                        },
                    )
                }
            }
        }

    /**
     * Converts a nullable logo response. mapPromoCode calls it once per marker, and each call
     * creates a new mapper object.
     */
    fun mapLogo() = object : DataMapper<LogoItemEntityResponse?, LogoItemEntity?> {
        override fun map(input: LogoItemEntityResponse?): LogoItemEntity? {
            return if (input != null) {
                // A present response always gives a LogoItemEntity, even when both bgcolor and
                // image are null.
                return LogoItemEntity(
                    bgcolor = input.bgcolor,
                    image = input.image
                )
            } else {
                // A null input yields null, so callers get no logo object at all rather than one
                // with empty fields.
                null
            }
        }

    }
}
