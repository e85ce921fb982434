/*
 * Converts one nullable domain DetailEntity into the app's view models. There are four variants: a
 * full item, a persons-only item, an additional-info item and a subscription-focused item. Every
 * read goes through safe calls, so a null entity still yields an object. In it, nested lists stay
 * null, defIfNull fields take their defaults, and subs and episode hold all-null fields. The
 * mapper keeps no state, so its methods can be called in any order. The two inner formatters turn
 * raw second counts into display minutes or whole offer days.
 */
package com.dorvonor.app.player.mapper

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.empty
import com.dorvonor.app.view.detail.persone.type.PersonType
import com.dorvonor.app.view.menu.model.AudioItemEntity
import com.dorvonor.app.view.menu.model.CountryItemEntity
import com.dorvonor.app.view.menu.model.DetailItemAdditionalEntity
import com.dorvonor.app.view.menu.model.DetailItemEntity
import com.dorvonor.app.view.menu.model.DetailItemPersonsEntity
import com.dorvonor.app.view.menu.model.Episode
import com.dorvonor.app.view.menu.model.GenreItemEntity
import com.dorvonor.app.view.menu.model.MarkersItemItemEntity
import com.dorvonor.app.view.menu.model.OfferItemItemEntity
import com.dorvonor.app.view.menu.model.PersonItemEntity
import com.dorvonor.app.view.menu.model.SubsItemItemEntity
import com.dorvonor.app.view.menu.model.TagsItemItemEntity
import com.dorvonor.domain.model.menu.DetailEntity
import java.util.concurrent.TimeUnit

class DetailMapper {

    /**
     * Builds the full item. Genres and tags are capped at three entries and markers at five.
     * Persons are split by occupation: those equal to PersonType.DIRECTOR.id go to directors and
     * all others go to actors. The duration is kept twice: as a formatted minute string in
     * duration and raw in itemDuration.
     */
    fun mapEntity(entity: DetailEntity?): DetailItemEntity {
        return DetailItemEntity(
            age = entity?.age,
            favorite = entity?.favorite,
            audio = entity?.audio?.map {
                AudioItemEntity(
                    code = it.code,
                    id = it.id,
                    title = it.title
                )
            },
            countries = entity?.countries?.map {
                CountryItemEntity(
                    id = it.id,
                    title = it.title
                )
            },
            id = entity?.id.defIfNull(),
            title = entity?.title.defIfNull(),
            originalTitle = entity?.originalTitle.defIfNull(),
            description = entity?.description.defIfNull(),
            duration = DurationFormatter().format(entity?.duration.defIfNull()),
            rating = entity?.rating,
            genres = entity?.genres?.map {
                GenreItemEntity(
                    id = it.id,
                    title = it.title
                )
            }
                ?.take(3),
            directors = entity?.persons
                ?.map {
                    PersonItemEntity(
                        id = it.id,
                        firstname = it.firstname,
                        lastname = it.lastname,
                        image = it.image,
                        occupation = it.occupation
                    )
                }
                ?.filter { it.occupation == PersonType.DIRECTOR.id }
                ?.sortedBy { it.occupation },
            actors = entity?.persons
                ?.map {
                    PersonItemEntity(
                        id = it.id,
                        firstname = it.firstname,
                        lastname = it.lastname,
                        image = it.image,
                        occupation = it.occupation
                    )
                }
                ?.filter { it.occupation != PersonType.DIRECTOR.id }
                ?.sortedBy { it.occupation },
            type = entity?.type.defIfNull(),
            year = entity?.year.defIfNull(),
            cover = entity?.cover.defIfNull(),
            poster = entity?.poster.defIfNull(),
            posterTitle = entity?.posterTitle.defIfNull(),
            trailers = entity?.trailers.defIfNull(),
            subs = SubsItemItemEntity(
                id = entity?.subs?.id,
                title = entity?.subs?.title,
                duration = entity?.subs?.duration,
                price = entity?.subs?.price,
                type = entity?.subs?.type,
                tariff = entity?.subs?.tariff,
                offer = OfferItemItemEntity(
                    id = entity?.subs?.offer?.id,
                    duration = entity?.subs?.offer?.duration,
                    price = entity?.subs?.offer?.price
                )
            ),
            synopsis = entity?.synopsis,
            markers = entity?.markers?.map {
                MarkersItemItemEntity(
                    id = it.id,
                    title = it.title,
                    alias = it.alias,
                    logo = it.logo,
                    position = it.position
                )
            }?.take(5),
            tags = entity?.tags?.map {
                TagsItemItemEntity(
                    id = it.id,
                    title = it.title
                )
            }?.take(3),
            position = entity?.position.defIfNull(),
            itemDuration = entity?.duration.defIfNull(),
            episode = Episode(id = entity?.episode?.id, season = entity?.episode?.season)
        )
    }

