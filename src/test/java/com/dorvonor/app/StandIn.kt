package com.dorvonor.app

import android.os.Looper
import com.dorvonor.app.di.getKoinModules
import com.dorvonor.start.Screen
import com.dorvonor.stubserver.StubServer
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The stand-in server on this machine and the program's Koin graph pointed at it through the
 * dorvonor.base.url and dorvonor.socket.url settings. Call stop() after the test.
 */
class StandIn {
    val server: StubServer = Screen.startServer()
    val koin: Koin

    init {
        koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(getKoinModules())
        }.koin
    }

    /** Runs the main looper until value gives a result, while background work goes on. */
    fun <T : Any> await(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    fun stop() {
        stopKoin()
        server.stop()
        System.clearProperty("dorvonor.base.url")
        System.clearProperty("dorvonor.socket.url")
    }
}
