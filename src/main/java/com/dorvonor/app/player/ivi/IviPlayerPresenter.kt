/*
 * Drives an episode-based video player view: it fetches playable media for an episode id, reports
 * stats events, and steps through a paged list of series episodes. loadSeries records vodId and
 * vodType and launches loadSeriesAndPlay. Pages arrive through addSeriesEntityList, which either
 * starts seriesEntityList for a season or merges later pages into it. hasPrev, hasNext, playPrev
 * and playNext all search that list for currentEpisodeId. At the end of the list, playNext asks
 * for the next page. findEpisode pages through a season, or through all episodes when there is no
 * season, to turn an episode id into a season and an absolute position for the view.
 */
package com.dorvonor.app.player.ivi

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.app.player.mapper.DetailMapper
import com.dorvonor.app.player.mapper.SeasonMapper
import com.dorvonor.app.player.mapper.VideoMapper
import com.dorvonor.app.view.card.type.CardAllType
import com.dorvonor.app.view.menu.model.EpisodeFindResult
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.DetailInteractor
import com.dorvonor.domain.interactor.MediaInteractor
import com.dorvonor.domain.interactor.MyInteractor
import com.dorvonor.domain.interactor.SeasonInteractor
import com.dorvonor.domain.model.menu.EpisodeEntity
import com.dorvonor.domain.model.menu.SeriesEntity
import com.dorvonor.domain.model.menu.SeriesEntityList
import com.dorvonor.domain.repository.MediaRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class IviPlayerPresenter(
    internal val interactor: MediaInteractor,
    internal val detailInteractor: DetailInteractor,
    internal val myInteractor: MyInteractor,
    private val detailMapper: DetailMapper,
    private val mapper: VideoMapper,
    internal val seasonInteractor: SeasonInteractor,
    internal val seasonMapper: SeasonMapper,
    errorHandler: IErrorHandler
) : BasePresenter<IviPlayerContract.View>(errorHandler),
    IviPlayerContract.Presenter {

    /**
     * Set by loadSeries. loadMedia reads it to pick the id passed to loadMy, and playNext reuses
     * it with vodType to request the next page.
     */
    internal var vodId: Long = 0
    internal var vodType: Int = 0
    override var seasonId: Long = 0
    /**
     * While null, hasPrev and hasNext return false and playPrev and playNext do nothing. The two
     * play methods move it to the neighbouring episode before loading it.
     */
    override var currentEpisodeId: Long? = null
    internal var initSeasonId: Long = -1
    internal var initSeriesNum: Int = -1
    /**
     * The merged pages for seasonId. addSeriesEntityList appends to its list in place only while
     * the season is unchanged.
     */
    override var seriesEntityList: SeriesEntityList? = null
    /**
     * Shared by findEpisode and its two paging helpers. foundPage is the page where the episode
     * was found, and foundOffset is the total item count of the pages before it. findEpisode must
     * zero foundOffset before paging starts.
     */
    private var foundPage: Int = 0
    private var foundOffset: Int = 0

    override fun loadData(
        id: Long,
        title: String?,
        type: Int,
        seasonId: Long,
        seriesNum: Int
    ) {
        launch {
            loadDataSuspend(type, id, seriesNum, seasonId, title)
        }
    }

    override fun loadSeries(
        id: Long,
        seasonId: Long,
        page: Int,
        type: Int,
        playMedia: Boolean,
        playNext: Boolean
    ) {
        // Stored before the coroutine starts, so a later playNext can request further pages with
        // the same ids.
        vodId = id
        vodType = type
        launch {
            loadSeriesAndPlay(id, seasonId, page, playMedia, playNext, type)
        }
    }

    internal fun addSeriesEntityList(
        seriesEntityList: SeriesEntityList?,
        seasonId: Long
    ) {

        // When another page of the same season arrives, its items are appended and then
        // deduplicated by number, keeping the first copy. For example, numbers 1,2,3 plus 3,4
        // become 1,2,3,3,4 and then 1,2,3,4. A different season, or no list yet, takes the other
        // branch.
        if (this.seriesEntityList != null && this.seasonId == seasonId) {
            // Append the incoming items
            seriesEntityList?.list
                ?.let { (this.seriesEntityList?.list as ArrayList<SeriesEntity>?)?.addAll(it) }

            // Remove duplicates based on `number`
            this.seriesEntityList?.list = this.seriesEntityList
                ?.list
                ?.distinctBy { it.number }

            // Paging state comes from the newest batch, so hasMore and page describe the latest
            // page that was loaded.
            this.seriesEntityList?.hasMore = defIfNull(seriesEntityList?.hasMore)
            this.seriesEntityList?.page = defIfNull(seriesEntityList?.page)
        } else {
            // Replaces the whole list and adopts the new season, dropping any pages merged before.
            this.seriesEntityList = seriesEntityList
            this.seasonId = seasonId
        }
    }

    override fun loadMediaById(
        id: Long,
        title: String?,
        type: Int
    ) {
        launch {
            loadMedia(id, title, type)
        }
    }

    internal suspend fun loadMedia(
        id: Long,
        title: String?,
        type: Int
    ) {
        // Prefers the series id recorded by loadSeries over the episode id when one has been set.
        loadMy(if (vodId > 0) vodId else id)

        val authResult = withContext(backgroundContext) {
            interactor.getMedia(id.toString())
        }

        when (authResult) {
            is Success -> {
                // hasPrev and hasNext are evaluated now, against the current list and
                // currentEpisodeId, and sent along with the mapped media.
                view?.playData(
                    mapper.mapIvi(
                        defIfNull(title),
                        hasPrev(),
                        hasNext(),
                        type,
                        authResult.payload,
                        authResult.payload.position
                    )
                )
                Timber.d("load authResult data : ${authResult.payload}")
            }
            is Failure -> {
                // A failure without a code shows nothing. Codes 403 and 451 go straight to
                // errorData. Any other code falls back to the detail request.
                authResult.error.code?.let { code ->
                    if (code == 403 || code == 451) {
                        view?.errorData(authResult.error)
                        return
                    }
                    // If the detail request succeeds, the view gets upsale data mapped from it
                    // instead of an error. If it fails, the original media error is reported.
                    val backupResult = withContext(backgroundContext) {
                        detailInteractor.getDetail(id)
                    }
                    if (backupResult is Success) {
                        view?.initUpsale(detailMapper.mapSubs(backupResult.payload))
                    } else {
                        view?.errorData(authResult.error)
                    }
                }
            }
        }
    }

    override fun hasPrev(): Boolean {
        // Scans from the end, so the last entry with the current id decides. Its index must be
        // above 0 to have a previous episode.
        val episodeId = currentEpisodeId ?: return false

        // guard against null list
        val list = seriesEntityList?.list ?: return false

        for (i in list.indices.reversed()) {
            val id = list[i].id
            if (id != null && episodeId == id) {
                val nextIndex = i - 1
                return nextIndex >= 0
            }
        }

        return false
    }

    override fun playPrev() {
        currentEpisodeId?.let { episodeId ->
            seriesEntityList?.list?.let { episodes ->
                // Search from last item backwards
                for (i in episodes.indices.reversed()) {
                    val id = episodes[i].id
                    if (id != null && episodeId == id) {
                        // Compute previous index, ensuring non-negative
                        val nextIndex = (i - 1).takeIf { it >= 0 } ?: 0

                        // At index 0 the index is clamped to 0, so the first episode is loaded
                        // again rather than nothing happening.
                        currentEpisodeId = episodes[nextIndex].id
                        loadMediaById(
                            defIfNull(currentEpisodeId, 0),
                            episodes[nextIndex].title,
                            CardAllType.SERIES_ITEM.id
                        )
                    }
                }
            }
        }
    }

    override fun hasNext(): Boolean {
        val episodeId = currentEpisodeId ?: return false
        val list = seriesEntityList?.list ?: return false

        // find the index of current episode, then check if there is an element after it
        val idx = list.indexOfFirst { it.id != null && it.id == episodeId }
        // The index is that of the first matching entry. With 3 items and the current one at index
        // 1, the answer is true. At index 2, the answer is whatever hasMore says, since another
        // page may follow.
        return when {
            idx == -1 -> false
            idx + 1 < list.size -> true
            idx < list.size -> defIfNull(seriesEntityList?.hasMore)
            else -> false
        }
    }

    override fun playNext() {

        // A following item in the list is loaded directly and the method returns. On the last
        // item, the next page is requested only if hasMore is set.
        currentEpisodeId?.let { episodeId ->
            seriesEntityList?.list?.let { episodes ->
                for (i in episodes.indices) {
                    val id = episodes[i].id
                    if (id != null && id == episodeId) {
                        val nextIndex = i + 1
                        if (nextIndex < episodes.size) {
                            currentEpisodeId = episodes[nextIndex].id
                            loadMediaById(
                                defIfNull(currentEpisodeId, 0),
                                episodes[nextIndex].title,
                                CardAllType.SERIES_ITEM.id
                            )
                            return
                        } else if (i < episodes.size && defIfNull(seriesEntityList?.hasMore)) {
                            // Asks for page + 1 with playMedia and playNext both true, using the
                            // ids stored by the last loadSeries call.
                            seriesEntityList?.let {
                                loadSeries(
                                    vodId, seasonId,
                                    it.page + 1,
                                    vodType, true, true
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun loadMy(id: Long) {
        launch {
            loadMySuspend(id)
        }
    }

    override fun addToFavorite(id: Long) {

        launch {
            addToFavoriteSuspend(id)
        }
    }

    override fun removeFromFavorite(id: Long) {
        launch {
            removeFromFavoriteSuspend(id)
        }
    }


    override fun notifyCheck(
        url: String?,
        uniqueId: String?,
        position: Long?,
        callback: MediaRepository.StatisticCallback
    ) {
        // Each stats event runs its interactor call on backgroundContext. Any result reaches the
        // caller only through the callback.
        launch {
            withContext(backgroundContext) {
                interactor.notifyCheck(url, uniqueId, position, callback)
            }
        }
    }

    override fun notifyWatching(
        url: String?,
        uniqueId: String?,
        position: Long?,
        callback: MediaRepository.StatisticCallback
    ) {
        launch {
            withContext(backgroundContext) {
                interactor.notifyWatching(url, uniqueId, position, callback)
            }
        }
    }

    override fun notifyPause(
        url: String?,
        uniqueId: String?,
        position: Long?,
        callback: MediaRepository.StatisticCallback
    ) {
        launch {
            withContext(backgroundContext) {
                interactor.notifyPause(url, uniqueId, position, callback)
            }
        }
    }

    override fun notifyExitPlayer(
        url: String?,
        uniqueId: String?,
        position: Long?,
        callback: MediaRepository.StatisticCallback
    ) {
        launch {
            withContext(backgroundContext) {
                interactor.notifyExitPlayer(url, uniqueId, position, callback)
            }
        }
    }

    override fun notifyRewinding(
        url: String?,
        uniqueId: String?,
        position: Long?,
        callback: MediaRepository.StatisticCallback
    ) {
        launch {
            withContext(backgroundContext) {
                interactor.notifyRewinding(url, uniqueId, position, callback)
            }
        }
    }

    suspend fun findEpisode(
        episode: EpisodeEntity,
        vodId: Long?
    ) {
        // Without a series id there is nothing to search, so the view is told nothing was found.
        if (null == vodId) {
            view?.onEpisodeFound(null)
            return
        }
        foundOffset = 0

        val s = defIfNull(episode.season, 0)
        val e = defIfNull(episode.id, 0)
        // A missing or non-positive season or episode id switches to the season-less listing. Each
        // branch first pages until the episode is found, which fixes foundPage and foundOffset,
        // and then fetches that page again to get the index within it.
        val authResult = if (s <= 0 || e <= 0) {
            loadEpisodes(e, vodId, 0).let {
                if (it) {
                    withContext(backgroundContext) {
                        seasonInteractor.getSeriesWithoutSeason(vodId, foundPage)
                    }
                } else {
                    view?.onEpisodeFound(null)
                    return
                }
            }
        } else {
            loadSeasonEpisodes(e, vodId, s, 0).let {
                if (it) {
                    withContext(backgroundContext) {
                        seasonInteractor.getSeries(vodId, s, foundPage)
                    }
                } else {
                    view?.onEpisodeFound(null)
                    return
                }
            }
        }
        if (authResult is Success) {
          authResult.payload?.list?.let { entities ->
                for ((index, episode) in entities.withIndex()) {
                    if (episode.id == e) {
                        // The position is absolute across pages. With 20 items on each of pages 0
                        // and 1 and the match at index 5 on page 2, foundOffset is 40 and the
                        // result is 45.
                        view?.onEpisodeFound(
                            EpisodeFindResult(
                                s,
                                foundOffset + index
                            )
                        )
                    }
                }
          }
        }
    }

    /**
     * Recursive search from the given page. On a match it records the page and returns true.
     * Otherwise, while hasMore is set, it adds this page's size to foundOffset and tries the next
     * page. A failed request or the last page gives false.
     */
    private suspend fun loadSeasonEpisodes(e: Long, vodId: Long, s: Long, page: Int): Boolean {

        val authResult = withContext(backgroundContext) {
            seasonInteractor.getSeries(vodId, s, page)
        }
        if (authResult is Success) {
            authResult.payload?.list?.let { entities ->
                    for (episode in entities) {
                        if (episode.id == e) {
                            foundPage = page
                            return true
                        }
                    }
            }
            if (defIfNull(authResult.payload?.hasMore)) {
                foundOffset += authResult.payload?.list?.size ?: 0
                return loadSeasonEpisodes(e, vodId, s, page + 1)
            }
        }

        return false
    }

    /**
     * Same paging search as loadSeasonEpisodes, but over the season-less listing for the series.
     */
    private suspend fun loadEpisodes(e: Long, vodId: Long, page: Int): Boolean {

        val authResult = withContext(backgroundContext) {
            seasonInteractor.getSeriesWithoutSeason(vodId, page)
        }
        if (authResult is Success) {
            authResult.payload?.list?.let { entities ->
                for (episode in entities) {
                    if (episode.id == e) {
                        foundPage = page
                        return true
                    }
                }
            }
            if (defIfNull(authResult.payload?.hasMore)) {
                foundOffset += authResult.payload?.list?.size ?: 0
                return loadEpisodes(e, vodId, page + 1)
            }
        }

        return false
    }

    override fun preloadEpisodeData(mediaId: Long) {
        launch {
            preloadEpisode(mediaId)
        }
    }

}
