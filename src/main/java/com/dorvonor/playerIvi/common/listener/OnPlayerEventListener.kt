/*
 * The host implements it and adds it to the events dispatcher. onStateChanged also gets
 * STATE_SEEK, which the presenter never sets on the controls.
 */
package com.dorvonor.playerIvi.common.listener

import com.dorvonor.playerIvi.common.exception.PlayerException
import com.dorvonor.playerIvi.common.state.PlayerState

/**
 * Receives the player's events. Positions are in seconds, seek times in milliseconds.
 */
interface OnPlayerEventListener {
    fun onStateChanged(state: PlayerState)

    fun onPlayerError(t: PlayerException)

    fun onControlsVisibilityChanged(isVisible: Boolean)

    fun onLoaderControlsVisibilityChanged(isVisible: Boolean)

    /**
     * Whole seconds, truncated from the tick's milliseconds.
     */
    fun onPosition(positionTime: Long)

    fun onSeek(seekTime: Long)

    fun onLiveClick()

    fun onListClick()

    fun onNextClick()

    fun onPreviousClick()

    fun onFootballMoreClick()

    fun onFootballMomentClick()

    fun onUpsaleClick()
}
