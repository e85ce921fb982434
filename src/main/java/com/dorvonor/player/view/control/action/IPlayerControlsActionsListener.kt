package com.dorvonor.player.view.control.action

/**
 * What the user asked of the player controls, by remote key or by button.
 */
interface IPlayerControlsActionsListener {
    fun onPlayPause(play: Boolean)
    fun isPlaying(): Boolean
    fun onFastForward()
    fun onRewind()
    fun onNextClick()
    fun onPreviousClick()
    fun onPageUp()
    fun onPageDown()
    fun onDigitClicked(digit: String)
    fun onSettingsClick()
    fun onLiveClick()
    fun onListClick()
    fun onFavoriteClick()
    fun onFootballStands()
    fun onFootballMoreClick()
    fun onFootballMomentClick()
    fun onUpsaleClick()
    fun onControlsVisibilityChanged(isVisible: Boolean)
    fun onLoaderControlsVisibilityChanged(isVisible: Boolean)
}
