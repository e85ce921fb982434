package com.dorvonor.app.collection

import android.app.Activity
import com.dorvonor.app.main.MainActivity
import com.dorvonor.start.Screen
import com.dorvonor.stubserver.StubServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A row's "see all" card opens its collection, which pages, and is sorted and filtered with the remote's keys. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
// As the start's: its own sandbox, so the program's push services of these launches stay out of other tests.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SeeAllCollectionTest {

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
    fun seeAllCardOpensTheCollectionThatPagesSortsAndFilters() {
        Screen.beTelevision(RuntimeEnvironment.getApplication())
        val activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.settle(activity)
        fun press(vararg keys: String) = keys.forEach {
            Screen.press(activity, it)
            Screen.settle(activity)
        }
        fun focus() = (Screen.topDialog(activity)?.window ?: activity.window).decorView.findFocus()?.let { Screen.name(it) }.toString()

        // The "Нові фільми" row holds the stand-in's first page of ten films, then the "see all" card.
        press("DPAD_DOWN", *Array(10) { "DPAD_RIGHT" }, "DPAD_CENTER")
        assertEquals("collectionFragment", Screen.destination(activity))
        // Its eleventh film comes with the second page, loaded as the selection nears the end.
        press("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN")
        assertTrue(focus(), focus().contains("Весела пекарня"))
        assertTrue("Листи з Карпат" in Screen.texts(activity.window.decorView))
        press("DPAD_UP", "DPAD_UP", "DPAD_UP")
        assertTrue(focus(), focus().contains("#sortButton"))

        press("DPAD_CENTER")
        assertTrue(focus(), focus().contains("За замовчуванням"))
        press("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_DOWN")
        assertTrue(focus(), focus().contains("#sortApply"))
        press("DPAD_CENTER", "DPAD_DOWN")
        assertTrue("newest first: " + focus(), focus().contains("Листи з Карпат"))
        press("DPAD_UP")

        press("DPAD_RIGHT", "DPAD_CENTER")
        assertTrue(focus(), focus().contains("Драма"))
        press("DPAD_RIGHT", "DPAD_CENTER", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN")
        assertTrue(focus(), focus().contains("#filterApply"))
        press("DPAD_CENTER")
        val texts = Screen.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Смішні сусіди", "Останній рейс", "Весела пекарня")))
        assertTrue(texts.toString(), texts.indexOf("Весела пекарня") < texts.indexOf("Смішні сусіди"))
        assertFalse(texts.toString(), "Код доступу" in texts)
    }
}
