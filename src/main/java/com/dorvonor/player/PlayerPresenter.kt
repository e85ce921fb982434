/*
 * Sits between the playback adapter, the controls and the host, and expects calls in lifecycle
 * order. onAttach keeps the view and subscribes to control actions, and onViewCreated binds the
 * adapter to the view's player and subtitle surfaces. Later, onDestroyView releases the adapter,
 * and onDestroy unsubscribes and drops the view. The adapter's progress, buffer, duration and
 * state callbacks become bar fractions and hh:mm:ss text, while seek keys and channel digits are
 * gathered on a main-thread Handler and acted on after a pause in input. The stored item and type
 * decide every later control and key.
 */
package com.dorvonor.player

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View.FOCUS_DOWN
import android.view.View.FOCUS_UP
import com.dorvonor.player.common.CHANNEL_INPUT_DELAY_MS
import com.dorvonor.player.common.CHANNEL_INPUT_MAX_LENGTH
import com.dorvonor.player.common.DEFAULT_SEEK_VALUE_MS
import com.dorvonor.player.common.SEEK_DELAY_MS
import com.dorvonor.player.common.SEEK_STEPS
import com.dorvonor.player.common.TIME_PLACEHOLDER
import com.dorvonor.player.common.UNDEFINED_SEEK_VALUE_MS
import com.dorvonor.player.common.dispatcher.IPlayerEventsDispatcher
import com.dorvonor.player.common.exception.PlayerException
import com.dorvonor.player.common.state.PlayerState
import com.dorvonor.player.player.adapter.IPlayerAdapter
import com.dorvonor.player.player.adapter.event.IPlayerEventListener
import com.dorvonor.player.player.model.FootballTitle
import com.dorvonor.player.player.model.IMediaItem
import com.dorvonor.player.player.model.MediaSettings
import com.dorvonor.player.player.model.types.PlayerType
import com.dorvonor.player.view.control.action.IPlayerControlsActionsDispatcher
import com.dorvonor.player.view.control.buttons.view.presentation.ButtonsControlsView
import com.dorvonor.player.view.control.manager.IPlayerControlsStateManager
import com.dorvonor.player.view.listener.CountdownCallback
import java.util.Locale

/**
 * Plays media items through the adapter, keeps the controls in step with playback, turns control
 * actions into playback changes and reports player events to the host through eventsDispatcher.
 * Positions are in milliseconds, except onPosition, which reports seconds.
 */
