/*
 * Presents a TV channel player: it keeps the genre and channel lists, the programme guide (EPG) of
 * the current channel, and an optional catalog list, and turns the selected programme plus its
 * media into a Video for the view. Loading runs in coroutines through the base presenter's task
 * methods, which fill channelsList, epgList and currentChannel. Later navigation (next/prev
 * channel, next/prev programme, channel number, seeking) reads those fields and then calls
 * loadData, loadMedia or loadCatalogMedia again. inCatalogMode decides whether programme
 * navigation walks catalogList with currentCatalogPosition or epgList with currentEpgPosition, so
 * the flag must be set before hasPrev/hasNext/playPrev/playNext are called.
 */
package com.dorvonor.app.player.tv

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePlayerPresenter
import com.dorvonor.app.player.mapper.VideoMapper
import com.dorvonor.app.player.model.Video
import com.dorvonor.app.view.card.type.CardAllType
import com.dorvonor.app.view.menu.model.OfferItemItemEntity
import com.dorvonor.app.view.menu.model.SubsItemItemEntity
import com.dorvonor.domain.common.secondToMillis
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.interactor.MediaInteractor
import com.dorvonor.domain.interactor.MyInteractor
import com.dorvonor.domain.interactor.TvInteractor
import com.dorvonor.domain.model.media.MediaEntity
import com.dorvonor.domain.model.tv.TvChannel
import com.dorvonor.domain.model.tv.TvEpg
import com.dorvonor.domain.model.tv.TvGenre
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import timber.log.Timber

