package com.dorvonor.playerIvi.view.control.action

/**
 * Gets what the user does on the player controls.
 */
interface IPlayerControlsActionsListener {
    fun isPlaying(): Boolean

    fun onPlayPauseClick(play: Boolean)

    fun onRewind()

    fun onFastForward()

    fun onNextClick()

    fun onPreviousClick()

    fun onListClick()

    fun onSettingsClick()

    fun onControlsVisibilityChanged(isVisible: Boolean)

    fun onLoaderVisibilityChanged(isVisible: Boolean)
}
