package com.dorvonor.start

import android.content.Intent
import android.os.Build
import com.dorvonor.stubserver.StubServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket

/**
 * The README's start command (not a test: surefire runs it only when named with -Dtest=StartProgram).
 * Starts the stand-in server on this machine, lets Robolectric create App from the manifest, launches
 * the launcher activity as the host does, then delivers the keys given in -Dkeys ("DPAD_DOWN
 * DPAD_CENTER", "WAIT:2000" for a pause; SMS, ACTIVATE, NEXT, UNBIND do the user's part away from the
 * TV on the stand-in, STOP stops it) and prints what the screen shows after the launch and each key; PNGs go to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    companion object {
        private var server: StubServer? = null

        @BeforeClass @JvmStatic
        fun startServer() {
            server = Screen.startServer()
            println("stand-in server: ${server!!.baseUrl()} push: ${server!!.socketUrl()}")
            // -Dstub.silent=true: the program is pointed at a port that takes connections and never answers.
            if (System.getProperty("stub.silent") == "true") silent = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
                .also { System.setProperty("dorvonor.base.url", "http://127.0.0.1:${it.localPort}/") }
        }

        private var silent: ServerSocket? = null

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.stop()
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        Screen.beTelevision(app)
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(info.name) as Class<android.app.Activity>
        val activity = Robolectric.buildActivity(activityClass, launch.setClassName(app, info.name)).setup().get()
        val shots = File("target/screens")
        shots.deleteRecursively()
        var step = 0
        fun show(what: String) {
            Screen.settle(activity)
            println("==== $what")
            print(Screen.describe(activity))
            val png = File(shots, "%02d.png".format(step++))
            if (Screen.picture(activity, png)) println("picture: ${png.path}")
        }
        show("launch (${Build.VERSION.SDK_INT}): ${info.name}")
        for (key in System.getProperty("keys", "").split(' ', ',').filter { it.isNotBlank() }) {
            val stub = server!!
            when {
                key.startsWith("WAIT:") -> Thread.sleep(key.removePrefix("WAIT:").toLong())
                // The user's part away from the TV, done on the stand-in as its console does.
                key == "SMS" -> stub.lastSms().orEmpty().forEach { Screen.press(activity, it.toString()) }
                key == "ACTIVATE" -> println(stub.activate(null))
                key == "NEXT" -> println(stub.next())
                key == "UNBIND" -> println(stub.unbind())
                // The stand-in goes away: its port refuses connections from now on.
                key == "STOP" -> stub.stop()
                else -> Screen.press(activity, key)
            }
            show(key)
            if (activity.isFinishing) println("activity finishing")
        }
    }
}
