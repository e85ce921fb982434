/*
 * Points the app's base and socket URLs at a loopback port through system properties, then starts
 * MainActivity in two cases. With nothing listening on the port, the network error fragment and
 * its dialog text must appear. With a socket that listens but never accepts, the splash must end
 * on errorStaticFragment, and BACK must finish the activity. start() sets the properties before
 * setup(), and tearDown restores them.
 */
package com.dorvonor.app.main

import com.dorvonor.app.R
import com.dorvonor.app.common.error.NetworkErrorFragment
import com.dorvonor.start.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.ServerSocket

/**
 * The server out of reach: a refused connection shows the network error; a server that never
 * answers leads the splash to the static error page, which BACK leaves.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class ServerUnreachableTest {

    private var socket: ServerSocket? = null
    /**
     * Captures each property's value when the test instance is built so tearDown can restore it. A
     * property that was unset maps to null and is cleared instead.
     */
    private val settings = listOf("dorvonor.base.url", "dorvonor.socket.url").associateWith { System.getProperty(it) }

    private val controller = Robolectric.buildActivity(MainActivity::class.java)

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        stopKoin()
        socket?.close()
        // A null entry means the property did not exist before, so it is removed rather than set.
        settings.forEach { (key, value) -> if (value == null) System.clearProperty(key) else System.setProperty(key, value) }
    }

    private fun start(port: Int): MainActivity {
        settings.keys.forEach { System.setProperty(it, "http://127.0.0.1:$port/") }
        Screen.beTelevision(RuntimeEnvironment.getApplication())
        return controller.setup().get()
    }

    @Test
    fun refusedConnectionShowsTheNetworkError() {
        // Binding port 0 gets a free port from the system. use closes the socket at once, so a
        // connection to that port is refused.
        val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val activity = start(closedPort)
        Screen.settle(activity)
        val error = activity.supportFragmentManager.findFragmentByTag(NetworkErrorFragment.TAG)
        assertTrue(error?.isAdded == true)
        // The dialog's texts also form the failure message, so a failing run shows what was on
        // screen.
        assertTrue(Screen.texts(Screen.topDialog(activity)!!.window!!.decorView).toString(),
            activity.getString(R.string.no_internet_connection) in Screen.texts(Screen.topDialog(activity)!!.window!!.decorView))
    }

    @Test
    fun backOnTheStaticErrorPageLeavesTheApp() {
        // Connections wait in the backlog unanswered, so the token request times out.
        socket = ServerSocket(0, 5, InetAddress.getLoopbackAddress())
        val activity = start(socket!!.localPort)
        // Uses longer settle limits than the other test, because the token request's timeout has
        // to pass before the splash moves on.
        Screen.settle(activity, maxMillis = 30_000, quietMillis = 12_000)
        assertEquals("errorStaticFragment", Screen.destination(activity))
        Screen.press(activity, "BACK")
        assertTrue(activity.isFinishing)
    }
}
