/*
 * Backs a detail screen. It loads an item's detail, similar items and season structure, maps each
 * with its mapper, and hands them to the attached view in one initDetail call. It also pages
 * series lists, works out where a given episode sits, and toggles the favorite mark by writing and
 * then rereading the detail. Interactor calls run on backgroundContext through withContext inside
 * launch, and view calls run in the launching context. Only Success payloads reach the view: a
 * failed detail load goes to errorData, and other failures are logged or dropped.
 */
package com.dorvonor.app.detail

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.player.mapper.DetailMapper
import com.dorvonor.app.player.mapper.ListMapper
import com.dorvonor.app.player.mapper.SeasonMapper
import com.dorvonor.app.view.card.type.CardAllType
import com.dorvonor.app.view.menu.model.DetailItemAdditionalEntity
import com.dorvonor.app.view.menu.model.DetailItemEntity
import com.dorvonor.app.view.menu.model.DetailItemPersonsEntity
import com.dorvonor.app.view.menu.model.Episode
import com.dorvonor.app.view.menu.model.EpisodeFindResult
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.DetailInteractor
import com.dorvonor.domain.interactor.ListInteractor
import com.dorvonor.domain.interactor.MyInteractor
import com.dorvonor.domain.interactor.SeasonInteractor
import com.dorvonor.domain.model.menu.SeasonStructureItem

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * The presenter keeps no mutable fields of its own. Each public method starts its own coroutine,
 * so nothing orders the completions of overlapping calls, for example two quick favorite toggles.
 */