    /**
     * Maps every person with no filtering, sorting or limit. Arguments are positional, so their
     * order must match the PersonItemEntity constructor's parameter order.
     */
    fun mapPersons(entity: DetailEntity?): DetailItemPersonsEntity {
        return DetailItemPersonsEntity(
            id = entity?.id.defIfNull(),
            persons = entity?.persons?.map {
                PersonItemEntity(
                    it.id,
                    it.firstname,
                    it.lastname,
                    it.image,
                    it.occupation,
                )
            }
        )
    }

    /**
     * Unlike mapEntity, markers are not capped here, and directors and actors stay in one list.
     */
    fun mapAdditional(entity: DetailEntity?): DetailItemAdditionalEntity {
        return DetailItemAdditionalEntity(
            age = entity?.age,
            audio = entity?.audio?.map {
                AudioItemEntity(
                    code = it.code,
                    id = it.id,
                    title = it.title
                )
            },

            id = entity?.id.defIfNull(),
            description = entity?.description.defIfNull(),
            markers = entity?.markers?.map {
                MarkersItemItemEntity(
                    id = it.id,
                    title = it.title,
                    alias = it.alias,
                    logo = it.logo,
                    position = it.position
                )
            },
            persons = entity?.persons
                ?.map {
                    PersonItemEntity(
                        id = it.id,
                        firstname = it.firstname,
                        lastname = it.lastname,
                        image = it.image,
                        occupation = it.occupation
                    )
                }
                ?.sortedBy { it.occupation }
                ?.take(10)
        )
    }

    /**
     * Fills only identity, image, subs and episode fields. Every other DetailItemEntity parameter
     * falls back to its constructor default. The subs and offer durations are converted from
     * seconds to whole days.
     */
    fun mapSubs(entity: DetailEntity?): DetailItemEntity {
        return DetailItemEntity(
            id = entity?.id.defIfNull(),
            title = entity?.title.defIfNull(),
            cover = entity?.cover.defIfNull(),
            poster = entity?.poster.defIfNull(),
            posterTitle = entity?.posterTitle.defIfNull(),
            subs = SubsItemItemEntity(
                id = entity?.subs?.id,
                title = entity?.subs?.title,
                duration = DurationOfferFormatter().format(entity?.subs?.duration.defIfNull()),
                price = entity?.subs?.price,
                type = entity?.subs?.type,
                tariff = entity?.subs?.tariff,
                offer = OfferItemItemEntity(
                    id = entity?.subs?.offer?.id,
                    duration = DurationOfferFormatter().format(entity?.subs?.offer?.duration.defIfNull()),
                    price = entity?.subs?.offer?.price
                )
            ),
            episode = Episode(id = entity?.episode?.id, season = entity?.episode?.season)
        )
    }

    /**
     * Creates a fresh instance on each mapEntity call and holds no state.
     */
    inner class DurationFormatter {
        fun format(dur: Long): String {
            val durValue = dur
            // Zero and negative durations produce empty() rather than a minute string.
            val timeDur = if (durValue <= 0) {
                empty()
            } else {
                // toMinutes truncates, so 5430 s gives 90 and 59 s gives 0.
                val min = TimeUnit.SECONDS.toMinutes(durValue)
                // %02d pads to at least two digits without capping: 0 gives "00 хв." and 120 gives
                // "120 хв.". String.format without a locale argument uses the default locale.
                String.format("%02d хв.", min)
            }
            return timeDur
        }
    }

    inner class DurationOfferFormatter {
        /**
         * Returns whole days with the remainder dropped: 86399 s gives 0 and 172800 s gives 2.
         */
        fun format(dur: Long): Long {
            val durValue = dur
            val timeDur = if (durValue > 0) {
               TimeUnit.SECONDS.toDays(durValue)
            } else {
                // Non-positive input maps to 0 instead of passing a negative count to the caller.
                0L
            }
            return timeDur
        }
    }

}
