package com.dorvonor.player.view.control.action

import com.dorvonor.player.view.control.PlayerControlsView

/**
 * Turns the controls view's keys and button clicks into calls on the listeners added here.
 */
interface IPlayerControlsActionsDispatcher {
    fun attachPlayerControlsView(controlsView: PlayerControlsView)
    fun detachPlayerControlsView()

    fun addPlayerControlsActionsListener(listener: IPlayerControlsActionsListener)
    fun removePlayerControlsActionsListener(listener: IPlayerControlsActionsListener)

    fun dispatchOnPlayPause(play: Boolean)
    /**
     * False while no listener says it is playing.
     */
    fun isPlaying(): Boolean
    fun dispatchOnFastForward()
    fun dispatchOnRewind()
    fun dispatchOnNext()
    fun dispatchOnPrevious()
    fun dispatchOnPageUp()
    fun dispatchOnPageDown()
    fun dispatchDigitClicked(digit: String)
    fun dispatchVisibility(isVisible: Boolean)
    fun dispatchLoaderVisibility(isVisible: Boolean)
}
