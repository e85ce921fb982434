package com.dorvonor.app.cross

import android.content.Context
import android.os.Bundle
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.dorvonor.data.datasource.local.preference.PrefsDataSource
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber

/**
 * Reports the install referrer once per install: the store's answer is sent to analytics and
 * remembered in prefs.isInstallTracked. When the store cannot answer now, the next start asks
 * again; a store that has no referrer service ends the tracking.
 */
class InstallReferrerHelper {

    fun trackInstall(context: Context, prefs: PrefsDataSource) {
        if (prefs.isInstallTracked) return
        val client = InstallReferrerClient.newBuilder(context).build()
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        val referrer = client.installReferrer.installReferrer
                        Timber.d("install referrer: $referrer")
                        FirebaseAnalytics.getInstance(context).logEvent(
                            "install_referrer", Bundle().apply { putString("referrer", referrer) })
                        prefs.isInstallTracked = true
                    }
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> prefs.isInstallTracked = true
                    else -> Timber.d("install referrer not available now: $responseCode")
                }
                client.endConnection()
            }

            override fun onInstallReferrerServiceDisconnected() {}
        })
    }
}
