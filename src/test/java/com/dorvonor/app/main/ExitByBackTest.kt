/*
 * Runs MainActivity on a television configuration against a StubServer that is started once for
 * the whole class. The test presses DPAD_UP and then BACK. It checks that the activity is
 * finishing while the navigation destination is still homeFragment. After each test the activity
 * is taken down its lifecycle and Koin is stopped, and the server is stopped after all tests have
 * run.
 */
package com.dorvonor.app.main

import com.dorvonor.start.Screen
import com.dorvonor.stubserver.StubServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** BACK on the first menu item leaves the app instead of running the splash again. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class ExitByBackTest {

    companion object {
        private var server: StubServer? = null

        @BeforeClass @JvmStatic
        fun startServer() {
            // Stored in the companion so one server serves every test. stopServer's ?. skips
            // stop() if it was never set.
            server = Screen.startServer()
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.stop()
        }
    }

    private val controller = Robolectric.buildActivity(MainActivity::class.java)

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        // The activity starts Koin when it is set up, so Koin is stopped here before the next test
        // builds a new activity.
        stopKoin()
    }

    @Test
    fun backOnTheFirstMenuItemFinishesTheActivity() {
        // Applied before setup(), so it is already in effect when the activity is created.
        Screen.beTelevision(RuntimeEnvironment.getApplication())
        val activity = controller.setup().get()
        Screen.settle(activity)
        Screen.press(activity, "DPAD_UP")
        Screen.press(activity, "BACK")
        Screen.settle(activity, quietMillis = 500)
        // A destination still equal to homeFragment shows that BACK did not navigate, for example
        // back to the splash. isFinishing shows that BACK ended the activity instead.
        assertEquals("homeFragment", Screen.destination(activity))
        assertTrue(activity.isFinishing)
    }
}
