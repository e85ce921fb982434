/*
 * Loads a title's seasons and then one page of its episodes, pushes them to the view, and
 * optionally starts playback. Both interactor calls run on the background context and are chained,
 * so episodes are fetched only after seasons succeed. A failure at either step is only logged.
 */
package com.dorvonor.app.player.vod

import com.dorvonor.app.common.defIfNull
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import kotlinx.coroutines.withContext
import timber.log.Timber

internal suspend fun VodPlayerPresenter.loadSeriesData(
    id: Long,
    seasonId: Long,
    page: Int,
    playMedia: Boolean,
    shouldPlayNext: Boolean,
    type: Int,
) {
    val seasonResult = withContext(backgroundContext) { seasonInteractor.getSeasons(id) }
    if (seasonResult is Success) {
        val seasonBody = seasonResult.payload
        Timber.d("load seasonResult data : ${seasonBody?.list}")
        // Titles without seasons have their series loaded directly
        val seriesResult = if (seasonBody?.list.isNullOrEmpty()) {
            withContext(backgroundContext) { seasonInteractor.getSeriesWithoutSeason(id, page) }
        } else {
            withContext(backgroundContext) { seasonInteractor.getSeries(id, seasonId.defIfNull(), page) }
        }
        if (seriesResult is Success) {
            val seriesBody = seriesResult.payload
            // The flag is computed before addSeriesEntityList runs, so it is true when no episode
            // list has been stored yet or the requested season differs from the stored one.
            view?.initSeries(
                seasonMapper.mapSeries(seriesBody?.list, seasonId), this.seriesEntityList == null || this.seasonId != seasonId
            )
            addSeriesEntityList(seriesBody, seasonId)
            Timber.d("load seriesResult data : ${seriesBody?.list}")
            if (seriesBody?.list.isNullOrEmpty().not() && playMedia) {
                if (shouldPlayNext) playNext() else {
                    // getOrNull falls back to the first episode when the index is out of range:
                    // with initSeriesNum 3 and two stored episodes, the first episode's id is
                    // used.
                    currentEpisodeId = if (initSeriesNum > 0) (seriesEntityList?.list?.getOrNull(initSeriesNum)
                        ?: seriesEntityList?.list?.firstOrNull())?.id
                    else seriesEntityList?.list?.firstOrNull()?.id
                    loadMedia(
                        id = currentEpisodeId.defIfNull(),
                        type = type,
                        title = seriesBody?.list?.find { it.id == currentEpisodeId }?.title
                    )
                }
            }
        } else if (seriesResult is Failure) {
            Timber.d("seriesResult : null")
        }
    } else if (seasonResult is Failure) {
        Timber.d("seasonResult : null")
    }
}
