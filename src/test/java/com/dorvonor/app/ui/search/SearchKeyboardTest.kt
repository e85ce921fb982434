/*
 * Drives search on a television-sized MainActivity with D-pad presses only. Each test starts at
 * the search destination and types a query by walking the on-screen keyboard. It then opens a
 * result, either by further keys or by clicking a result tab and a card. One StubServer serves the
 * whole class, started and stopped around it, while the activity and Koin are built and torn down
 * for each test. keys() settles after every press, so each step acts on the screen the previous
 * one left.
 */
package com.dorvonor.app.ui.search

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvonor.app.R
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
import org.robolectric.android.controller.ActivityController

/**
 * Search from the menu: a query typed on the on-screen keyboard, its film, programme and person
 * results opened, and a query with none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SearchKeyboardTest {

    companion object {
        /**
         * Null until startServer runs; the safe call in stopServer lets the class teardown run
         * even if the start threw.
         */
        private var server: StubServer? = null

        @BeforeClass @JvmStatic
        fun startServer() {
            server = Screen.startServer()
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.stop()
        }

        // Key paths from the keyboard's first key "1" on the UA layout.
        private val TYH = "D D D D D D R R C U U L L C D D D C"
        /**
         * Each path is a space-separated list of single letters that keys() turns into D-pad
         * presses.
         */
        private val SHEV = "D D D D D D D R R R C U U U U L L C U R C"
        /**
         * The three centre presses in a row repeat the key last reached, which is why the expected
         * query is one letter three times.
         */
        private val ZHZHZH = "D D D R R R C C C"
    }

    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        Screen.beTelevision(RuntimeEnvironment.getApplication())
        // setup() runs create, start and resume; the controller is kept so tearDown can take the
        // same activity through the rest of its lifecycle.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        Screen.settle(activity)
        // The search item follows the four sections of the menu.
        keys("U R R R R R C")
        // Fails here if the menu path did not land on search, so later failures are not blamed on
        // the typing.
        assertEquals("searchFragment", Screen.destination(activity))
    }

    @After
    fun tearDown() {
        // The activity is taken through pause, stop and destroy in that order before Koin is
        // stopped.
        controller.pause().stop().destroy()
        stopKoin()
    }

    private fun keys(path: String) {
        // getValue throws NoSuchElementException for a letter outside these five, so a mistyped
        // path fails at the bad step.
        val names = mapOf("U" to "DPAD_UP", "D" to "DPAD_DOWN", "L" to "DPAD_LEFT", "R" to "DPAD_RIGHT", "C" to "DPAD_CENTER")
        path.split(' ').forEach {
            Screen.press(activity, names.getValue(it))
            // Settling after each key lets the next key act on the focus the last one moved.
            Screen.settle(activity, quietMillis = 300)
        }
    }

    /**
     * Depth-first, pre-order: for a root with children A (holding A1) and B, the list is root, A,
     * A1, B. A view that is not a ViewGroup contributes only itself.
     */
    private fun views(root: View = activity.window.decorView): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun typed() = activity.findViewById<TextView>(R.id.tvSearch)!!.text.toString()

    /** The result card (an item of a row under the search card) that shows the text. */
    private fun card(text: String): View {
        val grid = activity.findViewById<View>(R.id.custom_collection_presenter_view)!!
        // drop(1) skips the grid itself. Line breaks in a view's text become spaces, so a title
        // wrapped over two lines still matches the one-line text. first() throws if no card
        // matches.
        return views(grid).drop(1).first { view ->
            view.tag?.javaClass?.simpleName == "PresenterViewHolder" && views(view).any { (it as? TextView)?.text?.toString()?.replace('\n', ' ')?.contains(text) == true }
        }
    }

    private fun click(view: View) {
        // Settling after the click lets the assertion see the destination the click navigated to.
        view.performClick()
        Screen.settle(activity, quietMillis = 300)
    }

    @Test
    fun filmResultOfTypedQueryOpensItsDetails() {
        keys(TYH)
        assertEquals("ТИХ", typed())
        // Down from the keyboard's last row to the field, a result button, then the film's card.
        keys("D D D D C")
        assertEquals("detailFragment", Screen.destination(activity))
    }

    @Test
    fun programmeResultOpensItsChannelInTheTvPlayer() {
        keys(TYH)
        // tvSearchEpg is clicked before the card is looked for, since card() takes the first match
        // anywhere in the grid.
        click(activity.findViewById(R.id.tvSearchEpg)!!)
        click(card("Тиха гавань"))
        assertEquals("tvPlayerFragment", Screen.destination(activity))
    }

    @Test
    fun personResultOpensThePersonPage() {
        keys(SHEV)
        assertEquals("ШЕВ", typed())
        click(activity.findViewById(R.id.tvSearchPersons)!!)
        click(card("Андрій Шевчук"))
        assertEquals("personeFragment", Screen.destination(activity))
    }

    @Test
    fun queryWithNoResultSaysNothingWasFound() {
        keys(ZHZHZH)
        assertEquals("ЖЖЖ", typed())
        // The texts are gathered from the whole window, and the full list is the failure message.
        assertTrue(Screen.texts(activity.window.decorView).toString(), "Нічого не знайдено" in Screen.texts(activity.window.decorView))
    }
}
