/*
 * Application subclass that starts Firebase, Koin, the ThreeTen time library, connectivity
 * monitoring and one shared socket when the process starts. The socket backs two services, a
 * subscription-state service and a football real-time service. Both are held in the companion
 * object as process-wide state, alongside listener lists and locale helpers that the rest of the
 * app calls statically. Helpers that read context need onCreate to have run first; until then
 * setLangLocale does nothing and getAppLocale passes a null code to getLocale.
 */
package com.dorvonor.app

import android.app.Application
import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.threetenabp.AndroidThreeTen
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.common.HeaderInterceptor
import com.dorvonor.app.common.getLocale
import com.dorvonor.app.di.getKoinModules
import com.dorvonor.app.di.modules.makeGson
import com.dorvonor.app.socket.DeviceStateListener
import com.dorvonor.app.socket.FootballRealTimeService
import com.dorvonor.app.socket.InternetConnectivityManager
import com.dorvonor.app.socket.SubscriptionStateService
import com.dorvonor.app.socket.WebSocketConnection
import com.dorvonor.data.datasource.local.preference.LocalPrefs
import io.socket.client.Socket
import java.util.ArrayList
import java.util.Locale
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import timber.log.Timber

class App : Application() {
    companion object {
        private var context: App? = null
        var subscriptionStateService: SubscriptionStateService? = null
        var footballRealTimeService: FootballRealTimeService? = null
        private val deviceStateListeners = ArrayList<DeviceStateListener>()
        var socket: Socket? = null

        val networkErrorListeners = ArrayList<HeaderInterceptor.NetworkErrorListener>()

        /**
         * Acts only when a service exists and is not yet connected, so repeated calls do not
         * reconnect. The shared WebSocketConnection is initialised again before the service
         * connects.
         */
        fun connectSubscriptionStateService() {
            val service = subscriptionStateService
            Timber.d("connectSubscriptionStateService() called with: subscriptionStateService != null ${service != null}")
            if (service != null && !service.isConnected) {
                WebSocketConnection.getInstance().init()
                service.connect()
            }
        }

        /**
         * Mirrors the connect helper: it releases the shared connection before disconnecting the
         * service, and does nothing if the service is missing or already disconnected.
         */
        fun disconnectSubscriptionStateService() {
            val service = subscriptionStateService
            Timber.d("disconnectSubscriptionStateService() called with: subscriptionStateService != null ${service != null}")
            if (service != null && service.isConnected) {
                WebSocketConnection.getInstance().release()
                service.disconnect()
            }
        }

        /**
         * Returns the football service created in onCreate when one exists. Otherwise it builds
         * one on first access from the shared socket and connects it.
         */
        val footballService: FootballRealTimeService? get() {
            if (footballRealTimeService == null) {
                if (socket == null) {
                    socket = WebSocketConnection.getInstance().socket
                }
                footballRealTimeService = FootballRealTimeService(socket!!)
                footballRealTimeService?.connect()
            }
            return footballRealTimeService
        }

        // Forwards device state events to every registered listener
        private val deviceStateListener = object: DeviceStateListener {
            override fun onSubscriptionStateChanged() {
                // Iterates the live list, so a listener must not add or remove listeners from
                // inside a callback.
                for (listener in deviceStateListeners) {
                    listener.onSubscriptionStateChanged()
                }
            }

            override fun onDeviceUnbind() {
                for (listener in deviceStateListeners) {
                    listener.onDeviceUnbind()
                }
            }
        }

        /**
         * Duplicates are not filtered, so a listener added twice is called twice; remove takes out
         * one occurrence.
         */
        fun addDeviceStateListener(listener: DeviceStateListener) {
            deviceStateListeners.add(listener)
        }

        fun removeDeviceStateListener(listener: DeviceStateListener) {
            deviceStateListeners.remove(listener)
        }

        /**
         * Changes the shared resources configuration in place and then passes it to the app's
         * onConfigurationChanged.
         */
        fun setLangLocale(locale: Locale) {
            context?.resources?.run {
                val displayMetrics = displayMetrics
                val configuration = configuration
                configuration.locale = locale
                updateConfiguration(configuration, displayMetrics)
                context?.onConfigurationChanged(configuration)
            }
        }

        /**
         * Creates a new LocalPrefs over the "app_prefs" preferences on each call, so it always
         * reads the stored language code.
         */
        fun getAppLocale(): Locale {
            val code = context?.let { app ->
                LocalPrefs(makeGson(), app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)).langCode
            }
            return getLocale(code)
        }
    }

    lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate() {
        super.onCreate()
        // Set first so that companion helpers can reach the app during the rest of startup.
        context = this
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        FirebaseAnalyticsHelper.initFirebaseAnalytics(this)
        startKoin {
            androidLogger()
            androidContext(this@App)
            modules(getKoinModules())
        }

        AndroidThreeTen.init(this)

        InternetConnectivityManager.getInstance().register(applicationContext)

        // The connection is initialised before its socket is read, because the socket comes from
        // it.
        WebSocketConnection.getInstance().init()

        // An existing socket is kept, so both services and the footballService getter share one
        // socket.
        if (socket == null) socket = WebSocketConnection.getInstance().socket
        socket?.run {
            // Receives the companion's forwarding listener, so device-state events reach every
            // registered listener.
            subscriptionStateService = SubscriptionStateService(this, deviceStateListener)
            subscriptionStateService?.connect()
            // If no socket was available, neither service is created here and the footballService
            // getter tries again later.
            footballRealTimeService = FootballRealTimeService(this).apply { connect() }
        }
    }

    /**
     * Listeners are called in registration order on the caller's thread.
     */
    fun notifyNetworkError(isNetworkError: Boolean) {
        networkErrorListeners.forEach { it.onNetworkError(isNetworkError) }
    }
}
