/*
 * Declares the callbacks a player component raises to its host: playback state and errors,
 * countdown, visibility of the controls and loader, position and seek updates, TV navigation and
 * channel clicks, and football screen clicks.
 */
package com.dorvonor.player.common.listener

import com.dorvonor.player.common.exception.PlayerException
import com.dorvonor.player.common.state.PlayerState

interface OnPlayerEventListener {
    fun onStateChanged(state: PlayerState)

    fun onPlayerError(t: PlayerException)

    fun onCountdownCallback()

    fun onControlsVisibilityChanged(isVisible: Boolean)

    fun onLoaderControlsVisibilityChanged(isVisible: Boolean)

    fun onPosition(positionTime: Long)

    /**
     * When a caller omits actionNeeded, it defaults to true.
     */
    fun onSeek(seekTime: Long, actionNeeded: Boolean = true)

    // Tv specific click listeners
    fun onLiveClick()

    fun onListClick()

    fun onFavoriteClick()

    fun dispatchSwitchChannel(channelNum: Int)

    fun onNextClick()

    fun onPreviousClick()

    fun onPageUp()

    fun onPageDown()

    // Football specific click listeners
    fun onFootballStands()

    fun onFootballMoreClick()

    fun onFootballMomentClick()

    fun onUpsaleClick()
}
