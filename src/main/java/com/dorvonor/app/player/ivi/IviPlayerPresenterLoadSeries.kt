/*
 * Fetches the seasons of a content item, then one page of its episodes (by season, or by content
 * id alone when there are no seasons), shows them in the view, adds them to the accumulated
 * episode list and can then start playback. Both fetches run on backgroundContext. Any Failure is
 * only logged.
 */
package com.dorvonor.app.player.ivi

import com.dorvonor.app.common.defIfNull
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import kotlinx.coroutines.withContext
import timber.log.Timber

internal suspend fun IviPlayerPresenter.loadSeriesAndPlay(
        id: Long,
        seasonId: Long,
        page: Int,
        playMedia: Boolean,
        playNext: Boolean,
        type: Int) {
    // On Failure only a log line is written, so the view and the accumulated list stay unchanged.
    val seasonResult = withContext(backgroundContext){seasonInteractor.getSeasons(id)}
    when (seasonResult) {
        is Success -> {
            Timber.d("load seasonResult data : ${seasonResult.payload?.list}")
            // Content without seasons: series are requested by content id only
            val seriesResult = if (seasonResult.payload?.list.isNullOrEmpty()) {
                withContext(backgroundContext){ seasonInteractor.getSeriesWithoutSeason(id, page) }
            } else {
                withContext(backgroundContext){seasonInteractor.getSeries(id, seasonId.defIfNull(), page)}
            }

            when (seriesResult) {
                is Success -> {

                    // The flag is true when nothing is accumulated yet or the requested season
                    // differs from the presenter's seasonId. It is computed before
                    // addSeriesEntityList, so it reflects the state before this page.
                    view?.initSeries(
                            seasonMapper.mapSeries(seriesResult.payload?.list, seasonId),
                            seriesEntityList == null || this.seasonId != seasonId
                    )

                    addSeriesEntityList(seriesResult.payload, seasonId)

                    Timber.d("load seriesResult data : ${seriesResult.payload?.list}")
                    // Playback needs both a non-empty page and playMedia. An empty page still
                    // updates the view and the list.
                    if (!seriesResult.payload?.list.isNullOrEmpty() && playMedia) {
                        if (playNext) {
                            playNext()
                        } else {
                            currentEpisodeId =
                                    if (initSeriesNum > 0) {
                                        // Indexes the accumulated list, not this page; an
                                        // initSeriesNum past its end falls back to
                                        // the first episode.
                                        (seriesEntityList?.list?.getOrNull(initSeriesNum)
                                                ?: seriesEntityList?.list?.firstOrNull())?.id
                                    } else {
                                        seriesEntityList?.list?.firstOrNull()?.id
                                    }

                            // The title is searched only in this page. An episode picked from an
                            // earlier page, say initSeriesNum 3 on a second page of two, gets a
                            // null title.
                            loadMedia(
                                    currentEpisodeId.defIfNull(),
                                    seriesResult.payload?.list
                                            ?.firstOrNull { it.id == currentEpisodeId }
                                            ?.title,
                                    type
                            )
                        }
                    }
                }
                is Failure -> {
                    Timber.d("seriesResult : null")
                }
            }
        }
        is Failure -> Timber.d("seasonResult : null")
    }
}
