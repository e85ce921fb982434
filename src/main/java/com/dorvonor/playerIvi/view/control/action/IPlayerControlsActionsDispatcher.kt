package com.dorvonor.playerIvi.view.control.action

import com.dorvonor.playerIvi.view.control.PlayerIviControlsView

/**
 * Turns the keys and button clicks of an attached controls view into calls on the listener.
 */
interface IPlayerControlsActionsDispatcher {
    var playerControlsActionsListener: IPlayerControlsActionsListener?

    fun attachPlayerControlsView(controlsView: PlayerIviControlsView)

    fun detachPlayerControlsView()

    /**
     * False while no listener is set.
     */
    fun isPlaying(): Boolean

    fun dispatchOnPlayPause(play: Boolean)

    fun dispatchOnRewind()

    fun dispatchOnFastForward()

    fun dispatchOnNext()

    fun dispatchOnPrevious()

    fun dispatchVisibility(isVisible: Boolean)

    fun dispatchLoaderVisibility(isVisible: Boolean)
}
