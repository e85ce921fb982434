/*
 * Converts domain traffic offers and their tariffs into view models, turning every duration into a
 * whole number of days. The first map builds a titled DataSource from offer entries. It maps
 * nested tariff and offer objects only when they are present, and it keeps only the entries whose
 * isTop matches the argument. The second map converts a standalone list of domain tariff items
 * into the same tariff view model.
 */
package com.dorvonor.app.player.mapper

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.view.menu.model.OfferItemItemEntity
import com.dorvonor.app.view.menu.model.TrafficItemEntity
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.domain.model.menu.TrafficEntity
import java.util.concurrent.TimeUnit

class TrafficMapper {

    fun map(
        title: String?,
        entry: List<TrafficEntity>?,
        isTop: Boolean
    ): DataSource<TrafficItemEntity> {
        // The local title shadows the nullable parameter for the rest of the method.
        val title = defIfNull(title)
        val trafficList = entry?.map {
            TrafficItemEntity(
                id = defIfNull(it.id),
                title = defIfNull(it.title),
                description = defIfNull(it.description),
                image = defIfNull(it.image),
                logo = defIfNull(it.logo),
                logoSub = defIfNull(it.logoSub),
                isTop = defIfNull(it.isTop),
                tariff = it.tariff?.let { tariff ->
                    TrafficItemItemEntity(
                        id = defIfNull(tariff.id),
                        duration = DurationFormatter().format(defIfNull(tariff.duration)),
                        fakePrice = defIfNull(tariff.fakePrice),
                        price = defIfNull(tariff.price),
                        type = defIfNull(tariff.type),
                        offer = tariff.offer?.let { offer ->
                            OfferItemItemEntity(
                                id = defIfNull(offer.id),
                                duration = DurationFormatter().format(defIfNull(offer.duration)),
                                price = defIfNull(offer.price)
                            )
                        }
                    )
                },
                more = defIfNull(it.more),
                subState = it.subState,
                isActive = it.isActive,
                activationState = it.activationState
            )
        }.orEmpty().filter { it.isTop == isTop }

        // A null entry list arrives here as an empty list after orEmpty, giving a DataSource with
        // the title and no items; the filter before this drops every entry whose mapped isTop
        // differs from the argument.
        return DataSource(title, defIfNull(trafficList).toMutableList())
    }

    /**
     * The domain type is fully qualified because the view TrafficItemEntity is imported under the
     * same simple name.
     */
    fun map(entry: List<com.dorvonor.domain.model.menu.TrafficItemEntity>?): MutableList<TrafficItemItemEntity> {
        val trafficItemItemEntityList = entry?.map {
            TrafficItemItemEntity(
                id = defIfNull(it.id),
                title = it.title,
                duration = DurationFormatter().format(defIfNull(it.duration)),
                fakePrice = defIfNull(it.fakePrice),
                price = defIfNull(it.price),
                type = defIfNull(it.type),
                offer = it.offer?.let { offer ->
                    OfferItemItemEntity(
                        id = defIfNull(offer.id),
                        duration = DurationFormatter().format(defIfNull(offer.duration)),
                        price = defIfNull(offer.price)
                    )
                }
            )
        }
        return defIfNull(trafficItemItemEntityList).toMutableList()
    }

    inner class DurationFormatter {
        fun format(millis: Long): Long {
            // Zero and negative durations map to 0 days.
            return if (millis <= 0L) {
                0
            } else {
                // The value is converted with TimeUnit.SECONDS and truncated to whole days: 172800
                // gives 2, while 86399 gives 0.
                TimeUnit.SECONDS.toDays(millis)
            }
        }
    }
}