class DetailPresenter(
    private val detailInteractor: DetailInteractor,
    private val myInteractor: MyInteractor,
    private val detailMapper: DetailMapper,
    private val listInteractor: ListInteractor,
    private val listMapper: ListMapper,
    private val seasonInteractor: SeasonInteractor,
    private val seasonMapper: SeasonMapper,
    errorHandler: IErrorHandler
) :
    BasePresenter<DetailContract.View>(errorHandler), DetailContract.Presenter {

    override fun loadData(id: Long, position: Long) {
        launch {
            // The three fetches run one after another, because each withContext suspends until it
            // returns. The screen waits for the sum of all three calls, even when only the detail
            // result ends up being used.
            val detailResult = withContext(backgroundContext) { detailInteractor.getDetail(id) }
            val similarResult = withContext(backgroundContext) { listInteractor.getSimilar(id) }
            val seasonResult = withContext(backgroundContext) { seasonInteractor.getSeasons(id) }

            // A detail Success is required before anything reaches the view. Similar items and
            // seasons are never shown on their own.
            if (detailResult is Success) {
                val detailItem = detailMapper.mapEntity(detailResult.payload).apply {
                    this.position = position
                    this.episode?.let {
                        // The episode position is resolved before the view is initialised, so a
                        // paged lookup for the episode holds back the whole initDetail call. If
                        // the episode is null, episodeResult is left as the mapper set it.
                        this.episodeResult = withContext(backgroundContext) { findEpisode(it, this@apply.id) }
                    }
                }

                var detailPersons: DetailItemPersonsEntity? = detailMapper.mapPersons(detailResult.payload)
                var detailSeason: MutableList<SeasonStructureItem>? = null
                var detailSimilar: DataSource<ListItemEntity>? = null
                var detailAdditional = detailMapper.mapAdditional(detailResult.payload)

                if (similarResult is Success) {
                    when (detailItem.type) {
                        // Series, season, channel and show types are the only ones whose season
                        // result is used. For every other type, seasons stay null even when they
                        // loaded.
                        CardAllType.HEADER_SERIES.id, CardAllType.HEADER_SEASON.id, CardAllType.SERIES_ITEM.id, CardAllType.TV_CHANNEL.id, CardAllType.SHOW.id, CardAllType.SHOW_ITEM.id -> {
                            if (seasonResult is Success) {
                                detailSeason = seasonMapper.mapSeason(seasonResult.payload?.list)
                                detailSimilar = listMapper.map(
                                    detailResult.payload?.title.defIfNull(),
                                    similarResult.payload, true
                                )
                                initDetails(
                                    detailItem,
                                    detailPersons,
                                    detailSeason,
                                    detailSimilar,
                                    detailAdditional
                                )
                            } else if (seasonResult is Failure) {
                                // When the season fetch fails, the view still gets details and
                                // similar items, with season passed as null.
                                detailSimilar = listMapper.map(
                                    detailResult.payload?.title.defIfNull(),
                                    similarResult.payload, true
                                )
                                initDetails(
                                    detailItem,
                                    detailPersons,
                                    detailSeason,
                                    detailSimilar,
                                    detailAdditional
                                )

                            }
                        }
                        else -> {
                            // The season result is ignored here. For example, a plain movie type
                            // sends season as null even if getSeasons succeeded.
                            detailSimilar = listMapper.map(
                                detailResult.payload?.title.defIfNull(),
                                similarResult.payload, true
                            )
                            initDetails(
                                detailItem,
                                detailPersons,
                                detailSeason,
                                detailSimilar,
                                detailAdditional
                            )
                        }

                    }
                } else if (similarResult is Failure) {
                    // When similar items fail, similar stays null in every branch below. Only the
                    // season handling differs by type.
                    when (detailItem.type) {
                        CardAllType.HEADER_SERIES.id, CardAllType.HEADER_SEASON.id, CardAllType.SERIES_ITEM.id, CardAllType.TV_CHANNEL.id, CardAllType.SHOW.id, CardAllType.SHOW_ITEM.id -> {
                            if (seasonResult is Success) {
                                detailSeason = seasonMapper.mapSeason(seasonResult.payload?.list)
                                initDetails(
                                    detailItem,
                                    detailPersons,
                                    detailSeason,
                                    detailSimilar,
                                    detailAdditional
                                )
                            } else if (seasonResult is Failure) {
                                initDetails(
                                    detailItem,
                                    detailPersons,
                                    detailSeason,
                                    detailSimilar,
                                    detailAdditional
                                )
                            }
                        }
                        else -> {
                            initDetails(
                                detailItem,
                                detailPersons,
                                detailSeason,
                                detailSimilar,
                                detailAdditional
                            )
                        }
                    }
                }

            } else if (detailResult is Failure) {
                view?.errorData(detailResult.error)
            }

        }
    }

    /**
     * If no view is attached, view is null and the call does nothing. The loaded data is not kept
     * for a later attach.
     */
    private suspend fun initDetails(
        item: DetailItemEntity,
        person: DetailItemPersonsEntity?,
        season: MutableList<SeasonStructureItem>?,
        similar: DataSource<ListItemEntity>?,
        additional: DetailItemAdditionalEntity
    ) {
        view?.initDetail(item, person, season, similar, additional)
    }

    /**
     * seasonId and page are passed through to the series request. The season list is fetched again
     * on each call so the right endpoint can be chosen.
     */
    override fun loadSeries(id: Long, seasonId: Long, page: Int) {
        launch {
            val seasonResult = withContext(backgroundContext) { seasonInteractor.getSeasons(id) }
            if (seasonResult is Success) {
                Timber.d("load seasonResult data : ${seasonResult.payload}")
                val seriesResult =
                    if (seasonResult.payload?.list.isNullOrEmpty()) {
                        withContext(backgroundContext) {
                            seasonInteractor.getSeriesWithoutSeason(
                                id,
                                page
                            )
                        }
                    } else {
                        withContext(backgroundContext) {
                            seasonInteractor.getSeries(
                                id,
                                seasonId.defIfNull(),
                                page
                            )
                        }
                    }
                if (seriesResult is Success) {
                    // The mapped items, seasonId and the raw payload all go to the view, so it can
                    // read paging fields such as hasMore from the payload.
                    view?.initSeries(
                        seasonMapper.mapSeries(
                            seriesResult.payload?.list,
                            seasonId
                        ), seasonId, seriesResult.payload
                    )
                    Timber.d("load seriesResult data : ${seriesResult.payload}")
                } else if (seriesResult is Failure) {
                    // A failed series or season load is only logged. The view gets no error
                    // callback and keeps whatever it showed before.
                    Timber.d("seriesResult : null")
                }
            } else if (seasonResult is Failure) {
                Timber.d("seasonResult : null")
            }

        }

    }

    override fun loadMy(id: Long) {
        launch {
            val detailResult = withContext(backgroundContext) { detailInteractor.getDetail(id) }
            if (detailResult is Success) {
                // The whole detail is fetched again just to read the favorite flag. A null payload
                // or null flag shows as not favorite, and a failed fetch leaves the view
                // unchanged.
                view?.initMy(detailResult.payload?.favorite == true)
            }
        }
    }

    override fun addToFavorite(id: Long) {
        launch {
            // After a successful write, the state is refreshed through loadMy, which launches a
            // second coroutine. A failed add does not update the view.
            val myResult = withContext(backgroundContext) { myInteractor.addMy(id) }
            if (myResult is Success) {
                loadMy(id)
            }
        }
    }

    override fun removeFromFavorite(id: Long) {
        launch {
            // Works the same way as addToFavorite, with the same refresh path.
            val myResult = withContext(backgroundContext) { myInteractor.deleteMy(id) }
            if (myResult is Success) {
                loadMy(id)
            }
        }
    }


    /**
     * Works in two phases. First it checks that the episode exists by paging through all series.
     * Then it returns the episode's index within page 0 of the same listing. For example, episode
     * 42 as the third entry of page 0 in season 5 gives EpisodeFindResult(5, 2). It returns null
     * if the episode is not found or any request fails.
     */
    suspend fun findEpisode(episode: Episode, vodId: Long?): EpisodeFindResult? {
        // Without a vodId, no request is made.
        vodId ?: return null
        val seasonId = episode.season.defIfNull()
        val episodeId = episode.id.defIfNull()
        // Both ids must be positive to search within a season. Otherwise the unseasoned listing is
        // searched, and the result carries seasonId as it stands.
        if (seasonId > 0 && episodeId > 0) {
            val findRes = loadSeasonEpisodes(episodeId, vodId, seasonId, 0)
            if (findRes) {
                val seriesResult = seasonInteractor.getSeries(vodId, seasonId, 0)
                if (seriesResult is Success) {
                    seriesResult.payload?.list?.forEachIndexed { index, seriesItemEntity ->
                        if (seriesItemEntity.id == episodeId) {
                            // The non-local return exits findEpisode on the first id match in page
                            // 0.
                            return EpisodeFindResult(seasonId, index)
                        }
                    }
                }
            }
        } else {
            // Reached when the episode has no positive season or id. The search then runs over the
            // flat series list.
            val findRes = loadEpisodes(episodeId, vodId, 0)
            if (findRes) {
                val seriesResult = seasonInteractor.getSeriesWithoutSeason(vodId, 0)
                if (seriesResult is Success) {
                    seriesResult.payload?.list?.forEachIndexed { index, seriesItemEntity ->
                        if (seriesItemEntity.id == episodeId) {
                            return EpisodeFindResult(seasonId, index)
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Checks the given page and recurses to page + 1 while hasMore resolves true. It returns true
     * on the first page that contains episodeId. Recursion depth equals the number of pages, so a
     * 5-page season makes up to 5 nested calls. A failed page ends the search with false, even
     * when later pages exist.
     */
    private suspend fun loadSeasonEpisodes(
        episodeId: Long,
        vodId: Long,
        seasonId: Long,
        page: Int
    ): Boolean {
        val result = seasonInteractor.getSeries(vodId, seasonId, page)
        if (result is Success) {
            result.payload?.list?.forEach {
                if (it.id == episodeId) {
                    return true
                }
            }
            // Recursion continues only when the hasMore flag, after defIfNull, is true. A payload
            // without the flag stops the search here.
            if (result.payload?.hasMore.defIfNull()) {
                return loadSeasonEpisodes(episodeId, vodId, seasonId, page + 1)
            }
        }
        return false
    }

    /**
     * Follows the same page-by-page recursion as loadSeasonEpisodes, but over
     * getSeriesWithoutSeason. A failure on any page likewise returns false.
     */
    private suspend fun loadEpisodes(
        episodeId: Long,
        vodId: Long,
        page: Int
    ): Boolean {
        val result = seasonInteractor.getSeriesWithoutSeason(vodId, page)
        if (result is Success) {
            result.payload?.list?.forEach {
                if (it.id == episodeId) {
                    return true
                }
            }
            if (result.payload?.hasMore.defIfNull()) {
                return loadEpisodes(episodeId, vodId, page + 1)
            }
        }
        return false
    }
}