class TvPlayerPresenter(
    interactor: MediaInteractor,
    internal val myInteractor: MyInteractor,
    internal val mapper: VideoMapper,
    internal val tvInteractor: TvInteractor,
    private val authInteractor: AuthInteractor,
    errorHandler: IErrorHandler
) : BasePlayerPresenter<TvPlayerContract.View>(interactor, errorHandler),
    TvPlayerContract.Presenter, KoinComponent {

    /**
     * Reloads the current channel within the current genre whenever the TV interactor reports an
     * update; it is unregistered in onDetach so a detached presenter no longer reloads.
     */
    internal val updateListener = object : TvInteractor.OnTvUpdateListener {
        override fun onTvUpdate() = loadData(currentChannel?.id, genreId = currentGenreId)
    }

    internal var channelsList: List<TvGenre>? = null
    internal var currentChannel: TvChannel? = null
    internal var currentGenreId: Int? = null
    internal var epgList: List<TvEpg>? = null
    /**
     * Index into epgList of the programme being played; only findEpg changes it, and
     * hasPrev/hasNext/playPrev/playNext read it.
     */
    private var currentEpgPosition: Int = 0
    /**
     * The programme passed explicitly to loadMedia; when set, getCurrentEpgId reports its id ahead
     * of the epgList position.
     */
    private var openedEpgItem: TvEpg? = null

    internal var catalogList: MutableList<TvEpg>? = null
    private var currentCatalogPosition: Int = 0

    internal var currentVideo: Video? = null
    internal var currentMedia: MediaEntity? = null

    /**
     * Current seek offset for time-shifted playback; onSeek sets it from a negative seek and
     * backToLive resets it to 0.
     */
    private var timeshift: Long = 0L

    private var inCatalogMode = false

    override fun onDetach() {
        super.onDetach()
        tvInteractor.removeTvUpdateListener(updateListener)
    }

    override fun loadData(
        channelId: Long?,
        epgId: Long?,
        genreId: Int?,
        epgItem: TvEpg?
    ) {
        launch {
            loadDataTask(channelId, genreId, epgItem, epgId)
        }
    }

    /**
     * Picks the first channel, across genres in order, whose subs is null (packVideo treats that
     * as subscribed), and records its genre. If every channel has a subscription, it falls back to
     * the first channel of the first genre.
     */
    fun getFirstPlayableChannel(): TvChannel? {
        channelsList?.forEach { genre ->
            genre.channels?.forEach { channel ->
                if (channel.subs == null) {
                    currentGenreId = genre.id
                    return channel
                }
            }
        }
        val firstGenre = channelsList?.get(0)
        currentGenreId = firstGenre?.id
        return firstGenre?.channels?.get(0)
    }

    override fun loadCatalogData(epgId: Long, catalogId: Long) {
        loadCatalogEpg(catalogId, epgId)
    }

    override fun setCatalogMode(inCatalogMode: Boolean) {
        this.inCatalogMode = inCatalogMode
    }

    /**
     * findEpg runs before the coroutine starts, so currentEpgPosition is already updated when
     * loadMediaTask builds the video and calls hasPrev/hasNext.
     */
    fun loadMedia(epgId: Long?, epgItem: TvEpg? = null) {
        val currentEpg = findEpg(epgId, epgItem)
        openedEpgItem = epgItem
        launch {
            loadMediaTask(currentEpg)
        }
    }

    /**
     * Dates come from the EPG in seconds and are converted to milliseconds; without an EPG the
     * video is treated as live with 0 start and end. Rewind is allowed only when the media allows
     * it and the guide holds at least one live programme.
     */
    fun packVideo(epg: TvEpg?, media: MediaEntity): Video {
        val video = mapper.mapTv(
            title = epg?.title,
            hasPrev = hasPrev(),
            hasNext = hasNext(),
            type = CardAllType.TV_CHANNEL.id,
            mediaEntity = media,
            liveMarker = epg?.isLive ?: true,
            startTime = if (epg != null) epg.start.secondToMillis() else 0L,
            endTime = if (epg != null) epg.stop.secondToMillis() else 0L,
            isSubscribed = this.currentChannel?.subs == null,
            logo = this.currentChannel?.logo,
            subs = this.currentChannel?.subs,
            rewind = hasLiveEpg() && media.rewind == true
        )
        // The channel index becomes the button label, for example index 5 gives "5".
        this.currentChannel?.index?.let { video.buttonLabel = it.toString() }
        this.currentChannel?.title?.let { video.buttonText = it }
        return video
    }

    /**
     * True as soon as any programme in epgList is live; false for a null or empty list.
     */
    private fun hasLiveEpg(): Boolean {
        this.epgList?.let { list -> list.forEach { if (it.isLive) return true } }
        return false
    }

    fun loadCatalogMedia(epgId: Long?) {
        findCatalogEpg(epgId)?.let { epg ->
            loadCatalogMediaTask(epg.id)
        }
    }

    /**
     * Does nothing without a current channel; otherwise copies the channel's subscription and
     * offer fields into the menu entities the upsale screen needs, passing nulls through when subs
     * is null.
     */
    override fun onUpsaleClick() {
        val currentChannel = this.currentChannel ?: return
        view?.initUpsale(
            channel = currentChannel,
            subs = SubsItemItemEntity(
                currentChannel.subs?.id,
                currentChannel.subs?.title,
                currentChannel.subs?.duration,
                currentChannel.subs?.price,
                currentChannel.subs?.type,
                currentChannel.subs?.tariff,
                offer = OfferItemItemEntity(
                    currentChannel.subs?.offer?.id,
                    currentChannel.subs?.offer?.duration,
                    currentChannel.subs?.offer?.price
                )
            )
        )
    }

    /**
     * Stores both objects first, so later seeks and time shifts work on this media even when the
     * video is null and nothing is played.
     */
    fun playData(video: Video?, media: MediaEntity?) {
        currentVideo = video
        currentMedia = media
        video?.let { view?.playData(it) }
    }

    /**
     * With an id, the programme with that id is chosen; with a null id, the live programme is
     * chosen. The match also moves currentEpgPosition. If nothing matches or the list is null, the
     * given epgItem is returned and the position stays as it was.
     */
    private fun findEpg(epgId: Long?, epgItem: TvEpg?): TvEpg? {
        return epgList?.let { list ->
            list.forEachIndexed { index, item ->
                if ((epgId != null && item.id == epgId) || (epgId == null && item.isLive)) {
                    currentEpgPosition = index
                    return item
                }
            }
            epgItem
        } ?: epgItem
    }

    /**
     * Returns the catalog entry with the id and records its position; when nothing matches,
     * forEachIndexed yields Unit and the safe cast gives null.
     */
    private fun findCatalogEpg(epgId: Long?): TvEpg? {
        return catalogList?.forEachIndexed { index, item ->
            if (epgId != null && item.id == epgId) {
                currentCatalogPosition = index
                return item
            }
        } as? TvEpg
    }

    // Walks back through the epg pages until the requested item is found
    suspend fun loadNextEpgPage(
        channelId: Long,
        epgId: Long,
        more: Boolean,
        page: Int
    ): Boolean {
        // Stops without a request when the previous response said there are no more pages.
        if (!more) return false
        val newDataRes = withContext(backgroundContext) {
            tvInteractor.loadEpg(channelId, page, null)
        }
        return when (newDataRes) {
            is Success -> {
                val payload = newDataRes.payload
                val newEpg = payload?.list ?: return false
                var epgFounded = false
                newEpg.forEach { if (it.id == epgId) epgFounded = true }
                if (!epgFounded) {
                    // Not found on this page, so the search recurses to page - 1 using the new
                    // response's more flag; it ends with false when more is false, the list is
                    // null or a request fails. For example, a start at page 3 may request pages 3,
                    // 2, 1.
                    loadNextEpgPage(channelId, epgId, payload?.more.defIfNull(), page - 1)
                } else {
                    true
                }
            }
            else -> false
        }

    }

    /**
     * When genreId is given, only that genre is searched, which matters because one channel id can
     * appear in several genres. Without it, the first genre that contains the id wins. In both
     * cases the matching genre becomes currentGenreId. If nothing matches, the first playable
     * channel is returned.
     */
    fun findChannel(
        channels: List<TvGenre>?,
        channelId: Long?,
        genreId: Int?
    ): TvChannel? {
        channels?.forEach { genre ->
            genreId?.let {
                if (genreId == genre.id) {
                    genre.channels?.find { it.id == channelId }?.also {
                        currentGenreId = genre.id
                        return it
                    }
                }
            } ?: run {
                genre.channels?.find { it.id == channelId }?.also {
                    currentGenreId = genre.id
                    return it
                }
            }
        }
        return getFirstPlayableChannel()
    }

    override fun playNextChannel() {
        // Returns without loading when the current channel is not found; a null channel maps to
        // -1, which is never loaded.
        val (nextChannel, nextGenreId) = findNextChannel() ?: return
        val channelId = nextChannel?.id ?: -1L
        if (channelId != -1L) {
            loadData(
                channelId = channelId,
                genreId = nextGenreId
            )
        }
    }

    /**
     * Finds the current channel by id and current genre, then returns the next channel in that
     * genre. At the genre's end it returns the first channel of the next genre, and after the last
     * genre it wraps to the first genre. Example: genres A[1,2] and B[3]; channel 2 in A gives (3,
     * B), and channel 3 in B gives (1, A).
     */
    private fun findNextChannel(): Pair<TvChannel?, Int?>? {
        channelsList?.forEachIndexed { genreIndex, genre ->
            genre.channels?.forEachIndexed { channelIndex, channel ->
                if (channel.id == currentChannel?.id.defIfNull()
                    && genre.id == currentGenreId
                ) {
                    genre.channels?.let {
                        if (channelIndex + 1 < it.size) {
                            return Pair(
                                first = it.get(channelIndex + 1),
                                second = genre.id
                            )

                        } else {
                            return if (genreIndex + 1 < this.channelsList?.size.defIfNull()) {
                                val nextGenre = channelsList?.get(genreIndex + 1)
                                Pair(
                                    first = nextGenre?.channels?.get(0),
                                    second = nextGenre?.id
                                )
                            } else {
                                val firstGenre = channelsList?.firstOrNull()
                                Pair(
                                    first = firstGenre?.channels?.firstOrNull(),
                                    second = firstGenre?.id
                                )
                            }
                        }
                    } ?: return null
                }

            }
        }
        return null
    }

    override fun playPrevChannel() {
        val (nextChannel, prevGenreId) = findPrevChannel() ?: return
        val channelId = nextChannel?.id ?: -1L
        if (channelId != -1L) {
            loadData(
                channelId = channelId,
                genreId = prevGenreId
            )
        }
    }

    /**
     * Mirrors findNextChannel backwards: the previous channel in the genre, else the last channel
     * of the previous genre, else the last channel of the last genre. Example: with A[1,2] and
     * B[3], channel 1 in A gives (3, B).
     */
    private fun findPrevChannel(): Pair<TvChannel?, Int?>? {
        channelsList?.forEachIndexed { genreIndex, genre ->
            genre.channels?.forEachIndexed { channelIndex, channel ->
                if (channel.id == currentChannel?.id.defIfNull()
                    && genre.id == currentGenreId
                ) {
                    genre.channels?.let { list ->
                        return if (channelIndex - 1 >= 0) {
                            Pair(
                                first = list[channelIndex - 1],
                                second = genre.id
                            )
                        } else {
                            return if (genreIndex - 1 >= 0) {
                                val nextGenre = channelsList?.get(genreIndex - 1)
                                val channels = nextGenre?.channels
                                Pair(
                                    first = channels?.let { it[it.size - 1] },
                                    second = nextGenre?.id
                                )
                            } else {
                                Pair(
                                    first = channelsList?.lastOrNull()?.channels?.lastOrNull(),
                                    second = channelsList?.lastOrNull()?.id
                                )
                            }
                        }
                    } ?: return null
                }
            }
        }
        return null
    }

    override fun hasPrev(): Boolean =
        if (inCatalogMode) hasPrevItem(catalogList, currentCatalogPosition)
        else hasPrevItem(epgList, currentEpgPosition)

    /**
     * A previous programme counts only if it is DVR or live; with position 0, or an empty or null
     * list, the answer is false. Example: position 2 checks item 1, and an item 1 that is neither
     * DVR nor live gives false.
     */
    private fun hasPrevItem(list: List<TvEpg>?, currentPosition: Int): Boolean {
        try {
            return list?.let { items ->
                if (items.isNotEmpty()) {
                    currentPosition.let { position ->
                        if (position - 1 >= 0) {
                            val epg = items[position - 1]
                            if (epg.isDvr.not() && epg.isLive.not()) return@let false
                            else return@let true
                        } else return@let false
                    }
                } else return false
            } ?: false
        } catch (e: IndexOutOfBoundsException) {
            Timber.e(e)
            return false
        }
    }

    override fun playPrev() {
        if (inCatalogMode) playPrevItem(catalogList, currentCatalogPosition)
        else playPrevItem(epgList, currentEpgPosition)
    }

    /**
     * Unlike hasPrevItem, the item is loaded whether or not it is DVR or live; the loader matching
     * inCatalogMode then moves the position.
     */
    private fun playPrevItem(list: List<TvEpg>?, currentPosition: Int) {
        try {
            list?.let {
                if (it.isNotEmpty()) {
                    currentPosition.let { position ->
                        if (position - 1 >= 0) {
                            val epgId = it[position - 1].id
                            if (inCatalogMode) loadCatalogMedia(epgId)
                            else loadMedia(epgId)
                        }
                    }
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            Timber.e(e)
        }
    }

    override fun hasNext(): Boolean {
        return if (inCatalogMode) hasNextItem(catalogList, currentCatalogPosition)
        else hasNextItem(epgList, currentEpgPosition)
    }

    /**
     * Checks the item at position + 1 in the same way as hasPrevItem, so the last item, an empty
     * list or a null list gives false.
     */
    private fun hasNextItem(list: List<TvEpg>?, currentPosition: Int): Boolean {
        try {
            return list?.let { items ->
                if (items.isNotEmpty()) {
                    currentPosition.let { position ->
                        if (position + 1 < items.size) {
                            val epg = items[position + 1]
                            if (epg.isDvr.not() && epg.isLive.not()) return@let false
                            else return@let true
                        } else return@let false
                    }
                } else return false
            } ?: false
        } catch (e: IndexOutOfBoundsException) {
            Timber.e(e)
            return false
        }
    }

    override fun playNext() {
        if (inCatalogMode) playNextItem(catalogList, currentCatalogPosition)
        else playNextItem(epgList, currentEpgPosition)
    }

    /**
     * Loads position + 1 by id through the loader for the active mode; nothing happens at the last
     * item.
     */
    private fun playNextItem(list: List<TvEpg>?, currentPosition: Int) {
        try {
            list?.let {
                if (it.isNotEmpty()) {
                    currentPosition.let { position ->
                        if (position + 1 < it.size) {
                            val epgId = it[position + 1].id
                            if (inCatalogMode) loadCatalogMedia(epgId)
                            else loadMedia(epgId)
                        }
                    }
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            Timber.e(e)
        }
    }

    /**
     * Returns -1 when there is no opened item, no list, an empty list or a position outside the
     * list.
     */
    override fun getCurrentEpgId(): Long {
        openedEpgItem?.apply { return id }
        epgList?.let {
            var epgId = -1L
            if (it.isNotEmpty()) {
                val epgSize = it.size
                if (currentEpgPosition in 0 until epgSize) epgId =
                    it[currentEpgPosition].id
            }
            return epgId
        }
        return -1L
    }

    /**
     * These getters use -1 when the channel or genre is not known.
     */
    override fun getCurrentChannelId(): Long = currentChannel?.id ?: -1L

    override fun getCurrentGenreId(): Int = currentGenreId ?: -1

    /**
     * The favourite id comes from the channel's item field, not its id.
     */
    override fun getFavoriteChannelId(): Long = currentChannel?.item ?: -1L

    /**
     * Clears the time-shift state on both the presenter and the current video before reloading the
     * channel without an EPG id, so the load targets live playback.
     */
    override fun backToLive() {
        timeshift = 0L
        currentVideo?.timeShiftUrl = null
        currentVideo?.timeShift = 0L
        loadData(currentChannel?.id)
    }

    override fun loadMy(id: Long) {
        launch {
            loadMyTask(id)
        }
    }

    override fun addToFavorite(id: Long) {
        addToFavoriteTask(id)
    }

    override fun removeFromFavorite(id: Long) {
        launch {
            removeFromFavoriteTask(id)
        }
    }

    /**
     * Starts only when the current media has a time-shift URL; otherwise the seek is ignored.
     */
    private fun startTimeShift(timeShiftTime: Long) {
        currentMedia?.timeShiftUrl?.also {
            launch {
                startTimeShift(it, timeShiftTime)
            }
        }
    }

    /**
     * Negative seek times mean going back from live: with actionNeeded, for example -60000, the
     * offset is stored and time shift starts. A non-negative time returns to live only if a
     * time-shift URL is active, and it does nothing otherwise.
     */
    override fun onSeek(seekTime: Long, actionNeeded: Boolean) {
        if (seekTime >= 0) {
            if (currentVideo?.timeShiftUrl != null) backToLive()
        } else if (actionNeeded) {
            timeshift = seekTime
            startTimeShift(seekTime)
        }
    }

    /**
     * Both ids are needed for the remote search; otherwise the view is told at once that nothing
     * was found.
     */
    override fun findEpgRemote(channelId: Long?, epgId: Long?) {
        if (channelId != null && epgId != null) {
            findEpgRemoteTask(channelId, epgId)
        } else {
            view?.onEpgFindResult(false)
        }
    }

    override fun switchChannel(channelNum: Int) {
        findChannelIdByNum(channelNum)?.let {
            loadData(it)
        }
    }

    /**
     * Channel numbers are matched against each channel's index field across all genres; the first
     * match wins, and null is returned when there is no list or no match.
     */
    private fun findChannelIdByNum(channelNum: Int): Long? {
        channelsList?.forEach { genre ->
            genre.channels.forEach { channel ->
                if (channel.index == channelNum) return channel.id
            }
        }
        return null
    }
}
