/*
 * Converts domain list entries into the view-layer row models used by menu screens, wrapped in a
 * DataSource with a title. Each ListEntity becomes one ListItemEntity through a single pass in
 * map. Null scalar fields are replaced through defIfNull. Nested collections are trimmed to fixed
 * sizes. Durations in seconds are turned into minute labels by the inner DurationFormatter, which
 * map creates fresh for each field it formats. The stripe flag chooses whether the nested item is
 * copied in full or reduced to its id.
 */
package com.dorvonor.app.player.mapper

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.empty
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.view.detail.persone.type.PersonType
import com.dorvonor.app.view.menu.model.CountryItemEntity
import com.dorvonor.app.view.menu.model.GenreItemEntity
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ListItemItemEntity
import com.dorvonor.app.view.menu.model.LogoItemItemEntity
import com.dorvonor.app.view.menu.model.MarkersItemItemEntity
import com.dorvonor.app.view.menu.model.OfferItemItemEntity
import com.dorvonor.app.view.menu.model.PersonItemEntity
import com.dorvonor.app.view.menu.model.SubsItemItemEntity
import com.dorvonor.domain.model.menu.EpisodeEntity
import com.dorvonor.domain.model.menu.ListEntity
import com.dorvonor.domain.model.tv.TvEpg
import java.util.concurrent.TimeUnit

/**
 * Keeps no state of its own, so one instance can serve any number of map calls in any order.
 */
