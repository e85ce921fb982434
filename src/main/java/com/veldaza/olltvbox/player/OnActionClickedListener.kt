/*
 * Callbacks that the player controls invoke for user actions. The menu callbacks receive an
 * OnStateChangedListener so the handler can report a state change back. The favorite and parental
 * callbacks pass the current flag, and their listener defaults to null.
 */
package com.veldaza.olltvbox.player

import com.veldaza.olltvbox.player.controllers.OnStateChangedListener

interface OnActionClickedListener
{
    fun onChannelsMenuClick()

    fun onSubtitlesMenuClick(listener: OnStateChangedListener)
    fun onQualityMenuClick(listener: OnStateChangedListener)
    fun onAudioMenuClick(listener: OnStateChangedListener)

    fun onPlayListMenuClick()

    fun onPrevious()

    fun onNext()

    fun onNextMaster()

    fun onPreviousMaster()

    fun onBackToLive()

    fun onBackToStart()

    fun onClick()

    fun onFavoriteClick(isFavorite: Boolean, listener: OnStateChangedListener? = null)

    fun onParentalClick(isUnderParental: Boolean, listener: OnStateChangedListener? = null)

    fun onRestart()
}
