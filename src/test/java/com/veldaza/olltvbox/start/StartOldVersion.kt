package com.veldaza.olltvbox.start

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.dorvonor.start.Screen
import com.dorvonor.stubserver.OldApi
import com.dorvonor.stubserver.StubServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The README's start command of the older version (not a test: surefire's olltvbox execution runs it
 * only when named with -Dolltvbox.test=StartOldVersion). Starts the stand-in server on this machine and
 * points the older version at it, lets Robolectric create OllTvApplication from its manifest, launches
 * its launcher activity, then delivers the keys given in -Dkeys ("WAIT:2000" pauses; SMS types the code
 * the stand-in last sent by SMS, BIND the device bind code it printed, UNBIND has another device of the
 * account remove the newest bound one, NEXT has the live football match's home team score (pushed), OFFLINE and ONLINE take the device's network down and back,
 * STOP stops it) and prints what the screen shows after the launch and each key; PNGs go to
 * target/screens/. The activities it starts are followed as the user sees them: the started one on
 * top, the one below back when it finishes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = [DeviceBack::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartOldVersion {

    companion object {
        private var server: StubServer? = null

        /** Starts the stand-in server and points the older version's addresses (and the push socket) at it. */
        fun startServer(): StubServer = Screen.startServer().also {
            System.setProperty("olltvbox.bootstrap.url", it.baseUrl() + "smartAPI/")
            System.setProperty("olltvbox.bankcard.url", it.old.payUrl())
            // The bank card goes over HTTPS only: this JVM alone trusts the stand-in's self-signed certificate.
            System.setProperty("javax.net.ssl.trustStore", OldApi.keyStore().path)
            System.setProperty("javax.net.ssl.trustStorePassword", OldApi.KEY_PASS)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            System.setProperty("olltvbox.ivi.url", it.baseUrl() + "ivi/")
            System.setProperty("olltvbox.ivi.logger.url", it.baseUrl() + "ivi-logger/")
        }

        /** Launches the launcher activity of the manifest, as the host does. */
        fun launch(): ActivityController<Activity> {
            val app = RuntimeEnvironment.getApplication()
            Screen.beTelevision(app)
            HostTls.install()
            // The host creates the manifest's content providers before the first activity.
            for (p in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()) {
                @Suppress("UNCHECKED_CAST")
                Robolectric.setupContentProvider(Class.forName(p.name) as Class<ContentProvider>, p.authority)
            }
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setPackage(app.packageName)
            val name = app.packageManager.queryIntentActivities(intent, 0).first().activityInfo.name
            return start(intent.setClassName(app, name))
        }

        @Suppress("UNCHECKED_CAST")
        private fun start(intent: Intent): ActivityController<Activity> =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()

        /**
         * Lets the top activity settle; an activity it started comes on top (all others go with
         * CLEAR_TASK), and a finished one goes, handing its result to the one below. Gives the top one.
         */
        fun follow(stack: MutableList<ActivityController<Activity>>): Activity? {
            val app = shadowOf(RuntimeEnvironment.getApplication())
            while (stack.isNotEmpty()) {
                val top = stack.last()
                Screen.settle(top.get())
                val next = app.nextStartedActivity
                if (next != null && next.component == null) {
                    println("started outside the program: $next")
                } else if (next != null) {
                    top.pause()
                    stack += start(next)
                    top.stop()
                    val clear = next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0
                    for (gone in stack.dropLast(1).filter { clear || it == top && it.get().isFinishing }) {
                        gone.get().finish()
                        gone.destroy()
                        stack.remove(gone)
                    }
                } else if (top.get().isFinishing) {
                    stack.removeAt(stack.size - 1)
                    top.pause()
                    stack.lastOrNull()?.let { below ->
                        val result = shadowOf(top.get())
                        runCatching { shadowOf(below.get()).receiveResult(top.get().intent, result.resultCode, result.resultIntent) }
                        below.restart().resume()
                    }
                    top.stop().destroy()
                } else return top.get()
            }
            return null
        }

        private var network: NetworkInfo? = null

        /** The device's network goes down or comes back, as the host reports it (the active network, the callbacks). */
        fun network(up: Boolean) {
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
            val manager = shadowOf(connectivity)
            if (!up) network = connectivity.activeNetworkInfo
            manager.setActiveNetworkInfo(if (up) network else null)
            for (callback in manager.networkCallbacks) if (up) callback.onAvailable(ShadowNetwork.newInstance(1)) else callback.onLost(ShadowNetwork.newInstance(1))
        }

        @BeforeClass @JvmStatic
        fun startStandIn() {
            server = startServer()
            println("stand-in server: ${server!!.baseUrl()} push: ${server!!.socketUrl()}")
        }

        @AfterClass @JvmStatic
        fun stopStandIn() {
            server?.stop()
        }
    }

    @Test
    fun start() {
        val stack = mutableListOf(launch())
        val shots = File("target/screens")
        shots.deleteRecursively()
        var step = 0
        var toasts = 0
        fun show(what: String): Activity? {
            val activity = follow(stack) ?: return null.also { println("==== $what\nthe program has ended") }
            println("==== $what")
            print(Screen.describe(activity))
            // A WebView's page is not drawn here: its loaded text is printed instead.
            fun pages(view: View): List<WebView> = if (view is WebView) listOf(view) else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { pages(g.getChildAt(it)) } }.orEmpty()
            for (web in pages(activity.window.decorView)) shadowOf(web).lastLoadData?.let {
                println("web page" + (if (web.isShown) "" else " (hidden)") + ": " + it.data.replace(Regex("<style.*?</style>|<[^>]+>"), " ").replace(Regex("\\s+"), " ").trim())
            }
            if (ShadowToast.shownToastCount() > toasts) println("toast: " + ShadowToast.getTextOfLatestToast()).also { toasts = ShadowToast.shownToastCount() }
            val png = File(shots, "%02d.png".format(step++))
            if (Screen.picture(activity, png)) println("picture: ${png.path}")
            return activity
        }
        var activity = show("launch (${Build.VERSION.SDK_INT}): ${stack.last().get().javaClass.name}") ?: return
        val old = server!!.old.state
        for (key in System.getProperty("keys", "").split(' ', ',').filter { it.isNotBlank() }) {
            when {
                key.startsWith("WAIT:") -> Thread.sleep(key.removePrefix("WAIT:").toLong())
                // The user's part away from the TV: the codes the stand-in printed on its console.
                key == "SMS" -> old.lastSms.orEmpty().forEach { Screen.press(activity, it.toString()) }
                key == "BIND" -> old.bindCode.orEmpty().forEach { Screen.press(activity, it.toString()) }
                key == "UNBIND" -> println(server!!.old.unbindNewest())
                key == "NEXT" -> println(server!!.old.nextGoal())
                key == "OFFLINE" || key == "ONLINE" -> network(key == "ONLINE")
                key == "STOP" -> server!!.stop()
                else -> Screen.press(activity, key)
            }
            activity = show(key) ?: return
        }
    }
}

/**
 * BACK as on a device: Activity.onBackPressed pops the activity's fragment back stack (a guided step or a
 * player menu) first; Robolectric's own onBackPressed finishes the activity at once.
 */
@Implements(Activity::class)
class DeviceBack : ShadowActivity() {
    @RealObject private lateinit var activity: Activity

    @Implementation
    override fun onBackPressed() {
        if (!activity.fragmentManager.isStateSaved && activity.fragmentManager.popBackStackImmediate()) return
        super.onBackPressed()
    }
}