class ListMapper {
    /**
     * Builds the DataSource for one titled list. When stripe is true, each row's item carries only
     * itemId and none of the nested item's details. When stripe is false, the nested item is
     * copied field by field. The copy includes countries, age, synopsis and the item's own
     * epgItem, which is passed on unchanged rather than rebuilt as TvEpg.
     */
    fun map(title: String?, entry: List<ListEntity>?, stripe: Boolean): DataSource<ListItemEntity> {
        // A null entry list is passed through defIfNull before toMutableList, so the DataSource
        // always gets a list instance. A null title goes through defIfNull in the same way.
        // Entries keep their source order.
        return DataSource(title.defIfNull(), entry?.map {
            // Top-level persons drop anyone whose occupation equals PersonType.DIRECTOR.id. They
            // are then sorted by occupation, with no cap on the count. Nested persons keep
            // directors, are sorted by occupation and are then cut to five. Because the sort runs
            // before take, the five kept are the lowest occupation values, not the first five
            // received. Genres and countries keep the first three in source order. Markers keep
            // the first five in source order. logo is always built, even when the source logo is
            // null. epg entries and epgItem are rebuilt as TvEpg with every field defaulted.
            // itemDuration keeps the raw seconds that duration formats.
            ListItemEntity(
                id = it.id.defIfNull(),
                title = it.title.defIfNull(),
                image = it.image.defIfNull(),
                originalTitle = it.originalTitle.defIfNull(),
                description = it.description.defIfNull(),
                duration = DurationFormatter().format(it.duration.defIfNull()),
                rating = it.rating,
                genres = it.genres?.map { genre -> GenreItemEntity(genre.id, genre.title) }
                    ?.take(3),
                persons = it.persons
                    ?.map { person ->
                        PersonItemEntity(
                            id = person.id,
                            firstname = person.firstname,
                            lastname = person.lastname,
                            occupation = person.occupation
                        )
                    }?.filter { it.occupation != PersonType.DIRECTOR.id }
                    ?.sortedBy { item -> item.occupation },
                type = it.type.defIfNull(),
                year = it.year.defIfNull(),
                cover = it.cover.defIfNull(),
                poster = it.poster.defIfNull(),
                posterTitle = it.posterTitle.defIfNull(),
                item = if (stripe) ListItemItemEntity(it.itemId.defIfNull())
                else ListItemItemEntity(
                    id = it.item?.id.defIfNull(),
                    title = it.item?.title.defIfNull(),
                    originalTitle = it.item?.originalTitle.defIfNull(),

                    /**
                     * Описание
                     */
                    description = it.item?.description.defIfNull(),

                    /**
                     * Длительность
                     */
                    duration = DurationFormatter().format(it.item?.duration.defIfNull()),

                    /**
                     * Рейтинг
                     */
                    rating = it.item?.rating,

                    /**
                     * Жанры
                     */
                    genres = it.item?.genres?.map { genre ->
                        GenreItemEntity(genre.id, genre.title)
                    }?.take(3),

                    /**
                     * Участники
                     */
                    persons = it.item?.persons?.map { person ->
                        PersonItemEntity(person.id, person.firstname, person.lastname, occupation = person.occupation)
                    }?.sortedBy { item -> item.occupation }?.take(5),

                    /**
                     * Тип контента
                     */
                    type = it.item?.type.defIfNull(),

                    /**
                     * Год
                     */
                    year = it.item?.year.defIfNull(),

                    /**
                     * Изображение
                     */
                    cover = it.item?.cover.defIfNull(),

                    /**
                     * Изображение
                     */
                    poster = it.item?.poster.defIfNull(),

                    /**
                     * Обложка
                     */
                    posterTitle = it.item?.posterTitle.defIfNull(),

                    /**
                     * Рейтинг возраста
                     */
                    age = it.item?.age,

                    /**
                     * Страны производителей
                     */
                    countries = it.item?.countries?.map { country ->
                        CountryItemEntity(country.id, country.title)
                    }?.take(3),

                    /**
                     * EPG
                     */
                    epgItem = it.item?.epgItem,

                    /**
                     * Описание
                     */
                    synopsis = it.item?.synopsis
                ),
                epg = it.epg?.map { epg ->
                    TvEpg(
                        id = epg.id.defIfNull(),
                        channel = epg.channel.defIfNull(),
                        title = epg.title.defIfNull(),
                        start = epg.start.defIfNull(),
                        stop = epg.stop.defIfNull(),
                        catalog = epg.catalog.defIfNull(),
                        description = epg.description.defIfNull(),
                        subtitle = epg.subtitle.defIfNull(),
                        dvr = epg.dvr.defIfNull()
                    )
                },
                epgItem = it.epgItem?.let { epg ->
                    TvEpg(
                        id = epg.id.defIfNull(),
                        channel = epg.channel.defIfNull(),
                        title = epg.title.defIfNull(),
                        start = epg.start.defIfNull(),
                        stop = epg.stop.defIfNull(),
                        catalog = epg.catalog.defIfNull(),
                        description = epg.description.defIfNull(),
                        subtitle = epg.subtitle.defIfNull(),
                        dvr = epg.dvr.defIfNull()
                    )
                },

                /**
                 * TV канал
                 */
                channel = it.channel,
                logo = LogoItemItemEntity(
                    bgcolor = it.logo?.bgcolor.defIfNull(),
                    image = it.logo?.image.defIfNull()
                ),
                subs = it.subs?.let { subs ->
                    SubsItemItemEntity(
                        id = subs?.id,
                        title = subs?.title,
                        duration = subs?.duration,
                        price = subs?.price,
                        tariff = subs?.tariff,
                        type = subs?.type,
                        offer = OfferItemItemEntity(
                            id = subs?.offer?.id,
                            duration = subs?.offer?.duration,
                            price = subs?.offer?.price
                        )
                    )
                },
                markers = it.markers
                    ?.map { marker ->
                        MarkersItemItemEntity(
                            id = marker.id,
                            title = marker.title,
                            alias = marker.alias,
                            logo = marker.logo,
                            position = marker.position
                        )
                    }?.take(5),
                footballMatch = it.footballMatch,
                footballTournament = it.footballTournament,
                position = it.position.defIfNull(),
                itemDuration = it.duration.defIfNull(),
                episodeToContinue = it.episodeToContinue?.let { episode ->
                    EpisodeEntity(
                        id = episode.id,
                        season = episode.season
                    )
                }
            )
        }.defIfNull().toMutableList())
    }

    /**
     * Declared inner, so every instance holds a reference to its ListMapper. map constructs a new
     * one for each duration it formats.
     */
    inner class DurationFormatter {
        /**
         * Treats data as seconds and renders whole minutes, truncated toward zero, padded to at
         * least two digits with a fixed suffix. For example, 5400 gives 90 minutes, 300 gives
         * "05", and 59 seconds gives "00" because it rounds down to zero minutes.
         */
        fun format(data: Long): String {
            // Zero and negative values skip formatting and return empty(), so missing durations,
            // which map defaults through defIfNull, show no label instead of a zero-minute one.
            return if (data <= 0) empty()
            else String.format(
                "%02d хв.",
                TimeUnit.SECONDS.toMinutes(data),
            )
        }
    }
}
