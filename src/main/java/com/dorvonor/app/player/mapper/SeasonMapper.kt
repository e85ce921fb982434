/*
 * Maps domain seasons and series into the list models used by the player, one output item per
 * input item, each returned as a new mutable list; series durations become short minute labels
 * through the inner formatter.
 */
package com.dorvonor.app.player.mapper

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.empty
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.domain.model.menu.SeasonEntity
import com.dorvonor.domain.model.menu.SeasonStructureItem
import com.dorvonor.domain.model.menu.SeriesEntity
import java.util.concurrent.TimeUnit

class SeasonMapper {

    fun mapSeason(entry: List<SeasonEntity>?): MutableList<SeasonStructureItem> {
        val seasonIdEntityList = entry?.map {
            SeasonStructureItem(
                season = SeasonEntity(
                    id = defIfNull(it.id),
                    title = defIfNull(it.title),
                    number = defIfNull(it.number)
                )
            )
        }
        return defIfNull(seasonIdEntityList).toMutableList()
    }

    /**
     * Every mapped series gets the same seasonId argument.
     */
    fun mapSeries(entry: List<SeriesEntity>?, seasonId: Long?): MutableList<ListItemEntity> {
        val videoItemEntityList = entry?.map {
            ListItemEntity(
                id = defIfNull(it.id),
                title = defIfNull(it.title),
                number = defIfNull(it.number),
                seasonId = defIfNull(seasonId),
                image = defIfNull(it.image),
                duration = DurationFormatter().format(defIfNull(it.duration)),
                position = defIfNull(it.position),
                itemDuration = defIfNull(it.duration),
            )
        }
        return defIfNull(videoItemEntityList).toMutableList()
    }

    inner class DurationFormatter {
        fun format(millis: Long): String {
            // Zero and negative durations produce an empty label instead of a zero-minute one.
            return if (millis <= 0L) {
                empty()
            } else {
                // The value is converted with TimeUnit.SECONDS and truncated to whole minutes,
                // then zero-padded to two digits: 150 gives 02 and 3725 gives 62.
                return String.format(
                    "%02d хв.",
                    TimeUnit.SECONDS.toMinutes(millis)
                )
            }
        }
    }
}
