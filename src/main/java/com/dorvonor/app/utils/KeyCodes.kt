package com.dorvonor.app.utils

import android.os.SystemClock

object KeyCodes {
    //Key events arriving within this interval of the last accepted one are ignored
    private const val KEY_EVENT_DELAY_IGNORING_TIME = 150L
    /**
     * Set when the object is first used, so a call within 150 ms of that is rejected.
     */
    private var now: Long = SystemClock.uptimeMillis()

    fun isKeyEventAccepted(eventDelayIgnoringTime: Long = KEY_EVENT_DELAY_IGNORING_TIME): Boolean {
        val oldTime: Long = now
        val now: Long = SystemClock.uptimeMillis()
        // Strictly greater, and a rejected event does not move the window. With the last accepted
        // event at 1000, events at 1100 and 1150 are rejected and 1151 is accepted.
        if (now - oldTime > eventDelayIgnoringTime) {
            this.now = now
            return true
        }
        return false
    }
}
