package com.veldaza.olltvbox.start

import com.dorvonor.start.Screen
import com.dorvonor.stubserver.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The older version's start: OllTvApplication and its launcher activity against the stand-in, the main menu with its rows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class OldVersionStartTest {

    companion object {
        private var server: StubServer? = null

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StartOldVersion.startServer()
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.stop()
        }
    }

    @Test
    fun mainMenuShowsTheStandInRows() {
        val stack = mutableListOf(StartOldVersion.launch())
        val activity = StartOldVersion.follow(stack)!!

        assertEquals("com.veldaza.olltvbox.ui.mainmenu.MainActivity", activity.javaClass.name)
        val texts = Screen.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Головна", "Телеканали", "Фільми та серіали", "Футбол", "Налаштування")))
        // The homepage rows: the stand-in's series and films.
        assertTrue(texts.toString(), texts.containsAll(listOf("Останній потяг", "Місто вночі")))
        stack.last().pause().stop().destroy()
    }
}
