/*
 * Routes a card by its type. Series-like cards fetch their seasons on the background context and
 * hand the mapped list to the view. Any other card goes to loadMedia.
 */
package com.dorvonor.app.player.ivi

import com.dorvonor.app.view.card.type.CardAllType
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.menu.SeasonEntityList

import kotlinx.coroutines.withContext

import timber.log.Timber

suspend fun IviPlayerPresenter.loadDataSuspend(
    type: Int,
    id: Long,
    num: Int,
    seasonId: Long,
    title: String?
) {
    // Series-like cards show their seasons; any other card loads its media directly
    if (type == CardAllType.HEADER_SERIES.id ||
        type == CardAllType.HEADER_SEASON.id ||
        type == CardAllType.SERIES_ITEM.id ||
        type == CardAllType.TV_CHANNEL.id ||
        type == CardAllType.SHOW.id ||
        type == CardAllType.SHOW_ITEM.id
    ) {

        // The season fetch runs on backgroundContext, and the code below resumes on the caller's
        // context once it finishes.
        val seriesResult = withContext(backgroundContext) {
            seasonInteractor.getSeasons(id)
        }

        // Only Success changes presenter state; a Failure is logged and nothing else happens.
        if (seriesResult is Success) {
            // The requested episode number and season are stored before the view is initialised
            // with them.
            initSeriesNum = num
            initSeasonId = seasonId
            // A null payload reaches mapSeason as a null list, and the call is skipped when view
            // is null.
            view?.initSeason(
                id,
                seasonMapper.mapSeason((seriesResult
                    .payload as SeasonEntityList?)
                    ?.list),
                seasonId,
                num
            )

        } else if (seriesResult is Failure) {
            Timber.d("seriesResult : null")
        }

    } else loadMedia(id, title, type)
}
