/*
 * Two streams of input meet here: the SDK player's callbacks, and the controls' actions, which
 * arrive because the constructor registers this presenter as the actions dispatcher's listener.
 * Both feed the shared controls state manager and the events dispatcher, and changeState writes a
 * state to the two in turn. Calls are expected in the order onAttach, then onViewCreated, which
 * initializes the adapter inside the view's player container, then playMediaItem for each item,
 * and onDestroyView before onDestroy at the end. The pending seek target and the main-thread
 * handler that holds the delayed seek are the mutable state that seekBy, onTick, playMediaItem and
 * onDestroyView share.
 */
package com.dorvonor.playerIvi

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dorvonor.playerIvi.common.DEFAULT_SEEK_VALUE_MS
import com.dorvonor.playerIvi.common.SEEK_DELAY_MS
import com.dorvonor.playerIvi.common.SEEK_STEPS
import com.dorvonor.playerIvi.common.TIME_PLACEHOLDER
import com.dorvonor.playerIvi.common.UNDEFINED_SEEK_VALUE_MS
import com.dorvonor.playerIvi.common.defIfNull
import com.dorvonor.playerIvi.common.dispatcher.IPlayerEventsDispatcher
import com.dorvonor.playerIvi.common.empty
import com.dorvonor.playerIvi.common.exception.PlayerException
import com.dorvonor.playerIvi.common.hide
import com.dorvonor.playerIvi.common.state.PlayerState
import com.dorvonor.playerIvi.common.visibility
import com.dorvonor.playerIvi.player.adapter.IPlayerAdapter
import com.dorvonor.playerIvi.player.model.IMediaItem
import com.dorvonor.playerIvi.player.model.MediaSettings
import com.dorvonor.playerIvi.player.model.types.PlayerType
import com.dorvonor.playerIvi.view.control.action.IPlayerControlsActionsDispatcher
import com.dorvonor.playerIvi.view.control.manager.IPlayerControlsStateManager
import java.util.Locale
import java.util.concurrent.TimeUnit
import ru.valvonex.sdk.player.IviPlayer
import ru.valvonex.sdk.player.IviPlayerError
import ru.valvonex.sdk.player.IviPlayerListener
import timber.log.Timber

/**
 * Drives the SDK player through the adapter, shows its state on the controls and reports it to the
 * host's listeners. Rewind and fast-forward steps add up while keys follow each other within
 * SEEK_DELAY_MS; then one seek goes to the player.
 */
