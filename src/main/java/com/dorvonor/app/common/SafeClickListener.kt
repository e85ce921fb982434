/*
 * Drops clicks that come within defaultInterval milliseconds of the last accepted one.
 */
package com.dorvonor.app.common

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private var defaultInterval: Int,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {

    private var lastTimeClicked: Long = 0

    override fun onClick(v: View) {
        // With interval 500, clicks at 1000, 1300 and 1600 fire at 1000 and 1600.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()

        onSafeCLick(v)
    }
}
