/*
 * Handles a parental check made after skipping back. If access is granted, the new item plays; if
 * refused, the model moves forward to the next item and plays it.
 */
package com.veldaza.olltvbox.player

import com.veldaza.olltvbox.ParentalProtectManager

class PlaylistActionPreviousCallback(
        private val listener: PlaybackFragment.PlaylistActionListener) : ParentalProtectManager.ParentalAccessCallback {

    override fun onParentalAccess(isGranted: Boolean, message: String?) {
        if (isGranted) {
            listener.fragment.play(listener.playerModel)
        } else {
            listener.playerModel.changeToNext()
            listener.fragment.play(listener.playerModel)
        }
    }
}
