/*
 * Robolectric UI tests that launch MainActivity as a television against one stub server, then move
 * through the app with key presses. Each test checks the navigation destination, the focused
 * view's name and the visible texts. Koin is stopped after each test, before the next launch.
 */
package com.dorvonor.app.detail

import android.app.Activity
import com.dorvonor.app.main.MainActivity
import com.dorvonor.start.Screen
import com.dorvonor.stubserver.StubServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The details page driven by the remote's keys from the home screen: its buttons, seasons, episodes and persons. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
// As the start's: its own sandbox, so the program's push services of these launches stay out of other tests.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DetailsScreenTest {

    /**
     * The server is started once for the class and stopped after its last test, while the activity
     * is launched again before each test.
     */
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

    private lateinit var activity: Activity

    @Before
    fun launch() {
        Screen.beTelevision(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.settle(activity)
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Settles after every key rather than once at the end, so each press acts on the screen the
     * previous one left.
     */
    private fun press(vararg keys: String) = keys.forEach {
        Screen.press(activity, it)
        Screen.settle(activity)
    }

    /**
     * When nothing holds focus this is the string "null", so the contains checks fail with it as
     * their message.
     */
    private fun focus() = activity.window.decorView.findFocus()?.let { Screen.name(it) }.toString()

    private fun texts() = Screen.texts(activity.window.decorView)

    @Test
    fun paidFilmsWatchButtonTakesTheFocusAndAPersonOpensTheirFilms() {
        // Centre on the card focused at start opens its details page.
        press("DPAD_CENTER")
        assertEquals("detailFragment", Screen.destination(activity))
        assertTrue(focus(), focus().contains("#cardPlayButton \"Дивитися\""))

        press("DPAD_DOWN", "DPAD_DOWN")
        assertTrue(focus(), focus().contains("Ірина Кравець"))
        press("DPAD_CENTER")
        assertEquals("personeFragment", Screen.destination(activity))
        assertTrue(texts().toString(), texts().containsAll(listOf("Ірина Кравець", "Останній рейс", "Весела пекарня")))
    }

    @Test
    fun seriesSeasonTabsAndEpisodesAreReachedWithTheirTitles() {
        press("DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER")
        assertEquals("detailFragment", Screen.destination(activity))
        assertTrue(focus(), focus().contains("\"Дивитися\""))
        // Down reaches the season tabs and right moves to "Сезон 2". Centre selects that season
        // and down enters its episodes.
        press("DPAD_DOWN", "DPAD_RIGHT")
        assertTrue(focus(), focus().contains("Сезон 2"))
        press("DPAD_CENTER", "DPAD_DOWN")
        assertTrue(focus(), focus().contains("Повінь"))
        // Each episode card shows its title and duration under the picture.
        assertTrue(texts().toString(), texts().containsAll(listOf("Повінь", "46 хв.", "Острів", "47 хв.")))
    }
}
