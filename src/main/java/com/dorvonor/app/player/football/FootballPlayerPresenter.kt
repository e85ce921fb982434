/*
 * Drives a football match player screen: it fetches a match card, then plays either the first
 * highlight, the live stream or a pre-match countdown, and forwards results to the view. loadData
 * picks that path from the match flags, and loadLive and loadMedia each fetch media and map it
 * into a Video through VideoMapper. The fields currentMatch, highligts and currentPosition are
 * shared by all paths. currentPosition is -1 while the live stream plays and an index into
 * highligts while a highlight plays; hasPrev, hasNext and the Video flags are derived from it.
 * Socket goals and status refreshes change currentMatch in place and then push updated titles or
 * live data to the view.
 */
package com.dorvonor.app.player.football

import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.App
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePlayerPresenter
import com.dorvonor.app.player.mapper.VideoMapper
import com.dorvonor.app.player.model.Video
import com.dorvonor.app.socket.model.GoalInfo
import com.dorvonor.app.view.card.type.CardAllType
import com.dorvonor.app.view.menu.model.OfferItemItemEntity
import com.dorvonor.app.view.menu.model.SubsItemItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.ErrorStatus
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.FootballInteractor
import com.dorvonor.domain.interactor.MediaInteractor
import com.dorvonor.domain.model.football.FootballHighlight
import com.dorvonor.domain.model.football.FootballMatch
import com.dorvonor.domain.model.football.MatchStatusConstants
import com.dorvonor.domain.model.media.MediaEntity
import com.dorvonor.player.player.model.FootballTitle
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class FootballPlayerPresenter(
    private val footballInteractor: FootballInteractor,
    interactor: MediaInteractor,
    private val mapper: VideoMapper,
    errorHandler: IErrorHandler
) : BasePlayerPresenter<FootballPlayerContract.View>(interactor, errorHandler),
    FootballPlayerContract.Presenter {

    /**
     * Set by loadData and later changed in place by onGoal and updateGameStatus, so each mapping
     * reads the latest scores and status.
     */
    var currentMatch: FootballMatch? = null
    private var currentPosition: Int = 0

    /**
     * Last live Video that was built; updateGameStatus changes its start time and status instead
     * of building a new one.
     */
    var liveVideo: Video? = null
    /**
     * Replaced only by non-empty results, so an empty reload keeps the previous list; hasSeries,
     * hasPrev and hasNext all depend on it.
     */
    var highligts: List<FootballHighlight> = mutableListOf()

    override fun getMatchId(): Long? = currentMatch?.id

    override fun loadData(id: Long) {
        launch {
            val response =
                withContext(backgroundContext) { footballInteractor.getFootballMatchCard(id = id) }

            // Only a Success with a payload does anything; a failure leaves the screen unchanged.
            if (response is Success) {
                val data = response.payload
                if (data != null) {
                    currentMatch = data
                    // A match that has started goes to highlights; otherwise the countdown is
                    // shown.
                    if (!currentMatch?.isNotStarted.defIfNull()) {
                        // For a finished match the flag is true and the first highlight plays; for
                        // a live match it is false and the live stream loads after the highlight
                        // list is set.
                        loadHighlights(data, highligts = !currentMatch?.isLive.defIfNull())
                    } else {
                        loadCountdown(data)
                    }
                }
            }
        }
    }

    private fun loadCountdown(currentMatch: FootballMatch) {
        launch {
            // Without a media item id there is nothing to check access against, so no countdown is
            // shown.
            val id = currentMatch.item ?: return@launch

            // The media response is used only as an access check: on success the countdown is
            // built from an empty MediaEntity, not from the payload.
            val response =
                withContext(backgroundContext) { interactor.getMedia(id = id.toString()) }

            val startTime = currentMatch.live?.start?.time.defIfNull()

            val titles = getFootballTitle(currentMatch)

            if (response is Success) {
                FirebaseAnalyticsHelper.logScreen("\u0421\u043f\u043e\u0440\u0442 -$id")

                view?.showCountdown(
                    mapLive(
                        MediaEntity(),
                        titles,
                        currentMatch = currentMatch,
                        time = startTime,
                        isSubscribed = false
                    )
                )
            } else if (response is Failure) {
                when (response.error.code) {
                    // A 402 response leads to the upsale screen, still built with the match titles
                    // and start time so it can describe the match.
                    402 -> {
                        view?.showUpsale(
                            mapLive(
                                MediaEntity(),
                                titles,
                                currentMatch = currentMatch,
                                time = startTime,
                                isSubscribed = false
                            )
                        )
                    }
                    else -> view?.errorData(response.error)
                }
            }
        }
    }

    override fun onCountdownCallback() {
        // Reloads the whole match once the countdown ends, so a match that has now started goes
        // through the highlights or live path.
        getMatchId()?.let { loadData(it) }
    }

    override fun onGoal(goalInfo: GoalInfo) {
        // Socket ids are strings, so the current Long id is compared through toString; goals for
        // other matches are ignored.
        if (goalInfo.matchId == getMatchId()?.toString()) {
            currentMatch?.apply {
                // toIntOrNull sets the score to null when the socket value is missing or not
                // numeric.
                teams?.home?.score = goalInfo.homeTeamScore?.toIntOrNull()
                teams?.away?.score = goalInfo.awayTeamScore?.toIntOrNull()
            }
            view?.updateFootballTitle(getFootballTitle(currentMatch))
        }
    }

    override fun reloadHighlights() {
        launch {
            // Returns without a request when no match has been loaded yet.
            val matchId = (currentMatch?.id ?: return@launch)

            val response =
                withContext(backgroundContext) { footballInteractor.getFootballHighlights(matchId) }

            if (response is Success) {
                // An empty or null list keeps the current highlights and does not update the view.
                response.payload
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        highligts = it
                        view?.updateHighlights(it)
                    }
            }
        }
    }

    private suspend fun loadHighlights(
        footballMatch: FootballMatch,
        highligts: Boolean = true
    ) {
        // Suspend function called from loadData's coroutine; returns early if the match has no id.
        val id = (footballMatch.id ?: return)

        val response =
            withContext(backgroundContext) { footballInteractor.getFootballHighlights(id) }

        if (response is Success && response.payload != null) {
            response.payload?.let {
                if (it.isNotEmpty()) {
                    this.highligts = it
                    view?.initHighlights(it)
                    // With highlights present the view gets the list first, then either the first
                    // highlight plays or, for a live match, the live stream loads.
                    if (highligts)
                        loadMedia(it.first())
                    else
                        loadLive(currentMatch)
                } else if (!highligts) {
                    loadLive(currentMatch)
                }
            }
        } else if (!highligts) {
            loadLive(currentMatch)
        }
    }

    private fun loadLive(matchTemp: FootballMatch?) {
        // Set before the coroutine starts so hasPrev and hasNext already treat live as the current
        // item, where the next item is highlight 0.
        currentPosition = -1
        launch {
            if (matchTemp == null) return@launch
            val id = matchTemp.item ?: return@launch

            val response =
                withContext(backgroundContext) { interactor.getMedia(id = id.toString()) }

            // Unlike loadCountdown, the start time comes from getLiveTimeMillis on the match.
            val startTime = matchTemp.getLiveTimeMillis()

            val titles = getFootballTitle(matchTemp)

            if (response is Success) {
                // mapLive reads hasPrev and hasNext at this moment, so currentPosition must
                // already be -1.
                liveVideo = mapLive(
                    mediaEntity = response.payload,
                    footballTitle = titles,
                    currentMatch = matchTemp,
                    time = startTime
                )

                if (liveVideo != null) {
                    view?.playData(liveVideo!!)
                } else {
                    view?.errorData(
                        ErrorModel(
                            status = ErrorStatus.NotFound
                        )
                    )
                }
                Timber.d("load data : ${response.payload}")
            } else if (response is Failure) {
                when (response.error.code) {
                    402 -> {
                        view?.showUpsale(
                            mapLive(
                                MediaEntity(),
                                titles,
                                currentMatch = matchTemp,
                                time = startTime,
                                isSubscribed = false
                            )
                        )
                    }
                    else -> view?.errorData(response.error)
                }
            }
        }
    }

    /**
     * Builds the live Video. If isSubscribed is passed as false the result is false, because false
     * is not null; if it is omitted, the result is true only when the match has no subs.
     */
    private fun mapLive(
        mediaEntity: MediaEntity,
        footballTitle: FootballTitle,
        currentMatch: FootballMatch,
        time: Long,
        isSubscribed: Boolean? = null
    ): Video {
        return mapper.mapFootball(
            mediaEntity = mediaEntity,
            type = CardAllType.FOOTBALL.id,
            hasSeries = highligts.isNotEmpty(),
            footballTitle = footballTitle,
            live = currentMatch.isLive.defIfNull(),
            startTime = time,
            hasPrev = hasPrev(),
            hasNext = hasNext(),
            liveMarker = true,
            isSubscribed = (isSubscribed ?: currentMatch.subs) == null,
            subs = currentMatch.subs,
            footballStatus = currentMatch.status
        )
    }

    /**
     * Accepts a null match; every team field then falls back through defIfNull.
     */
    private fun getFootballTitle(currentMatch: FootballMatch?) = FootballTitle(
        title1 = currentMatch?.teams?.home?.title.defIfNull(),
        logo1 = currentMatch?.teams?.home?.logo?.image.defIfNull(),
        score1 = currentMatch?.teams?.home?.score.defIfNull(),
        title2 = currentMatch?.teams?.away?.title.defIfNull(),
        logo2 = currentMatch?.teams?.away?.logo?.image.defIfNull(),
        score2 = currentMatch?.teams?.away?.score.defIfNull(),
        locale = App.getAppLocale()
    )

    override fun backToLive() {
        // Returns from a highlight to the live stream and resets currentPosition to -1 through
        // loadLive.
        loadLive(currentMatch)
    }

    override fun loadMedia(footballHighlight: FootballHighlight) {
        // Set synchronously so the mapped Video's prev and next flags match the highlight being
        // requested.
        currentPosition = findHighlightPosition(footballHighlight)
        launch {

            val response =
                withContext(backgroundContext) { interactor.getMedia(id = footballHighlight.item.toString()) }

            val titleHighlight = footballHighlight.title

            val titles = getFootballTitle(currentMatch)

            if (response is Success) {
                view?.playData(
                    mapMedia(
                        mediaEntity = response.payload,
                        footballTitle = titles,
                        titleHighlight = titleHighlight,
                        footballHighlight = footballHighlight
                    )
                )
                Timber.d("load data : ${response.payload}")
            } else if (response is Failure) {
                when (response.error.code) {
                    402 -> {
                        view?.showUpsale(
                            mapMedia(
                                MediaEntity(),
                                footballTitle = titles,
                                titleHighlight = titleHighlight,
                                footballHighlight = footballHighlight,
                                isSubscribed = false
                            )
                        )
                    }
                    else -> view?.errorData(response.error)
                }
            }
        }
    }


    /**
     * Builds a highlight Video: status is always ENDED, the highlight title becomes the subtitle,
     * and subs fall back to the match's subs when the highlight has none.
     */
    private fun mapMedia(
        mediaEntity: MediaEntity,
        footballTitle: FootballTitle,
        titleHighlight: String?,
        footballHighlight: FootballHighlight,
        isSubscribed: Boolean? = null
    ): Video {
        return mapper.mapFootball(
            mediaEntity = mediaEntity,
            type = CardAllType.FOOTBALL.id,
            hasSeries = highligts.isNotEmpty(),
            footballTitle = footballTitle,
            live = currentMatch?.isLive.defIfNull(),
            liveMarker = false,
            hasPrev = hasPrev(),
            hasNext = hasNext(),
            subTitle = titleHighlight,
            isSubscribed = (isSubscribed ?: footballHighlight.subs) == null,
            subs = footballHighlight.subs ?: currentMatch?.subs,
            footballStatus = MatchStatusConstants.ENDED
        )
    }

    override fun onUpsaleClick() {
        val match = (currentMatch ?: return)
        // Needs both a match and an attached view, otherwise nothing happens.
        val view = (view ?: return)

        val subs = match.subs
        // Copies the match subs into the menu model; with no subs every field is null, but an
        // offer object is still created.
        view.initUpsale(match, SubsItemItemEntity(
            id = subs?.id,
            title = subs?.title,
            duration = subs?.duration,
            price = subs?.price,
            type = subs?.type,
            tariff = subs?.tariff,
            offer = OfferItemItemEntity(
                id = subs?.offer?.id,
                duration = subs?.offer?.duration,
                price = subs?.offer?.price
            )
        ))
    }

    /**
     * Refreshes only status, live and period of the loaded match, keeping teams and scores that
     * onGoal may have changed.
     */
    override fun updateGameStatus() {
        val id = currentMatch?.id ?: return
        launch {
            val response =
                withContext(backgroundContext) { footballInteractor.getFootballMatchCard(id) }
            if (response is Success) {
                val data = response.payload
                if (data != null) {
                    currentMatch?.apply {
                        status = data.status
                        live = data.live
                        period = data.period

                        // The view gets an update only if a live Video was built earlier;
                        // otherwise the new status is only stored on the match.
                        liveVideo?.apply {
                            startTime = currentMatch?.getLiveTimeMillis().defIfNull()
                            footballStatus = data.status

                            view?.updateFootballLive(this)
                        }
                    }
                }
            }
        }
    }

    private fun findHighlightPosition(footballHighlight: FootballHighlight): Int =
        highligts.indexOfFirst { it.id == footballHighlight.id }.takeIf { it >= 0 } ?: 0

    /**
     * From live (-1) this is false, because -1 - 1 is negative.
     */
    override fun hasPrev(): Boolean = highligts.isNotEmpty() && currentPosition - 1 >= 0

    override fun playPrev() {
        loadMedia(highligts[currentPosition - 1])
    }

    /**
     * Example with 3 highlights: at -1 next is true, at 1 it is true since 2 < 3, and at 2 it is
     * false.
     */
    override fun hasNext(): Boolean =
        highligts.isNotEmpty() && (currentPosition == -1 || currentPosition + 1 < highligts.size)

    override fun playNext() {
        // From live, next is the first highlight; otherwise it moves one step through the list.
        val pos = if (currentPosition == -1) 0 else (currentPosition + 1)
        loadMedia(highligts[pos])
    }

}
