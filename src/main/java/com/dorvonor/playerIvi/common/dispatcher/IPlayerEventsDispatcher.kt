/*
 * Each dispatch method maps to the matching OnPlayerEventListener callback; add and remove change
 * which listeners get them. The listener's live, football and upsale clicks have no dispatch
 * method here.
 */
package com.dorvonor.playerIvi.common.dispatcher

import com.dorvonor.playerIvi.common.exception.PlayerException
import com.dorvonor.playerIvi.common.listener.OnPlayerEventListener
import com.dorvonor.playerIvi.common.state.PlayerState

/**
 * Hands the presenter's events to every listener the player's host has added.
 */
interface IPlayerEventsDispatcher {
    fun addOnPlayerEventListener(playerEventListener: OnPlayerEventListener)

    fun removeOnPlayerEventListener(playerEventListener: OnPlayerEventListener)

    fun dispatchStateChanged(state: PlayerState)

    fun dispatchPlayerError(playerException: PlayerException)

    fun dispatchControlsVisibilityChanged(isVisible: Boolean)

    fun dispatchLoaderControlsVisibilityChanged(isVisible: Boolean)

    /**
     * In seconds, as the presenter converts its ticks.
     */
    fun dispatchPosition(positionTime: Long)

    fun dispatchSeek(seekTime: Long)

    fun dispatchListClick()

    fun dispatchNextClick()

    fun dispatchPreviousClick()
}
