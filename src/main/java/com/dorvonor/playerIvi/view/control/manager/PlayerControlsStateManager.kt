/*
 * The presenter writes the player state and labels here, and each setter reaches its view through
 * the attached controls view, doing nothing while none is attached. Auto-hide uses one main-thread
 * handler and the hideControls runnable; state changes and key presses both restart it through
 * restartAutoHide. Attach registers the key listener through controlsButtonClickProvider, so that
 * provider has to be set before attach or keys never reach this manager; detach cancels a pending
 * hide, unregisters the listener and drops the view.
 */
package com.dorvonor.playerIvi.view.control.manager

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.dorvonor.playerIvi.R
import com.dorvonor.playerIvi.common.DEFAULT_CONTROLS_AUTO_HIDE_DELAY
import com.dorvonor.playerIvi.common.hardware.IPlayerIviButtonsClickListener
import com.dorvonor.playerIvi.common.state.PlayerState
import com.dorvonor.playerIvi.common.visibility
import com.dorvonor.playerIvi.view.control.PlayerIviControlsView
import com.dorvonor.playerIvi.view.control.hardware.ControlsButtonClickProvider

/**
 * Shows the player state on the attached controls. While playing, the controls hide after
 * DEFAULT_CONTROLS_AUTO_HIDE_DELAY without a key; a key other than back brings hidden controls
 * back and is consumed by that.
 */
class PlayerControlsStateManager : IPlayerControlsStateManager {

    /**
     * Hiding runs on the main thread, where the views are touched.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var controlsView: PlayerIviControlsView? = null
    private val buttons get() = controlsView?.buttons
    /**
     * Hides through the controls view's visibility dispatch, and does nothing once the view is
     * detached.
     */
    private val hideControls = Runnable { controlsView?.dispatchVisibility(false) }

    private val keyListener = object : IPlayerIviButtonsClickListener {
        override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
            // With no controls attached, keys are neither used nor consumed.
            val view = controlsView ?: return false
            // Back on hidden controls is left to the host.
            val bringBack = !view.root.isShown && keyCode != KeyEvent.KEYCODE_BACK
            if (bringBack) view.dispatchVisibility(true)
            // While the controls stay shown, every key press pushes the hide later.
            restartAutoHide()
            return bringBack
        }

        override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
            // Key up never consumes the key; it only restarts the timer.
            restartAutoHide()
            return false
        }
    }

    /**
     * Starts as LOADING, so the button shows play until PLAYING is set.
     */
    override var playerState: PlayerState = PlayerState.STATE_LOADING
        set(value) {
            field = value
            buttons?.getPlayPause()?.apply {
                // Selected only in PLAYING; PAUSED, LOADING, BUFFERING, COMPLETED and SEEK all
                // show the play label.
                isSelected = value == PlayerState.STATE_PLAYING
                setText(if (isSelected) R.string.player_pause else R.string.player_ivi_play)
            }
            // Entering PLAYING starts the hide timer; any other state cancels it, so paused
            // controls stay on screen.
            restartAutoHide()
        }

    /**
     * Must be set before attach; replacing it later does not move a listener already registered.
     */
    override var controlsButtonClickProvider: ControlsButtonClickProvider? = null

    override fun attachPlayerControlsView(controlsView: PlayerIviControlsView) {
        this.controlsView = controlsView
        controlsView.playerControlsStateManager = this
        controlsButtonClickProvider?.addListener(keyListener)
    }

    override fun detachPlayerControlsView() {
        // The hide is cancelled first so no timer outlives the view.
        handler.removeCallbacks(hideControls)
        controlsButtonClickProvider?.removeListener(keyListener)
        controlsView?.playerControlsStateManager = null
        controlsView = null
    }

    private fun restartAutoHide() {
        handler.removeCallbacks(hideControls)
        // Example: while paused, nothing is posted; while playing with the controls shown, they
        // hide DEFAULT_CONTROLS_AUTO_HIDE_DELAY after the last call.
        if (playerState == PlayerState.STATE_PLAYING && controlsView?.root?.isShown == true) {
            handler.postDelayed(hideControls, DEFAULT_CONTROLS_AUTO_HIDE_DELAY)
        }
    }

    /**
     * Null views are skipped; enable defaults to true, so setters without that argument also
     * re-enable the view.
     */
    private fun View?.show(visibility: Boolean, enable: Boolean = true) {
        this?.visibility(visibility)
        this?.isEnabled = enable
    }

    override fun setPlayPauseVisibility(visibility: Boolean, enable: Boolean) = buttons?.getPlayPause().show(visibility, enable)

    override fun setSettingsVisibility(visibility: Boolean, enable: Boolean) = buttons?.getSettings().show(visibility, enable)

    override fun setIntroVisibility(visibility: Boolean) = buttons?.getButtonIntroContainer().show(visibility)

    override fun setFootballMomentVisibility(visibility: Boolean) =
        buttons?.getButtonFootballMomentContainer().show(visibility)

    override fun setProgressVisibility(visibility: Boolean, enable: Boolean) = controlsView?.progress.show(visibility, enable)

    override fun setLiveVisibility(visibility: Boolean, enable: Boolean) = buttons?.getLive().show(visibility, enable)

    override fun setChannelVisibility(visibility: Boolean) = buttons?.getButtonChannelContainer().show(visibility)

    override fun setFavoriteVisibility(visibility: Boolean) = buttons?.getFavorite().show(visibility)

    override fun setNextVisibility(visibility: Boolean, enable: Boolean) = buttons?.getNext().show(visibility, enable)

    override fun setPreviousVisibility(visibility: Boolean, enable: Boolean) = buttons?.getPrev().show(visibility, enable)

    override fun setSkipBackVisibility(visibility: Boolean, enable: Boolean) = buttons?.getSkip().show(visibility, enable)

    override fun setFootballIconsVisibility(visibility: Boolean) {
        // Both team icons always change together.
        buttons?.getFootballIconTeam1().show(visibility)
        buttons?.getFootballIconTeam2().show(visibility)
    }

    override fun setFootballIconVisibility(visibility: Boolean) = buttons?.getFootballIcon().show(visibility)

    override fun setFootballMoreVisibility(visibility: Boolean) =
        buttons?.getButtonFootballMoreContainer().show(visibility)

    override fun setNextEpisodeVisibility(visibility: Boolean) =
        buttons?.getButtonNextEpisodeContainer().show(visibility)

    override fun setLoaderVisibility(visibility: Boolean) {
        controlsView?.dispatchLoaderVisibility(visibility)
    }

    override fun setLiveMarker(visible: Boolean) {
        controlsView?.progress?.isLive(visible)
    }

    override fun setTitle(text: String) {
        buttons?.getTitle()?.text = text
    }

    override fun setDurationText(text: String) {
        controlsView?.progress?.setEndTime(text)
    }

    /**
     * The presenter passes a fraction from 0 to 1 together with the time text.
     */
    override fun setProgress(currentProgressPercents: Float, progressText: String) {
        controlsView?.progress?.setCurrentProgress(currentProgressPercents, progressText)
    }

    override fun setBuffer(currentProgressPercents: Float) {
        controlsView?.progress?.setBufferedProgress(currentProgressPercents)
    }

    override fun setTitleVisibility(visibility: Boolean) = buttons?.getTitle().show(visibility)

    /**
     * The presenter passes the item's first button name and first button label.
     */
    override fun setButton(name: String, number: String) {
        buttons?.getButtonChannelName()?.text = name
        buttons?.getButtonChannelNumber()?.text = number
    }
}
