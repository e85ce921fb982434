/*
 * Sets up the player for a content item: series-like card types fetch seasons on the background
 * context and pass the mapped list to the view, while every other type goes straight to loadMedia.
 */
package com.dorvonor.app.player.vod

import com.dorvonor.app.view.card.type.CardAllType
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.menu.SeasonEntityList

import kotlinx.coroutines.withContext

import timber.log.Timber

internal suspend fun VodPlayerPresenter.loadDataBody(
    type: Int,
    id: Long,
    seriesNo: Int,
    seasonId: Long,
    title: String?
) {

    // Series-like content loads its seasons; anything else is played as a single media item
    when (type) {
        CardAllType.HEADER_SERIES.id,
        CardAllType.HEADER_SEASON.id,
        CardAllType.SERIES_ITEM.id,
        CardAllType.TV_CHANNEL.id,
        CardAllType.SHOW.id,
        CardAllType.SHOW_ITEM.id -> {

            val response = withContext(backgroundContext) {
                seasonInteractor.getSeasons(id)
            }

            if (response is Success) {
                // The requested series number and season are recorded only once seasons load
                // successfully.
                initSeriesNum = seriesNo
                initSeasonId = seasonId

                seasons = seasonMapper.mapSeason((response.payload as SeasonEntityList?)?.list)
                view?.initSeason(id, seasons, seasonId, seriesNo)

            } else if (response is Failure) {

                // On Failure only a debug log is written, and the view is not updated.
                Timber.d("seriesResult : null")
            }


        }
        else -> {
            loadMedia(id, title, type)
        }
    }
}