class PlayerPresenter(
    private val adapter: IPlayerAdapter,
    private val controlsActionsDispatcher: IPlayerControlsActionsDispatcher,
    private val controlsStateManager: IPlayerControlsStateManager,
    private val eventsDispatcher: IPlayerEventsDispatcher,
) : PlayerContract.Presenter {

    /**
     * Null before onAttach and after onDestroy; every use goes through a safe call, so view calls
     * then do nothing.
     */
    private var view: PlayerContract.View? = null
    private var item: IMediaItem? = null
    private var type: PlayerType = PlayerType.VOD
    private var state: PlayerState = PlayerState.STATE_LOADING
    /**
     * Holds the state from before a run of buffering, so the state after buffering is compared
     * with what came before it rather than with BUFFERING.
     */
    private var stateBeforeBuffering: PlayerState = PlayerState.STATE_LOADING
    private var wasPlaying = false
    /**
     * Runs the delayed seek and channel switch on the main thread; onDestroyView clears everything
     * posted to it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Where the pending seek goes, or UNDEFINED_SEEK_VALUE_MS.
     */
    private var seekPosition = UNDEFINED_SEEK_VALUE_MS
    /**
     * The live point when the last seek step was taken.
     */
    private var seekLivePosition = 0L
    /**
     * Kept as one instance because removeCallbacks matches by identity; a fresh Runnable each time
     * could not be cancelled.
     */
    private val applySeek = Runnable { applySeek() }

    private var channelInput = ""
    /**
     * Fires once digits stop coming: it clears the typed number on screen, then asks the host for
     * the channel, so digits 0 and 7 give 7. Input that is not a valid Int switches nothing.
     */
    private val switchChannel = Runnable {
        val number = channelInput.toIntOrNull()
        channelInput = ""
        controlsStateManager.setChannelInput(channelInput)
        number?.let { eventsDispatcher.dispatchSwitchChannel(it) }
    }

    /**
     * Focus leaving the buttons upward or downward switches channels through onPageUp or
     * onPageDown; any other direction is ignored.
     */
    private val channelSwitchDirection = object : ButtonsControlsView.OnFocusSearchDirection {
        override fun onFocusSearch(direction: Int) {
            when (direction) {
                FOCUS_UP -> onPageUp()
                FOCUS_DOWN -> onPageDown()
            }
        }
    }

    override fun onAttach(view: PlayerContract.View) {
        this.view = view
        controlsActionsDispatcher.addPlayerControlsActionsListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {}

    override fun onViewCreated() {
        view?.let {
            adapter.initialize(it.getPlayerView())
            adapter.setTextOutput(it.getSubtitleView())
        }
    }

    override fun onStart() {}

    override fun onResume() {
        // Resumes only if playback was running when onPause ran, so a user's pause survives
        // leaving the screen.
        if (wasPlaying) adapter.play(false)
    }

    /**
     * Playback stops while the screen is covered and goes on afterwards if it was playing.
     */
    override fun onPause() {
        // Read before pausing, so it records what the user left.
        wasPlaying = adapter.isPlaying
        adapter.pause()
    }

    override fun onStop() {}

    override fun onDestroyView() {
        // Drops a pending seek and channel switch so neither runs against the released adapter,
        // and resets both so the next view starts clean.
        handler.removeCallbacksAndMessages(null)
        seekPosition = UNDEFINED_SEEK_VALUE_MS
        channelInput = ""
        adapter.release()
    }

    override fun onDestroy() {
        controlsActionsDispatcher.removePlayerControlsActionsListener(this)
        view = null
    }

    override fun playMediaItem(item: IMediaItem, type: PlayerType, eventListener: IPlayerEventListener) {
        this.item = item
        this.type = type
        // A pending seek was worked out against the previous item's duration, so it is cancelled
        // before the new item loads.
        handler.removeCallbacks(applySeek)
        seekPosition = UNDEFINED_SEEK_VALUE_MS
        initControls(item, type)
        controlsStateManager.setCountdownVisibility(false)
        controlsStateManager.setUpsaleVisibility(false)
        controlsStateManager.setProgress(0f, TIME_PLACEHOLDER)
        controlsStateManager.setBuffer(0f)
        controlsStateManager.setDurationText(TIME_PLACEHOLDER)
        // Loading is set before prepare so the loader stays up until the adapter reports a state;
        // this also tells the host.
        onStateChanged(PlayerState.STATE_LOADING)
        adapter.prepare(item, eventListener)
        controlsStateManager.rescheduleControlsAutoHide(true)
    }

    override fun playPauseMediaItem(play: Boolean) = onPlayPause(play)

    override fun switchMediaItem(item: IMediaItem, type: PlayerType, eventListener: IPlayerEventListener) =
        playMediaItem(item, type, eventListener)

    override fun updateLiveTime(item: IMediaItem) {
        adapter.updateLiveTime(item)
        // A new live time may change the duration, so it is read again.
        onDurationChanged(adapter)
    }

    override fun updateFootballTitle(footballTitle: FootballTitle) {
        controlsStateManager.setFootballTitle(footballTitle)
    }

    /**
     * Before a match starts: no playback, a timer down to the kick-off, and the host is told when it
     * runs out.
     */
    override fun showCountdown(item: IMediaItem, playerType: PlayerType) {
        showWithoutPlayback(item, playerType)
        controlsStateManager.setUpsaleVisibility(false)
        controlsStateManager.initCountdown(item, playerType, object : CountdownCallback {
            override fun updateTimer(timeInMillis: Long) {
                controlsStateManager.updateCountdown(timeInMillis)
                // A tick at or below zero hides the countdown and tells the host it has ended.
                if (timeInMillis <= 0) {
                    controlsStateManager.setCountdownVisibility(false)
                    eventsDispatcher.onCountdownCallback()
                }
            }
        })
        controlsStateManager.setCountdownVisibility(true)
    }

    /**
     * Content that is not paid for: no playback, and an offer of the subscription instead.
     */
    override fun showUpsale(item: IMediaItem, playerType: PlayerType) {
        showWithoutPlayback(item, playerType)
        controlsStateManager.setCountdownVisibility(false)
        controlsStateManager.initUpsale(item, playerType)
        controlsStateManager.setUpsaleVisibility(true)
    }

    override fun updateFootballLive(media: IMediaItem) {
        // Swaps the media without a new prepare and redraws the controls with the type already in
        // force; a pending seek is kept.
        item = media
        adapter.updateMedia(media)
        initControls(media, type)
    }

    override fun switchSettings(settings: MediaSettings) {
        adapter.switchSettings(settings)
    }

    override fun onBufferChanged(adapter: IPlayerAdapter) {
        controlsStateManager.setBuffer(fraction(adapter.bufferedProgress, adapter.duration))
    }

    /**
     * The bar keeps showing a pending seek until the player has gone there.
     */
    override fun onProgressChanged(adapter: IPlayerAdapter) {
        val position = adapter.currentProgress
        // Whole seconds, truncated: 90,999 ms is sent as 90. The host gets the real position even
        // while a seek is pending.
        eventsDispatcher.onPosition(position / 1000)
        // With a seek pending, the bar stays on its target. After stepping to 80,000 ms, for
        // example, it is not pulled back to the playing 60,000.
        if (seekPosition == UNDEFINED_SEEK_VALUE_MS) {
            controlsStateManager.setProgress(fraction(position, adapter.duration), formatTime(position))
        }
    }

    override fun onDurationChanged(adapter: IPlayerAdapter) {
        if (adapter.duration > 0) controlsStateManager.setDurationText(formatTime(adapter.duration))
    }

    /**
     * Paused or finished playback keeps the controls up; resuming lets them hide again.
     */
    override fun onStateChanged(state: PlayerState) {
        // Take PAUSED, then BUFFERING, then PLAYING. On BUFFERING, previous is PAUSED and is
        // saved. On PLAYING, the current state is BUFFERING, so previous is the saved PAUSED and
        // auto-hide restarts. Repeated BUFFERING calls keep the saved value.
        val previous = if (this.state == PlayerState.STATE_BUFFERING) stateBeforeBuffering else this.state
        if (state == PlayerState.STATE_BUFFERING) stateBeforeBuffering = previous
        this.state = state
        controlsStateManager.playerState = state
        controlsStateManager.setLoaderVisibility(state == PlayerState.STATE_LOADING || state == PlayerState.STATE_BUFFERING)
        // Other changes, such as LOADING to PLAYING, leave auto-hide as it is.
        when {
            state == PlayerState.STATE_PAUSED || state == PlayerState.STATE_COMPLETED ->
                controlsStateManager.rescheduleControlsAutoHide(false)
            state == PlayerState.STATE_PLAYING && previous == PlayerState.STATE_PAUSED ->
                controlsStateManager.rescheduleControlsAutoHide(true)
        }
        eventsDispatcher.onStateChanged(state)
    }

    override fun onPlayerError(playerException: PlayerException) {
        // The loader goes away but the stored state stays as it was; the host decides what
        // follows.
        controlsStateManager.setLoaderVisibility(false)
        eventsDispatcher.onPlayerError(playerException)
    }

    override fun onPlayPause(play: Boolean) {
        if (play) adapter.play(false) else adapter.pause()
    }

    override fun isPlaying(): Boolean = adapter.isPlaying

    override fun onFastForward() = seekBy(seekStep())

    override fun onRewind() = seekBy(-seekStep())

    override fun onNextClick() = eventsDispatcher.onNextClick()

    override fun onPreviousClick() = eventsDispatcher.onPreviousClick()

    override fun onPageUp() = eventsDispatcher.onPageUp()

    override fun onPageDown() = eventsDispatcher.onPageDown()

    /**
     * On TV the digits typed make a channel number, switched to once typing stops.
     */
    override fun onDigitClicked(digit: String) {
        // Ignored without an item or when the item is not TV for the current type.
        if (item?.isTv(type) != true) return
        // Only the newest digits are kept once the limit is reached; older ones fall off the
        // front.
        channelInput = (channelInput + digit).takeLast(CHANNEL_INPUT_MAX_LENGTH)
        controlsStateManager.setChannelInput(channelInput)
        // Each digit restarts the wait, so the switch runs CHANNEL_INPUT_DELAY_MS after the last
        // one.
        handler.removeCallbacks(switchChannel)
        handler.postDelayed(switchChannel, CHANNEL_INPUT_DELAY_MS)
    }

    /**
     * The choices come from the item being played, with the ones in force marked.
     */
    override fun onSettingsClick() {
        view?.showSettings(
            adapter.mediaSettings,
            adapter.qualities.orEmpty(),
            adapter.subtitles.orEmpty(),
            adapter.audios.orEmpty(),
        )
    }

    override fun onLiveClick() = eventsDispatcher.onLiveClick()

    override fun onListClick() = eventsDispatcher.onListClick()

    override fun onFavoriteClick() = eventsDispatcher.onFavoriteClick()

    override fun onFootballStands() = eventsDispatcher.onFootballStands()

    override fun onFootballMoreClick() = eventsDispatcher.onFootballMoreClick()

    override fun onFootballMomentClick() = eventsDispatcher.onFootballMomentClick()

    override fun onUpsaleClick() = eventsDispatcher.onUpsaleClick()

    override fun onControlsVisibilityChanged(isVisible: Boolean) =
        eventsDispatcher.onControlsVisibilityChanged(isVisible)

    override fun onLoaderControlsVisibilityChanged(isVisible: Boolean) =
        eventsDispatcher.onLoaderControlsVisibilityChanged(isVisible)

    /**
     * Sets every control by what the item and the screen's type allow. The favourite button is the
     * host's.
     */
    private fun initControls(item: IMediaItem, type: PlayerType) {
        val isFootball = item.isFootball(type)
        val isTv = item.isTv(type)
        val isVod = item.isVod(type)
        if (isFootball) controlsStateManager.setFootballTitle(item.footballTitle)
        else controlsStateManager.setTitle(item.title)
        controlsStateManager.setTitleVisibility(true)
        controlsStateManager.setSubtitle(item.subTitle)
        controlsStateManager.setSubtitleVisibility(item.subTitle.isNotEmpty())

        // Only the first name and label are used; with none, the button gets empty text.
        val listName = item.getButtonName(type).firstOrNull()
        controlsStateManager.setButton(listName.orEmpty(), item.getButtonLabel(type).firstOrNull().orEmpty())
        // A VOD film with no series hides the channel button even when it has a list name, while
        // an item that is not VOD keeps it whenever a name exists.
        controlsStateManager.setChannelVisibility(listName != null && (!isVod || item.hasSeries()))
        controlsStateManager.setChannelSwitchVisibility(isTv, channelSwitchDirection)

        // Both arrows appear if either neighbour exists, and each arrow's second flag follows its
        // own neighbour; with only a next item, previous is shown with false.
        controlsStateManager.setPreviousVisibility(item.hasPrev() || item.hasNext(), item.hasPrev())
        controlsStateManager.setNextVisibility(item.hasPrev() || item.hasNext(), item.hasNext())
        controlsStateManager.setNextEpisodeVisibility(isVod && item.hasSeries() && item.hasNext())
        controlsStateManager.setIntroVisibility(false)
        controlsStateManager.setSkipBackVisibility(item.hasRewind(), item.hasRewind())
        controlsStateManager.setPlayPauseVisibility(true, !item.isPlaybackLocked)
        controlsStateManager.setLiveVisibility((isTv || isFootball) && (item.isLive || item.hasLiveMarker()), true)
        controlsStateManager.setLiveMarker(item.hasLiveMarker())
        // Settings always show; the second flag is true only if there are qualities, subtitle
        // languages or audio languages to choose.
        controlsStateManager.setSettingsVisibility(
            true,
            item.qualities.isNotEmpty() || item.subtitlesLanguages.isNotEmpty() || item.audioLanguages.isNotEmpty()
        )
        controlsStateManager.setFootballIconVisibility(isFootball)
        controlsStateManager.setFootballMoreVisibility(isFootball && item.hasParallelMatches())
        controlsStateManager.setFootballMomentVisibility(isFootball)
        controlsStateManager.setProgressVisibility(true, item.hasRewind(), item.hasRewind(), isTv)
    }

    private fun showWithoutPlayback(item: IMediaItem, type: PlayerType) {
        // Takes over the item and type as playMediaItem does, but releases the adapter so nothing
        // plays behind the countdown or offer.
        this.item = item
        this.type = type
        handler.removeCallbacks(applySeek)
        seekPosition = UNDEFINED_SEEK_VALUE_MS
        adapter.release()
        initControls(item, type)
        controlsStateManager.setPlayPauseVisibility(false, false)
        controlsStateManager.setSkipBackVisibility(false, false)
        controlsStateManager.setLiveVisibility(false, false)
        controlsStateManager.setSettingsVisibility(false, false)
        controlsStateManager.setProgressVisibility(false, false, false, false)
        controlsStateManager.setLoaderVisibility(false)
        controlsStateManager.rescheduleControlsAutoHide(false)
    }

    /**
     * A hundredth of the duration, at least DEFAULT_SEEK_VALUE_MS.
     */
    private fun seekStep(): Long = maxOf(adapter.duration / SEEK_STEPS, DEFAULT_SEEK_VALUE_MS)

    /**
     * Steps add up while keys keep coming, and the bar shows where they lead. A live item cannot go
     * past its live point.
     */
    private fun seekBy(step: Long) {
        // The key does nothing when there is no item, no rewind, no media in the adapter or an
        // unknown duration.
        val item = item ?: return
        val duration = adapter.duration
        if (!item.hasRewind() || !adapter.hasMediaItem() || duration <= 0) return
        // The first press starts from the playing position, and later ones build on the pending
        // target: at 60,000 ms with a 10,000 step, two presses give 80,000.
        val from = if (seekPosition == UNDEFINED_SEEK_VALUE_MS) adapter.currentProgress else seekPosition
        // A live-marker item can only go as far as it has buffered, capped at the duration.
        val end = if (item.hasLiveMarker()) adapter.bufferedProgress.coerceAtMost(duration) else duration
        // coerceAtLeast keeps the range valid if buffered progress is negative, since coerceIn
        // throws when the maximum is below the minimum. At 5,000, a 10,000 rewind stops at 0.
        seekPosition = (from + step).coerceIn(0, end.coerceAtLeast(0))
        // Saved for applySeek, which measures a live target from this point.
        seekLivePosition = end
        controlsStateManager.setProgress(fraction(seekPosition, duration), formatTime(seekPosition))
        controlsStateManager.rescheduleControlsAutoHide(false)
        // Each press restarts the wait, so the seek is made SEEK_DELAY_MS after the last one.
        handler.removeCallbacks(applySeek)
        handler.postDelayed(applySeek, SEEK_DELAY_MS)
    }

    /**
     * A live item is moved by its host, told how far behind the live point to play (0 is live, as
     * when the steps reached it); anything else seeks here, and the host is told the new position.
     */
    private fun applySeek() {
        val item = item ?: return
        val position = seekPosition
        seekPosition = UNDEFINED_SEEK_VALUE_MS
        if (item.hasLiveMarker()) {
            // A live point of 300,000 and a target of 240,000 send -60,000, a minute behind.
            eventsDispatcher.onSeek(position - seekLivePosition)
        } else {
            adapter.seekTo(position)
            eventsDispatcher.onSeek(position)
        }
        // Sent to the host only; the stored state and the controls' playerState are not changed.
        eventsDispatcher.onStateChanged(PlayerState.STATE_SEEK)
        controlsStateManager.rescheduleControlsAutoHide(state != PlayerState.STATE_PAUSED && state != PlayerState.STATE_COMPLETED)
    }

    private fun fraction(position: Long, duration: Long): Float =
        if (duration <= 0) 0f else (position.toFloat() / duration).coerceIn(0f, 1f)

    private fun formatTime(millis: Long): String {
        // Negative times show as zero, and Locale.US keeps Western digits. 3,725,000 ms is 3725 s,
        // shown as 01:02:05; past 99 hours the hour field widens.
        val seconds = millis.coerceAtLeast(0) / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