class PlayerPresenter(
    private val controlsActionsDispatcher: IPlayerControlsActionsDispatcher,
    private val controlsStateManager: IPlayerControlsStateManager,
    private val eventsDispatcher: IPlayerEventsDispatcher,
    private val adapter: IPlayerAdapter
) : PlayerContract.Presenter {

    /**
     * The delayed seek is posted here, so it runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by onAttach and cleared by onDestroy; every use checks for null, so calls made without a
     * view do nothing.
     */
    private var view: PlayerContract.View? = null
    /**
     * UNDEFINED_SEEK_VALUE_MS means no seek is being gathered; any other value is the target in
     * milliseconds, already clamped to [0, duration] by seekBy.
     */
    private var seekPositionMs: Long = UNDEFINED_SEEK_VALUE_MS
    /**
     * Sends the gathered target once and marks the seek finished, so ticks update the progress
     * again and the next key starts from the player's position. The toInt loses nothing because
     * the target never exceeds the Int duration.
     */
    private val seek = Runnable {
        adapter.seekTo(seekPositionMs.toInt())
        seekPositionMs = UNDEFINED_SEEK_VALUE_MS
    }

    init {
        // From here on, actions on the controls reach this presenter; onDestroy unregisters it.
        controlsActionsDispatcher.playerControlsActionsListener = this
    }

    override val player: IviPlayer?
        get() = adapter.getPlayer()

    override fun onAttach(view: PlayerContract.View) {
        this.view = view
    }

    /**
     * Does nothing unless onAttach ran first. The adapter gets onSettingsSwitched as its settings
     * callback.
     */
    override fun onViewCreated(context: Context?, eventListener: IviPlayerListener) {
        view?.let { adapter.initialize(context, it.getPlayerView(), eventListener, ::onSettingsSwitched) }
    }

    override fun playMediaItem(item: IMediaItem, type: PlayerType) {
        // A seek still being gathered for the previous item would otherwise be sent to the new
        // one.
        cancelSeek()
        // Only the first name is used; a null list also hides the channel button below.
        val listName = item.getButtonName(type)?.firstOrNull()
        controlsStateManager.setTitle(item.title.defIfNull())
        controlsStateManager.setPreviousVisibility(item.hasPrev())
        controlsStateManager.setNextVisibility(item.hasNext())
        controlsStateManager.setButton(listName.defIfNull(), item.getButtonLabel(type)?.firstOrNull().defIfNull())
        controlsStateManager.setChannelVisibility(listName != null && item.hasSeries())
        // Progress and duration show placeholders until onStart reads the new duration.
        controlsStateManager.setProgress(0f, TIME_PLACEHOLDER)
        controlsStateManager.setDurationText(TIME_PLACEHOLDER)
        controlsStateManager.setLoaderVisibility(true)
        // LOADING is set and reported before the adapter is asked to prepare the item.
        changeState(PlayerState.STATE_LOADING)
        adapter.prepare(item)
    }

    override fun playPauseMediaItem(play: Boolean) {
        // Only the adapter is told; the shown state changes when the SDK reports onPause or
        // onResume.
        if (play) adapter.play() else adapter.pause()
    }

    override fun switchSettings(settings: MediaSettings) {
        adapter.switchSettings(settings)
    }

    private fun onSettingsSwitched() {
        // With subtitles off, the last cue is cleared and hidden so it does not stay on screen;
        // onTimedText keeps it hidden afterwards.
        if (!adapter.subsEnabled) view?.getSubtitleView()?.apply {
            text = empty()
            hide()
        }
    }

    /* SDK events */

    override fun onStart(iviPlayer: IviPlayer?) {
        controlsStateManager.setLoaderVisibility(false)
        // The duration is read once playback starts and replaces the placeholder set in
        // playMediaItem.
        controlsStateManager.setDurationText(adapter.getDuration().toTimeText())
        changeState(PlayerState.STATE_PLAYING)
        adapter.continueWatching()
    }

    override fun onStop(iviPlayer: IviPlayer?, stoppedByUser: Boolean) {
        // The stoppedByUser flag is not read; both cases report COMPLETED.
        changeState(PlayerState.STATE_COMPLETED)
    }

    override fun onPause(iviPlayer: IviPlayer?) {
        changeState(PlayerState.STATE_PAUSED)
    }

    override fun onResume(iviPlayer: IviPlayer?) {
        changeState(PlayerState.STATE_PLAYING)
    }

    /**
     * The seek is reported to the host, while the controls keep showing play or pause.
     */
    override fun onSeek(iviPlayer: IviPlayer?, toPositionMs: Int) {
        showProgress(toPositionMs.toLong())
        eventsDispatcher.dispatchSeek(toPositionMs.toLong())
        eventsDispatcher.dispatchStateChanged(PlayerState.STATE_SEEK)
    }

    /**
     * While a seek is being gathered the progress shows its target, not the ticks.
     */
    override fun onTick(iviPlayer: IviPlayer?, tickMs: Int) {
        if (seekPositionMs == UNDEFINED_SEEK_VALUE_MS) showProgress(tickMs.toLong())
        // Listeners get whole seconds, truncated: a tick of 61999 ms is reported as 61.
        eventsDispatcher.dispatchPosition(TimeUnit.MILLISECONDS.toSeconds(tickMs.toLong()))
    }

    override fun onError(iviPlayer: IviPlayer?, error: IviPlayerError) {
        // Only the loader is hidden; the player state stays as it was, and the error goes to
        // listeners with the SDK's message.
        controlsStateManager.setLoaderVisibility(false)
        eventsDispatcher.dispatchPlayerError(PlayerException(error.message))
    }

    override fun onStartBuffering(iviPlayer: IviPlayer?) {
        // Buffering shows the loader without changing the player state; STATE_BUFFERING is not set
        // here.
        controlsStateManager.setLoaderVisibility(true)
    }

    override fun onEndBuffering(iviPlayer: IviPlayer?) {
        controlsStateManager.setLoaderVisibility(false)
    }

    override fun onSingleEndBuffering(iviPlayer: IviPlayer?) {
        controlsStateManager.setLoaderVisibility(false)
    }

    override fun onBuffering(iviPlayer: IviPlayer?, bufferingProgress: Int) {
        Timber.d("onBuffering: $bufferingProgress")
    }

    override fun onSplashShowed(iviPlayer: IviPlayer?) {
        Timber.d("onSplashShowed")
    }

    override fun onSplashHid(iviPlayer: IviPlayer?) {
        Timber.d("onSplashHid")
    }

    override fun onPlayerSurfaceDestroyed() {
        Timber.d("onPlayerSurfaceDestroyed")
    }

    /**
     * Shown only while subtitles are switched on in the settings.
     */
    override fun onTimedText(iviPlayer: IviPlayer?, index: Int, text: CharSequence?) {
        view?.getSubtitleView()?.apply {
            // The text is stored even while hidden, and shown only if subtitles are enabled and it
            // is not empty.
            this.text = text
            visibility(adapter.subsEnabled && !text.isNullOrEmpty())
        }
    }

    /* Controls actions */

    override fun isPlaying(): Boolean = adapter.isPlaying()

    override fun onPlayPauseClick(play: Boolean) = playPauseMediaItem(play)

    /**
     * Rewind and fast-forward differ only in the sign of the same step.
     */
    override fun onRewind() = seekBy(-seekStep())

    override fun onFastForward() = seekBy(seekStep())

    override fun onNextClick() = eventsDispatcher.dispatchNextClick()

    override fun onPreviousClick() = eventsDispatcher.dispatchPreviousClick()

    override fun onListClick() = eventsDispatcher.dispatchListClick()

    /**
     * Qualities come from the media item, subtitles and audio from the SDK's timed texts and
     * localizations that the media item knows.
     */
    override fun onSettingsClick() {
        view?.showSettings(adapter.getMediaSettings(), adapter.getQualities(), adapter.getSubtitles(), adapter.getAudios())
    }

    override fun onControlsVisibilityChanged(isVisible: Boolean) =
        eventsDispatcher.dispatchControlsVisibilityChanged(isVisible)

    override fun onLoaderVisibilityChanged(isVisible: Boolean) =
        eventsDispatcher.dispatchLoaderControlsVisibilityChanged(isVisible)

    /* Lifecycle */

    override fun onDestroyView() {
        // The pending seek is removed before release, so it cannot reach the adapter after it is
        // released.
        cancelSeek()
        adapter.release()
    }

    override fun onDestroy() {
        // Unregistering stops control actions from reaching this presenter after it is destroyed.
        controlsActionsDispatcher.playerControlsActionsListener = null
        view = null
    }

    private fun changeState(state: PlayerState) {
        // The controls are updated before listeners hear of the state.
        controlsStateManager.playerState = state
        eventsDispatcher.dispatchStateChanged(state)
    }

    /**
     * One step is a SEEK_STEPS-th of the duration, and at least DEFAULT_SEEK_VALUE_MS.
     */
    private fun seekStep(): Long = maxOf(DEFAULT_SEEK_VALUE_MS, adapter.getDuration().toLong() / SEEK_STEPS)

    /**
     * Example with a 10000 ms step: at position 30000, two quick fast-forward presses move the
     * target to 40000 and then 50000, and one seekTo(50000) is sent SEEK_DELAY_MS after the second
     * press. Near the end, 95000 + 10000 with a duration of 100000 is clamped to 100000.
     */
    private fun seekBy(stepMs: Long) {
        val duration = adapter.getDuration().toLong()
        // With no known duration there is no range to clamp to, so the key is ignored.
        if (duration <= 0) return
        // Continuing from the pending target is what lets presses add up.
        val from = if (seekPositionMs == UNDEFINED_SEEK_VALUE_MS) adapter.getCurrentProgress().toLong() else seekPositionMs
        seekPositionMs = (from + stepMs).coerceIn(0L, duration)
        showProgress(seekPositionMs)
        // Removing and reposting restarts the delay on every press.
        handler.removeCallbacks(seek)
        handler.postDelayed(seek, SEEK_DELAY_MS)
    }

    private fun cancelSeek() {
        handler.removeCallbacks(seek)
        seekPositionMs = UNDEFINED_SEEK_VALUE_MS
    }

    private fun showProgress(positionMs: Long) {
        val duration = adapter.getDuration()
        // A 30000 ms position in a 120000 ms duration gives 0.25; a zero duration gives 0 instead
        // of a division by zero.
        val part = if (duration > 0) (positionMs.toFloat() / duration).coerceIn(0f, 1f) else 0f
        controlsStateManager.setProgress(part, positionMs.toInt().toTimeText())
    }

    private fun Int.toTimeText(): String {
        // Negative values show as zero. Example: 3725000 ms is 3725 s, shown as 01:02:05; hours
        // are not wrapped, so 100 hours show as 100:00:00. Locale.US keeps the digits ASCII.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(coerceAtLeast(0).toLong())
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
