/*
 * Handles a parental check made after skipping forward. If access is granted, the new item plays;
 * if refused, the model steps back to the previous item and plays it.
 */
package com.veldaza.olltvbox.player

import com.veldaza.olltvbox.ParentalProtectManager

class PlaylistActionNextCallback(private val listener: PlaybackFragment.PlaylistActionListener) : ParentalProtectManager.ParentalAccessCallback {

    override fun onParentalAccess(isGranted: Boolean, message: String?) {
        if (isGranted) {
            listener.fragment.play(listener.playerModel)
        } else {
            listener.playerModel.changeToPrevious()
            listener.fragment.play(listener.playerModel)
        }
    }
}
