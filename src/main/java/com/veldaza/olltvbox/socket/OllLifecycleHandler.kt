/*
 * Counts activity lifecycle events to tell whether the app has a started activity, and connects or
 * disconnects the subscription state service to match. The counters live in the companion, so all
 * instances share them, while isVisible is per instance. It also remembers the last resumed
 * activity until that activity is destroyed.
 */
package com.veldaza.olltvbox.socket

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.veldaza.olltvbox.OllTvApplication

class OllLifecycleHandler: Application.ActivityLifecycleCallbacks {

    private var isVisible = false
    var activity: Activity? = null

    override fun onActivityPaused(activity: Activity) {
        paused++
        Log.w(TAG, "application is in foreground: " + (resumed > paused))
    }

    override fun onActivityResumed(activity: Activity) {
        this.activity = activity
        resumed++
    }

    override fun onActivityStarted(activity: Activity) {
        started++
        if (!isVisible && isApplicationVisible) {
            OllTvApplication.connectSubscriptionStateService()
        }
        isVisible = isApplicationVisible
    }

    override fun onActivityStopped(activity: Activity) {
        stopped++
        Log.w(TAG, "application is visible: " + (started > stopped))

        // Disconnects on every stop that leaves no started activity, not only on a change.
        if (!isApplicationVisible) {
            OllTvApplication.disconnectSubscriptionStateService()
        }
        isVisible = isApplicationVisible
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {
        // The identity check keeps a newer resumed activity from being cleared by an older one's
        // destroy.
        if (this.activity === activity) {
            this.activity = null
        }
    }

    companion object {
        private val TAG = OllLifecycleHandler::class.java.simpleName

        private var resumed = 0
        private var paused = 0
        private var started = 0
        private var stopped = 0

        val isApplicationVisible: Boolean
            get() {
                return started > stopped
            }

        val isApplicationInForeground: Boolean
            get() {
                return resumed > paused
            }
    }
}
