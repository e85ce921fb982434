/*
 * Sets up process-wide state when the app starts and shares it with the rest of the program
 * through the companion object. onCreate runs in a fixed order: locale from saved preferences,
 * font injection, crash reporting, activity tracking, the bootstrap choice, an authorization
 * check, connectivity watching, and finally one shared socket. That socket backs both a
 * subscription-state service and a football real-time service. The nested PicassoHelper keeps a
 * single lazily built Picasso and loads images with a cache key cut down to the part from
 * "ollcdn", and onTrimMemory clears that cache under memory pressure. The deviceStateListener
 * reacts to socket events by opening UnbindDeviceActivity over whatever activity the lifecycle
 * handler reports.
 */
package com.veldaza.olltvbox

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import android.util.Log
import android.widget.ImageView
import com.crashlytics.android.Crashlytics
import com.veldaza.olltvbox.crossapp.AppFactory
import com.veldaza.olltvbox.rest.ApiParamsHolder
import com.veldaza.olltvbox.rest.Authorizator
import com.veldaza.olltvbox.rest.entity.user.AuthStatus
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.settings.login.AuthHolder
import com.dorvonor.app.socket.DeviceStateListener
import com.dorvonor.app.socket.FootballRealTimeService
import com.dorvonor.app.socket.InternetConnectivityManager
import com.veldaza.olltvbox.socket.OllLifecycleHandler
import com.dorvonor.app.socket.SubscriptionStateService
import com.dorvonor.app.socket.WebSocketConnection
import com.veldaza.olltvbox.util.convertDpToPixel
import com.squareup.picasso.Picasso
import com.squareup.picasso.PicassoTools
import com.squareup.picasso.Target
import io.fabric.sdk.android.Fabric
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.socket.client.Socket
import java.util.Locale

class OllTvApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Stored before checkAuth runs, because checkAuth skips its check while context is null.
        context = this.applicationContext
        initLanguage()

        initCalligraphy()
        Fabric.with(this, Crashlytics())
        // Registering here lets deviceStateListener later find the current activity through
        // ollLifecycleHandler.
        registerActivityLifecycleCallbacks(ollLifecycleHandler)


        val stageFlavor = "STAGE"
        // BOOTSTRAP is lateinit, so it must be assigned here before any code reads it, or the read
        // throws.
        BOOTSTRAP = when ("PROD") {
            stageFlavor -> AppFactory.solutionManager.stageBootstrap
            "DEV" -> AppFactory.solutionManager.devBootstrap
            else -> AppFactory.solutionManager.prodBootstrap
        }



        // Authorizator is initialized before checkAuth calls into it.
        Authorizator.init(this)
        checkAuth()

        InternetConnectivityManager.getInstance().register(applicationContext)


        // init must come before reading socket. The same socket is then shared by both services
        // below, and the !! throws if WebSocketConnection still yields none.
        WebSocketConnection.getInstance().init()
        if (socket == null) {
            socket = WebSocketConnection.getInstance().socket
        }

        subscriptionStateService = SubscriptionStateService(socket!!, deviceStateListener)
        subscriptionStateService?.connect()

        footballRealTimeService = FootballRealTimeService(socket!!)
        footballRealTimeService?.connect()
    }

    /**
     * Reads the saved language code, falling back to "uk" when none is stored. It applies the code
     * in three places: the API parameters, the JVM default locale and the base context's resource
     * configuration, so requests and loaded strings use the same language.
     */
    fun initLanguage() {
        val prefsName: String = "OLL.TV.PREFS.FILE"

        val sharedPreferences: SharedPreferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val keyLang = "OLLTV.Language"
        val defVal = "uk"


        val lang = sharedPreferences.getString(keyLang, defVal)

        val langAbs = lang

        ApiParamsHolder.getHolder().setLanguageCode(langAbs)

        val locale = Locale(langAbs)
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.locale = locale
        baseContext.resources.updateConfiguration(configuration, baseContext.resources.displayMetrics)
    }

    private fun initCalligraphy() {
        super.onCreate()
        ViewPump.init(ViewPump.builder()
                .addInterceptor(CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/RCRegular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build())
    }

    private fun checkAuth() {
        // We need to check authorization info at start of the app
        if (context != null) {
            Authorizator.checkAuth(context!!, object : Authorizator.AuthCallback {
                override fun onAuthorizationSuccess(authStatus: AuthStatus) {
                }

                override fun onAuthorizationFailure() {
                }
            })
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Log.d(TAG, "onTrimMemory() called with: level = [$level]")

        // The band covers TRIM_MEMORY_RUNNING_LOW and TRIM_MEMORY_RUNNING_CRITICAL while the app
        // runs in the foreground. TRIM_MEMORY_RUNNING_MODERATE and the UI-hidden and background
        // levels leave the cache alone.
        if (level >= TRIM_MEMORY_RUNNING_LOW && level < TRIM_MEMORY_UI_HIDDEN) {
            PicassoTools.clearCache(PicassoHelper.getPicasso(this))
            Log.d(TAG, "onTrimMemory: clear cache")
        }
    }

    object PicassoHelper {
        private var picassoWithCache: Picasso? = null

        /**
         * Builds the instance on the first call only, so it keeps the context passed at that time
         * and ignores the contexts passed later.
         */
        fun getPicasso(context: Context): Picasso? {
            if (picassoWithCache == null) {
                picassoWithCache = Picasso.Builder(context).build()
            }
            return picassoWithCache
        }

        // The cache key is the part of the URL starting at "ollcdn"
        private fun getStableKey(poster: String): String {
            // Strings that are empty or lack the marker are returned whole, so such images are
            // cached under their full address. Two addresses that differ only before "ollcdn",
            // such as in scheme or host, share one cache entry.
            if (poster.isEmpty()) return poster
            val ollcdnIndex = poster.indexOf("ollcdn")
            if (ollcdnIndex < 0) return poster
            return poster.substring(ollcdnIndex)
        }

        /**
         * Does nothing for an empty URL. With editNeeded, the image is fitted to the view's
         * measured size and center-cropped; otherwise it is shown as decoded. A placeholderResId
         * of 0 means no placeholder is set.
         */
        fun loadImage(imageUrl: String, imageView: ImageView, context: Context,
                      editNeeded: Boolean = true, @DrawableRes placeholderResId: Int = 0) {
            if (imageUrl.isEmpty()) return
            val picasso = getPicasso(context) ?: return

            val key = getStableKey(imageUrl)

            val requestCreator = picasso.load(imageUrl)
                    .stableKey(key)

            if (placeholderResId != 0)
                requestCreator.placeholder(placeholderResId)

            if (editNeeded)
                requestCreator.fit().centerCrop().into(imageView)
            else
                requestCreator.into(imageView)
            return
        }

        /**
         * Loads into a Target rather than a view and hands the decoded bitmap to callback once it
         * arrives.
         */
        fun loadImageWithTargetAsBitmap(imageUrl: String, context: Context, callback: OnBitmapLoadedFinished) {
            if (imageUrl.isEmpty()) return
            val picasso = getPicasso(context) ?: return

            val key = getStableKey(imageUrl)

            val target = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    callback.onFinished(bitmap)
                }

                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                }
            }
            picasso.load(imageUrl)
                    .stableKey(key)
                    .tag(target)
                    .into(target)
        }


        /**
         * Works like the bitmap loader but wraps the result in a BitmapDrawable built with the
         * given context's resources. With isVodDetails, the image is first resized to the pixel
         * sizes that convertDpToPixel returns for 150 by 200 dp.
         */
        fun loadImageWithTargetAsDrawable(imageUrl: String, context: Context, callback: OnDrawableLoadedFinished, isVodDetails : Boolean = false) {
            if (imageUrl.isEmpty()) return
            val picasso = getPicasso(context) ?: return

            val key = getStableKey(imageUrl)

            val target = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    val drawable = BitmapDrawable(context.resources, bitmap)
                    callback.onFinished(drawable)
                }

                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                }
            }

            if (isVodDetails) {
                val width = context.convertDpToPixel(150)
                val height = context.convertDpToPixel(200)
                picasso.load(imageUrl).stableKey(key)
                        .resize(width, height)
                        .tag(target)
                        .into(target)
            } else {
                picasso.load(imageUrl)
                        .stableKey(key)
                        .tag(target)
                        .into(target)
            }
        }

        interface OnBitmapLoadedFinished {
            fun onFinished(bitmap: Bitmap?)
        }

        interface OnDrawableLoadedFinished {
            fun onFinished(drawable: Drawable?)
        }
    }

    companion object {
        /**
         * Assigned only in onCreate; any read before that throws.
         */
        lateinit var BOOTSTRAP: String
            private set
        var authHolder: AuthHolder? = null
        fun isUserAuthorized(): Boolean {
            return authHolder != null && authHolder!!.isAuthorized
        }
        /**
         * The property and the function would share one JVM getter signature, so the property gets
         * its own JVM name. Kotlin code can then use the property while Java calls the function.
         */
        val isUserAuthorized: Boolean
            @JvmName("isUserAuthorized_2") get() = isUserAuthorized()

        /**
         * As with isUserAuthorized, the JVM name avoids a clash with getContext below; only
         * onCreate sets this value.
         */
        @get:JvmName("getContext_2")
        var context: Context? = null
            private set
        fun getContext() = context
        var socket: Socket? = null
        var subscriptionStateService: SubscriptionStateService? = null
        var footballRealTimeService: FootballRealTimeService? = null
        val footballService: FootballRealTimeService?
            @JvmName("getFootballService_2") get() = getFootballService()

        val updateObservable: UpdateObservable = UpdateObservable()
        var needReloadTvChannels = false
        var needReloadMusic = false
        /** The related videos of the movie that plays, from which a chosen one is played with them. */
        var currentVideos: ArrayList<VodItemEntity>? = null
        /**
         * Created with the companion object, so it already exists when onCreate passes it to
         * SubscriptionStateService.
         */
        private val deviceStateListener = object : DeviceStateListener {
            override fun onSubscriptionStateChanged() {
                Log.i(TAG, "SUBSCRIPTION STATE Changed!!!")

                val activity = ollLifecycleHandler.activity
                if (activity != null) {
                    val intent = Intent(activity, UnbindDeviceActivity::class.java)
                    // Clearing the task leaves UnbindDeviceActivity as the only screen in its
                    // task. If the handler reports no activity, nothing is started.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    activity.startActivity(intent)
                }

            }

            override fun onDeviceUnbind() {
                Log.i("TAG", "Device Unbind")

                // Proceeds only when authHolder is set, the user is authorized and
                // unbindNotificationNeeded is true. The let block yields Unit when it does not
                // return, so the elvis branch fires only for a null authHolder.
                authHolder?.let {
                    if (!it.isAuthorized || !unbindNotificationNeeded) return
                } ?: return

                val activity = ollLifecycleHandler.activity
                activity?.startActivity(Intent(activity, UnbindDeviceActivity::class.java))

            }
        }

        /**
         * Acts only when the service exists and is disconnected, so repeated calls do nothing. The
         * socket connection is re-initialized before the service reconnects.
         */
        fun connectSubscriptionStateService() {
            Log.d(TAG, "connectSubscriptionStateService() called with: subscriptionStateService != null ${subscriptionStateService != null}")
            subscriptionStateService?.apply {
                if (!isConnected) {
                    WebSocketConnection.getInstance().init()
                    connect()
                }
            }
        }

        /**
         * The counterpart of connectSubscriptionStateService: it releases the socket connection
         * and disconnects only while the service is connected.
         */
        fun disconnectSubscriptionStateService() {
            Log.d(TAG, "disconnectSubscriptionStateService() called with: subscriptionStateService != null ${subscriptionStateService != null}")
            subscriptionStateService?.apply {
                if (isConnected) {
                    WebSocketConnection.getInstance().release()
                    disconnect()
                }
            }
        }

        /**
         * Creates and connects the football service on first need. It reuses the shared socket, or
         * fetches one if onCreate has not set it yet.
         */
        fun getFootballService(): FootballRealTimeService? {
            if (footballRealTimeService == null) {
                if (socket == null) {
                    socket = WebSocketConnection.getInstance().socket
                }

                footballRealTimeService = FootballRealTimeService(socket!!)
                footballRealTimeService?.connect()
            }
            return footballRealTimeService
        }

        var TAG: String = OllTvApplication::class.java.simpleName

        val ollLifecycleHandler = OllLifecycleHandler()
        /**
         * Read by onDeviceUnbind; when false, unbind events open no screen.
         */
        var unbindNotificationNeeded = true
    }
}
