package com.dorvonor.start

import com.dorvonor.app.main.MainActivity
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

/** The program's start: App and MainActivity against the stand-in server, splash flow to home. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class StartTest {

    companion object {
        private var server: StubServer? = null

        @BeforeClass @JvmStatic
        fun startServer() {
            server = Screen.startServer()
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.stop()
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun splashReachesHomeWithTheStandInMenuAndRows() {
        Screen.beTelevision(RuntimeEnvironment.getApplication())
        // setup() drives the activity through create, start and resume, so the splash flow is
        // already under way when settle is called.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.settle(activity)

        // A destination other than homeFragment means the splash flow stopped before reaching
        // home.
        assertEquals("homeFragment", Screen.destination(activity))
        val texts = Screen.texts(activity.window.decorView)
        // The whole text list is the failure message, so a missing label shows what the screen
        // held instead.
        assertTrue(texts.toString(), texts.containsAll(listOf("Фільми", "ТБ", "Футбол", "Підписки")))
        assertTrue(texts.toString(), "Нові фільми" in texts)
    }
}
