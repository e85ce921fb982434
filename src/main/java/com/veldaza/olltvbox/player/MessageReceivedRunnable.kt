/*
 * A Runnable that only writes a received socket message to the debug log.
 */
package com.veldaza.olltvbox.player

import android.util.Log

class MessageReceivedRunnable(private val message: String) : Runnable {
    override fun run() {
        Log.d(PlaybackFragment.TAG, "@socket. onMessageReceived() called with: eventType = [$message]")
    }
}
