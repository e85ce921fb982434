/*
 * Plays on-demand video and steps through a show's episodes. loadMedia fetches one media item,
 * gives the mapped play data to the view, and on failure shows an error or an upsale built from
 * the item's detail. The presenter keeps the playing episode id, the episode pages loaded so far
 * for seasonId, and the ordered seasons list. hasPrev/hasNext and playPrev/playNext use this state
 * to move across page and season boundaries. findEpisode locates an episode's overall position by
 * walking pages, and relies on the page helpers filling foundPage and foundOffset before it reads
 * them.
 */
package com.dorvonor.app.player.vod

import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePlayerPresenter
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
import com.dorvonor.domain.model.menu.DetailEntity
import com.dorvonor.domain.model.menu.EpisodeEntity
import com.dorvonor.domain.model.menu.SeasonStructureItem
import com.dorvonor.domain.model.menu.SeriesEntity
import com.dorvonor.domain.model.menu.SeriesEntityList
import java.net.HttpURLConnection
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class VodPlayerPresenter(
    interactor: MediaInteractor,
    internal val detailInteractor: DetailInteractor,
    internal val myInteractor: MyInteractor,
    private val detailMapper: DetailMapper,
    private val mapper: VideoMapper,
    internal val seasonInteractor: SeasonInteractor,
    internal val seasonMapper: SeasonMapper,
    errorHandler: IErrorHandler
) : BasePlayerPresenter<VodPlayerContract.View>(interactor, errorHandler),
    VodPlayerContract.Presenter {

    /**
     * Id of the episode now playing; hasPrev, hasNext, playPrev and playNext return false or do
     * nothing while it is null.
     */
    override var currentEpisodeId: Long? = null
    /**
     * Pages loaded so far for seasonId, merged by addSeriesEntityList.
     */
    override var seriesEntityList: SeriesEntityList? = null
    override var seasonId: Long = 0L
    /**
     * Zero or less means there is no series context, so loadMedia uses the media id itself for
     * loadMy and for the analytics key.
     */
    internal var vodId: Long = 0L
    internal var vodType: Int = 0
    internal var initSeasonId: Long = -1L
    internal var initSeriesNum: Int = -1
    /**
     * Seasons in display order; the previous and next season are the neighbours of the entry whose
     * id equals seasonId.
     */
    internal var seasons: MutableList<SeasonStructureItem> = arrayListOf()
    /**
     * Page on which the last searched episode was found; it is only written on a match.
     */
    private var foundPage: Int = 0
    /**
     * Number of episodes on the pages walked before that page, so the offset plus the index within
     * the page gives the overall position.
     */
    private var foundOffset: Int = 0

    override fun loadData(id: Long, title: String?, type: Int, seasonId: Long, seriesNum: Int) {
        launch {
            // The arguments reach loadDataBody in a different order from the one received here.
            loadDataBody(type, id, seriesNum, seasonId, title)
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
        // vodId and vodType are stored before launching, because playNext reuses them to request
        // further pages and next seasons.
        this@VodPlayerPresenter.vodId = id
        this@VodPlayerPresenter.vodType = type
        launch {
            loadSeriesData(id, seasonId, page, playMedia, playNext, type)
        }
    }

    // Appends a further page of the same season, keeping one episode per number
    internal fun addSeriesEntityList(seriesEntityList: SeriesEntityList?, seasonId: Long) {
        // A first load or a different season replaces the list outright instead of merging.
        if (this.seriesEntityList == null || this.seasonId != seasonId) {
            this.seriesEntityList = seriesEntityList
            this.seasonId = seasonId
        } else {
            seriesEntityList?.list?.let {
                val series = this@VodPlayerPresenter.seriesEntityList
                (series?.list as? ArrayList<SeriesEntity>)?.addAll(it)
            }
            // distinctBy keeps the first entry per number, so numbers 1,2,3 merged with 3,4 give
            // 1,2,3,4, and the earlier copy of episode 3 stays.
            this@VodPlayerPresenter.seriesEntityList?.list = this@VodPlayerPresenter.seriesEntityList?.let { seriesEntityList ->
                seriesEntityList.list?.let { seriesEntity ->
                    seriesEntity
                        .distinctBy { it.number }
                }
            }
            // hasMore and page are taken from the newest page, so playNext asks for page plus one
            // next time.
            this@VodPlayerPresenter.seriesEntityList?.hasMore =
                seriesEntityList?.hasMore.defIfNull()
            this@VodPlayerPresenter.seriesEntityList?.page = seriesEntityList?.page.defIfNull()
        }
    }

    override fun loadMediaById(id: Long, title: String?, type: Int) {
        launch {
            loadMedia(id, title, type)
        }
    }

    internal suspend fun loadMedia(id: Long, title: String?, type: Int) {
        // In a series context the series id goes to loadMy, otherwise the media id does; loadMy
        // launches on its own and is not awaited.
        loadMy(if (vodId <= 0) id else vodId)
        val resultWrapper = withContext(backgroundContext) {
            interactor.getMedia(id.toString())
        }
        with(view) {
            when (resultWrapper) {
                is Success -> {
                    if (vodId > 0) {
                        // For example, vodId 7, seasonId 3 and id 42 give the key "VOD-7-3-42";
                        // without a series it is "VOD-42".
                        FirebaseAnalyticsHelper.logScreen("VOD-$vodId-$seasonId-$id")
                    } else {
                        FirebaseAnalyticsHelper.logScreen("VOD-$id")
                    }
                    val data = resultWrapper.payload
                    if (data.ivi != null)
                        // hasPrev and hasNext are evaluated now, so currentEpisodeId must already
                        // point at this episode, which playPrev and playNext ensure.
                        this?.playData(mapper.mapIvi((title.defIfNull()), hasPrev(), hasNext(), type, data, data.position))
                    else
                        this?.playData(mapper.map((title.defIfNull()), hasPrev(), hasNext(), type, data, position = data.position))
                    Timber.d("load authResult data : $data")
                }
                is Failure -> {
                    val error = resultWrapper.error
                    when(error.code) {
                        // A failure without a code shows nothing to the user.
                        null -> { }
                        HttpURLConnection.HTTP_FORBIDDEN, 451 -> {
                            // Codes 403 and 451 go straight to the error view without any upsale.
                            this?.errorData(error)
                        }
                        else -> {
                            // Any other code loads the item's detail to offer an upsale; if that
                            // also fails, the original media error is shown rather than the detail
                            // error.
                            val result = withContext(backgroundContext) {
                                loadMediaDetail(id)
                            }
                            when (result) {
                                is Success -> {
                                    view?.initUpsale(detailMapper.mapSubs(result.payload))
                                }
                                is Failure -> {
                                    view?.errorData(error)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks only at the loaded list: with list [a,b,c] and current a, the index is 0, so the
     * answer depends on a previous season existing. An episode missing from the list gives false.
     */
    override fun hasPrev(): Boolean {
        currentEpisodeId?.let { id ->
            seriesEntityList?.list?.let { list ->
                val indexOfCurrent = list.indexOfLast { it.id == id }
                if (indexOfCurrent >= 0) {
                    return indexOfCurrent - 1 >= 0 || hasPrevSeason()
                }
            }
        }
        return false
    }

    private fun hasPrevSeason(): Boolean {
        return getPrevSeason() != null
    }

    private fun getPrevSeason(): SeasonStructureItem? {
        // If seasonId is the first season, the index becomes -1; if it is missing, -2. Both cases
        // return null.
        val selectedIndex = seasons.indexOfFirst { it.season.id == seasonId }.minus(1)
        if (selectedIndex >= 0) {
            return seasons[selectedIndex]
        }
        return null
    }

    override fun playPrev() {
        // Moves back within the loaded list. At its first item it falls back to playPrevSeason,
        // which may receive a null season. If the current id is not in the list, it does nothing.
        currentEpisodeId?.let { id ->
            seriesEntityList?.list?.let { list ->
                val indexOfCurrent = list.indexOfLast { it.id == id }
                val index = indexOfCurrent - 1
                if (index >= 0) {
                    // The id is updated before loading so that loadMedia computes hasPrev/hasNext
                    // for the new episode.
                    currentEpisodeId = list[index].id
                    loadMediaById(currentEpisodeId.defIfNull(), list[index].title, CardAllType.SERIES_ITEM.id)
                } else if (indexOfCurrent >= 0) {
                    val prevSeason = getPrevSeason()
                    launch {
                        playPrevSeason(prevSeason, id)
                    }
                }
            }
        }
    }

    /**
     * Matches by id in list order. True when a later episode is loaded, when the season has more
     * pages, or when a next season exists.
     */
    override fun hasNext(): Boolean {
        currentEpisodeId?.let { id ->
            seriesEntityList?.list?.let { list ->
                list.forEachIndexed { index, seriesEntity ->
                    if (seriesEntity.id == id) {
                        return index + 1 < list.size ||
                                seriesEntityList?.hasMore.defIfNull() ||
                                hasNextSeason()
                    }
                }
            }
        }
        return false
    }

    private fun hasNextSeason(): Boolean {
        return getNextSeason() != null
    }

    private fun getNextSeason(): SeasonStructureItem? {
        val index = seasons.indexOfFirst { it.season.id == seasonId }
        // index.inc() equal to the size means the current season is last; a missing season gives
        // -1 and also returns null.
        if (index >= 0 && index.inc() != seasons.size) {
            return seasons[index.inc()]
        }
        return null
    }

    /**
     * The cases are tried in order: the next loaded episode, then the next page of this season,
     * then the first load of the next season.
     */
    override fun playNext() {
        currentEpisodeId?.let { id ->
            seriesEntityList?.list?.let { list ->
                list.forEachIndexed { index, seriesEntity ->
                    if (seriesEntity.id == id) {
                        if (index + 1 < list.size) {
                            val item = list[index + 1]
                            currentEpisodeId = item.id
                            loadMediaById(currentEpisodeId.defIfNull(), item.title, CardAllType.SERIES_ITEM.id)
                            return
                        } else if (seriesEntityList?.hasMore.defIfNull()) {
                            // Requests page.inc() of the current season with both play flags set.
                            seriesEntityList?.let { loadSeries(vodId, seasonId, it.page.inc(), vodType, true, true) }
                        } else if (hasNextSeason()) {
                            // TODO: During the auto-playback between seasons check and set
                            //  correct episode based on number.
                            val nextSeason = getNextSeason()
                            nextSeason?.season?.id?.let {
                                // The next season is loaded with seriesNum 0, and the view is told
                                // which season index to select.
                                loadData(vodId, null, vodType, it,  0)
                            }
                            view?.selectSeason(seasons.indexOf(nextSeason))
                        }
                    }
                }
            }
        }
    }

    override fun loadMy(id: Long) {
        launch {
            loadMyBody(id)
        }
    }

    override fun addToFavorite(id: Long) {
        launch {
            addToFavoriteBody(id)
        }
    }

    /**
     * Reports through onEpisodeFound. For example, if page 0 holds 20 episodes without a match and
     * page 1 holds it at index 3, then foundOffset is 20, foundPage is 1 and the reported position
     * is 23.
     */
    suspend fun findEpisode(episode: EpisodeEntity, vodId: Long?) {
        if (vodId == null) {
            view?.onEpisodeFound(null)
            return
        }
        // foundOffset is reset for each search, because the page walkers only add to it.
        foundOffset = 0
        val seasonId = episode.season.defIfNull()
        val id = episode.id.defIfNull()
        // The season search is used only when both the season and the episode id are positive;
        // otherwise the list without seasons is searched.
        val isAfisha = seasonId > 0 && id > 0

        val result = when (isAfisha) {
            true -> loadSeasonEpisodes(id, vodId, seasonId, 0)
            else -> loadEpisodes(id, vodId,0)
        }
        // Not found on any page, or a request failed.
        if (!result) {
            view?.onEpisodeFound(null)
            return
        }
        // The page where the match was found is fetched once more to obtain the index within it.
        val episodes = withContext(backgroundContext) {
            if (isAfisha)
                episodesListSeries(vodId, seasonId, foundPage)
            else
                episodesListWithoutSeason(vodId, foundPage)
        }
        when (episodes) {
            is Success -> {
                // Reports the episode's position over all pages walked, paired with its season id.
                episodes.payload?.list?.forEachIndexed { index, series  ->
                    if (series.id == id) {
                        view?.onEpisodeFound(EpisodeFindResult(seasonId, foundOffset + index))
                    }
                }
            }
            is Failure -> view?.onEpisodeFound(null)
        }
    }

    /**
     * Recurses once per page until a match or the last page. A failure or no match returns false,
     * and each skipped page's size is added to foundOffset.
     */
    private suspend fun loadSeasonEpisodes(episodeId: Long, vodId: Long, seasonId: Long, page: Int): Boolean {
        val result = withContext(backgroundContext) {
            seasonInteractor.getSeries(vodId, seasonId, page)
        }
        when (result) {
            is Success -> {
                result.payload?.list?.forEach {
                    if (it.id == episodeId) {
                        foundPage = page
                        return true
                    }
                }
                if (result.payload?.hasMore.defIfNull()) {
                    foundOffset += result.payload?.list?.size ?: 0
                    return loadSeasonEpisodes(episodeId, vodId, seasonId, page.inc())
                }
            }
            is Failure -> { }
        }
        return false
    }

    /**
     * Walks every page of the season until hasMore is false and returns true; a failure on any
     * page returns false. After page 0 the next page comes from the page number in the payload;
     * after later pages it comes from the argument.
     */
    internal suspend fun loadSeasonEpisodesFull(vodId: Long, seasonId: Long, page: Int): Boolean {
        val result = withContext(backgroundContext) {
            seasonInteractor.getSeries(vodId, seasonId, page)
        }
        when (result) {
            is Success -> {
                if (result.payload?.hasMore.defIfNull()) {
                    val currentPage = if(page == 0) {
                        result.payload?.page.defIfNull().inc()
                    } else {
                        page.inc()
                    }
                    return loadSeasonEpisodesFull(vodId, seasonId, currentPage)
                }
                return true
            }
            is Failure -> { }
        }
        return false
    }

    /**
     * Uses only page 0. Ten episodes give 9, an empty list gives -1, and a failure gives 0.
     */
    internal suspend fun getSeasonLastItemsIndex(vodId: Long, seasonId: Long): Int {
        val result = withContext(backgroundContext) {
            seasonInteractor.getSeries(vodId, seasonId, 0)
        }
        when (result) {
            is Success -> return result.payload?.list?.lastIndex.defIfNull()
            is Failure -> { }
        }
        return 0
    }

    /**
     * Same page walk as loadSeasonEpisodes, but over the episode list without seasons.
     */
    private suspend fun loadEpisodes(episodeId: Long, vodId: Long, page: Int): Boolean {
        val result = withContext(backgroundContext) {
            seasonInteractor.getSeriesWithoutSeason(vodId, page)
        }
        when (result) {
            is Success -> {
                result.payload?.list?.forEach {
                    if (it.id == episodeId) {
                        foundPage = page
                        return true
                    }
                }
                if (result.payload?.hasMore.defIfNull()) {
                    foundOffset += result.payload?.list?.size ?: 0
                    return loadEpisodes(episodeId, vodId, page.inc())
                }
            }
            is Failure -> { }
        }
        return false
    }

    /**
     * Loads the media detail and searches for its episode using the media id as the show id; a
     * failed detail request, or a detail without an episode, reports null.
     */
    override fun preloadEpisodeData(mediaId: Long) {
        launch {
            val result = withContext(backgroundContext) {
                detailInteractor.getDetail(mediaId)
            }
            when (result) {
                is Success -> {
                    val detail: DetailEntity? = result.payload
                    val episode = detail?.episode
                    if (episode != null) {
                        findEpisode(episode, mediaId)
                    } else {
                        view?.onEpisodeFound(null)
                    }
                }
                else -> view?.onEpisodeFound(null)
            }
        }
    }


    override fun removeFromFavorite(id: Long) {
        launch {
            val result = withContext(backgroundContext) {
                myInteractor.deleteMy(id)
            }
            // The state is reloaded only after a successful delete; a failure changes nothing.
            if (result is Success) {
                loadMy(id)
            }
        }
    }



}
