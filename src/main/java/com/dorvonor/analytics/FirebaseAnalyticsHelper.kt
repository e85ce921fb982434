/*
 * Sends analytics events to Firebase Analytics, all under one fixed event name and told apart by a
 * "type" entry in the Bundle. Each public logger builds its Bundle and passes it to logEvent.
 * initFirebaseAnalytics must run first, because until then the stored instance is null and events
 * are dropped without error.
 */
package com.dorvonor.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber

object FirebaseAnalyticsHelper {
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    private const val DEBUG = false

    fun initFirebaseAnalytics(context: Context) {
        val analytics = FirebaseAnalytics.getInstance(context)
        mFirebaseAnalytics = analytics
    }

    fun logDpad(
        button: String
    ) {
        val bundle = Bundle()
        bundle.putString("type", "D-Pad")
        bundle.putString("button", button)
        logEvent("GoogleReviewDebug", bundle)
    }

    fun logScreen(
        screenName: String,
        content: String? = null
    ) {
        val bundle = Bundle()
        bundle.putString("type", "screen")
        bundle.putString("screenName", screenName)
        // A null content is left out of the Bundle rather than stored as null.
        content?.let {
            bundle.putString("content", it)
        }
        logEvent("GoogleReviewDebug", bundle)
    }

    fun logSearch() {
        val bundle = Bundle()
        bundle.putString("type", "search")
        logEvent("GoogleReviewDebug", bundle)
    }

    /**
     * DEBUG is a compile-time false constant, so events go to Firebase; setting it true sends them
     * only to the log instead.
     */
    private fun logEvent(eventName: String, bundle: Bundle) {
        if (DEBUG) {
            Timber.i("@FirebaseEvent   $eventName: $bundle")
        } else {
            mFirebaseAnalytics?.logEvent(eventName, bundle)
        }
    }
}
