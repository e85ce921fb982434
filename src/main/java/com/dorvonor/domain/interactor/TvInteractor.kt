/*
 * Serves TV genres, channels and programme guide (EPG) data, reading from TvCacheRepository first
 * and falling back to TvRepository, then writing successful network results back to the cache.
 * Channel loads can also return genres, each filled with copies of the channels that list it. EPG
 * loads fetch pages around the current one, reverse past pages and cache the merged list per
 * channel or catalog. While at least one OnTvUpdateListener is registered, a background coroutine
 * wakes every five to ten minutes, refreshes stale EPG data and notifies the listeners.
 */
package com.dorvonor.domain.interactor

import com.dorvonor.domain.cache.TvCacheRepository
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.ErrorStatus
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.tv.TvChannel
import com.dorvonor.domain.model.tv.TvEpg
import com.dorvonor.domain.model.tv.TvEpgList
import com.dorvonor.domain.model.tv.TvGenre
import com.dorvonor.domain.repository.TvRepository
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TvInteractor(private val tvRepository: TvRepository, private val tvCacheRepository: TvCacheRepository) {

    companion object {
        /**
         * This is 300000 ms, five minutes; startUpdates adds a random offset in [UPDATE_DELAY_MIN,
         * UPDATE_DELAY_MAX), so each wait lasts from five minutes up to just under ten.
         */
        const val DEFAULT_UPDATE_DELAY = 5L * 60 * 1000
        const val UPDATE_DELAY_MIN = 0
        const val UPDATE_DELAY_MAX = 5 * 60 * 1000
    }

    /**
     * Holds the single pending update coroutine; startUpdates cancels it before launching a new
     * one, so at most one check is scheduled at a time.
     */
    private var job: Job? = null
    /**
     * Parent of every coroutine launched from coroutineScope, which runs them on the IO
     * dispatcher.
     */
    private val parentJob = Job()
    private val coroutineScope = CoroutineScope(Dispatchers.IO + parentJob)
    private val onTvUpdateListeners = arrayListOf<OnTvUpdateListener>()

    suspend fun loadTvGenres(): Result<List<TvGenre>, ErrorModel> {
        val cached: List<TvGenre>? = tvCacheRepository.getTvGenres()
        // An empty cached list counts as a miss, so the genres are fetched again.
        if (cached != null && cached.isNotEmpty()) {
            return Success(cached)
        }
        val response = tvRepository.loadTvGenres()
        if (response is Success)
            tvCacheRepository.setTvGenres(response.payload as List<TvGenre>)
        return response
    }

    suspend fun loadTvChannels(updateNeeded: Boolean = false): Result<List<TvChannel>, ErrorModel> {
        val cached: List<TvChannel>? = tvCacheRepository.getTvChannels()
        // The cache is used only when it is non-empty and clearTvRepository() returns false. A
        // stale cache has its EPG refreshed before the same cached list is returned.
        if (cached != null && cached.isNotEmpty() && !tvCacheRepository.clearTvRepository()) {
            if (!isChannelsUpToDate()) {
                updateEpg()
            }
            return Success(cached)
        }
        val response = tvRepository.loadTvChannels()
        if (response is Success)
            tvCacheRepository.setTvChannels(response.payload as List<TvChannel>)
        return response
    }

    suspend fun loadTvChannelsWithGenres(updateNeeded: Boolean = false): Result<List<TvGenre>, ErrorModel> {
        val genresListResponse: Result<List<TvGenre>, ErrorModel> = loadTvGenres()
        var cached: List<TvChannel>? = tvCacheRepository.getTvChannels()
        // Genres are loaded first. If channels are cached but genres failed, this falls through to
        // a network load of channels, and the result is still a Failure because handleChannels
        // needs both.
        if (cached != null && cached.isNotEmpty() && !tvCacheRepository.clearTvRepository()) {
            if (!isChannelsUpToDate()) {
                updateEpg()
            }
            if (genresListResponse is Success) {
                return handleChannels(cached, genresListResponse.payload as List<TvGenre>)
            }
        }
        val channelsListResponse = tvRepository.loadTvChannels()
        if (channelsListResponse is Success)
            tvCacheRepository.setTvChannels(channelsListResponse.payload as List<TvChannel>)
        return handleChannels(channelsListResponse, genresListResponse)
    }

    @Synchronized
    private fun handleChannels(channelsListResponse: Result<List<TvChannel>, ErrorModel>,
                               genresListResponse: Result<List<TvGenre>, ErrorModel>): Result<List<TvGenre>, ErrorModel> {
        // Any failed response or null payload yields ServerError; the original error model is not
        // passed on.
        return if (channelsListResponse is Success && genresListResponse is Success) {
            val channelsList = channelsListResponse.payload as List<TvChannel>?
            val genresList = genresListResponse.payload as List<TvGenre>?
            if (channelsList != null && genresList != null) {
                val filledGenres = packChannelsToGenres(channelsList, genresList!!)
                Success(filledGenres)
            } else {
                Failure(ErrorModel(ErrorStatus.ServerError))
            }
        } else
            Failure(ErrorModel(ErrorStatus.ServerError))
    }

    /**
     * Overload for a channel list that is already in hand, such as the cached one.
     */
    @Synchronized
    private fun handleChannels(channelsList: List<TvChannel>?,
                               genresList: List<TvGenre>?): Result<List<TvGenre>, ErrorModel> {
        return if (channelsList != null && genresList != null) {
            val filledGenres = packChannelsToGenres(channelsList, genresList!!)
            Success(filledGenres)
        } else
            Failure(ErrorModel(ErrorStatus.ServerError))
    }

    /**
     * Mutates the given genre objects in place. For example, with genres [A(0), B(3), C(7)] and
     * one channel listing genres [3, 9], B gets a copy of it, id 9 is ignored, and A and C stay
     * empty and are dropped, giving [B].
     */
    @Synchronized
    private fun packChannelsToGenres(channelsList: List<TvChannel>, genresList: List<TvGenre>): List<TvGenre> {
        val filledGenresMap = hashMapOf<Int, TvGenre>()

        for (genre in genresList) {
            // Every genre must have a non-null channels list. Clearing it drops the channels added
            // by an earlier call on the same objects.
            genre.channels!!.clear()
            if (genre.id == 0)
                genre.isFavorite = true
            // If two genres share an id, the later one replaces the earlier in the map.
            filledGenresMap[genre.id] = genre
        }

        for (channel: TvChannel in channelsList) {
            channel.genres?.forEach {
                // Each genre gets its own copy of the channel. Genre ids that are not in
                // genresList are skipped.
                filledGenresMap[it.id]?.channels?.add(channel.makeCopy())
            }
        }

        val filledGenresList: ArrayList<TvGenre> = ArrayList(filledGenresMap.values)
        // HashMap order is unspecified, so the result is sorted back into the input order.
        filledGenresList.sortBy { genresList.indexOf(it) }
        removeEmptyItems(filledGenresList)
        return filledGenresList
    }

    private fun removeEmptyItems(filledGenres: ArrayList<TvGenre>) {
        val iterator = filledGenres.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().channels!!.size == 0)
                iterator.remove()
        }
    }

    /**
     * Always hits the network. Returns true only if the first channel whose item equals id lists
     * genre 0, the id packChannelsToGenres marks as favorite; a failed load or no match returns
     * false.
     */
    suspend fun loadTvChannelsForFavorite(id: Long): Boolean {
        val channelsListResponse = tvRepository.loadTvChannels()
        if (channelsListResponse is Success) {
            val channelsList = channelsListResponse.payload as List<TvChannel>?
            channelsList?.forEach {
                if (it.item != null && it.item == id) {
                    return it.genres?.find { it.id == 0 } != null
                }
            }
        }
        return false
    }

    internal suspend fun updateEpg() {
        val response = loadNextThreeHoursEpg()
        if (response is Success) tvCacheRepository.updateNextEpg(response.payload as List<TvChannel>)
    }

    suspend fun loadInitEpg(channelId: Long): Result<TvEpgList, ErrorModel> {
        val cached = tvCacheRepository.getTvEpg(channelId)
        if (cached?.list != null && cached.list!!.isNotEmpty())
            return Success(cached)
        // Pages -1, 0 and 1 are fetched in sequence: past, current and future.
        val responsePast = tvRepository.loadEpg(channelId, -1)
        val responseCurrent = tvRepository.loadEpg(channelId, 0)
        val responseFuture = tvRepository.loadEpg(channelId, 1)
        val list = TvEpgList(arrayListOf(), true)
        if (responsePast is Success) {
            // The past page is appended first, reversed. Only the past page sets more.
            list.list?.addAll(responsePast.payload.list?.asReversed() ?: arrayListOf())
            list.more = (responsePast.payload.more ?: false)
        }
        if (responseCurrent is Success) list.list?.addAll(responseCurrent.payload.list ?: arrayListOf())
        if (responseFuture is Success) list.list?.addAll(responseFuture.payload.list ?: arrayListOf())
        // Always returns Success, even if all three loads failed; the empty list cached then
        // counts as a miss on the next call.
        tvCacheRepository.setTvEpg(channelId, list, true)
        return Success(list)
    }

    suspend fun loadEpg(channelId: Long, page: Int, edgeId: Long?): Result<TvEpgList, ErrorModel> {
        val response = tvRepository.loadEpg(channelId, page, edgeId)
        if (response is Success) {
            val list: ArrayList<TvEpg>? = response.payload.list
            // Only negative pages are reversed in place, and the same sign tells the cache which
            // kind of page it received.
            if (page < 0) list?.reverse()
            tvCacheRepository.setTvEpg(channelId, response.payload, page < 0)
        }
        return response
    }

    suspend fun loadInitCatalogEpg(catalogId: Long): Result<TvEpgList, ErrorModel> {
        val cached = tvCacheRepository.getCatalogEpg(catalogId)
        if (cached?.list != null && cached.list!!.isNotEmpty())
            return Success(cached)
        val responsePast = tvRepository.loadEpgCatalog(catalogId, -1)
        val responseCurrent = tvRepository.loadEpgCatalog(catalogId, 0)
        val responseFuture = tvRepository.loadEpgCatalog(catalogId, 1)
        val list = TvEpgList(arrayListOf(), true)
        if (responsePast is Success) {
            list.list?.addAll(responsePast.payload.list?.asReversed() ?: arrayListOf())
            list.more = (responsePast.payload.more ?: false)
        }
        if (responseCurrent is Success) list.list?.addAll(responseCurrent.payload.list ?: arrayListOf())
        if (responseFuture is Success) list.list?.addAll(responseFuture.payload.list ?: arrayListOf())
        tvCacheRepository.setCatalogEpg(catalogId, list)
        return Success(list)
    }

    suspend fun loadEpgCatalog(channelId: Long, page: Int, edgeId: Long?): Result<TvEpgList, ErrorModel> {
        val response = tvRepository.loadEpgCatalog(channelId, page, edgeId)
        if (response is Success) {
            val list: ArrayList<TvEpg>? = response.payload.list
            // Unlike loadEpg, every page is reversed whatever its sign, and setCatalogEpg takes no
            // direction flag.
            list?.reverse()
            tvCacheRepository.setCatalogEpg(channelId, response.payload)
        }
        return response
    }

    suspend fun loadNextThreeHoursEpg() = tvRepository.loadNextThreeHoursEpg()

    private fun isChannelsUpToDate(): Boolean {
        // Returns false with no cached channels and true for an empty cached list.
        val tvChannels = tvCacheRepository.getTvChannels() ?: return false
        tvChannels.forEach {
            if (!it.isEpgUpToDate()) return false
        }
        return true
    }

    fun addTvUpdateListener(listener: OnTvUpdateListener) {
        synchronized(onTvUpdateListeners) { onTvUpdateListeners.add(listener) }
        startUpdates()
    }

    fun removeTvUpdateListener(listener: OnTvUpdateListener) {
        synchronized(onTvUpdateListeners) { onTvUpdateListeners.remove(listener) }
        // Removing the last listener cancels the pending check.
        if (onTvUpdateListeners.isEmpty())
            disableUpdates()
    }

    private fun startUpdates() {
        if (onTvUpdateListeners.isNotEmpty()) {
            disableUpdates()
            job = coroutineScope.launch {
                // Randomized delay spreads update requests over time
                delay(DEFAULT_UPDATE_DELAY + Random.nextInt(UPDATE_DELAY_MIN, UPDATE_DELAY_MAX))
                checkDataForUpdate()
            }
        }
    }

    private fun disableUpdates() {
        job?.cancel()
        job = null
    }

    /**
     * Runs after each delay. Listeners are notified only when an EPG refresh was needed, and the
     * check reschedules itself, so it repeats for as long as listeners remain.
     */
    internal suspend fun checkDataForUpdate() {
        if (!isChannelsUpToDate()) {
            updateEpg()
            notifyTvUpdate()
        }
        startUpdates()
    }

    private fun notifyTvUpdate() {
        // Calls are made on a snapshot, so listeners may add or remove listeners during onTvUpdate
        // without changing the list being iterated.
        val listeners = synchronized(onTvUpdateListeners) { onTvUpdateListeners.toList() }
        listeners.forEach {
            it.onTvUpdate()
        }
    }

    suspend fun loadTimeShiftUrl(timeShiftUrl: String): String? {
        return tvRepository.loadTimeShiftUrl(timeShiftUrl)
    }

    interface OnTvUpdateListener {
        fun onTvUpdate()
    }
}
