/*
 * Runs PlayerIviFragment under Robolectric with its Koin modules and checks its controls and the
 * callbacks its host receives. A dynamic proxy records every OnPlayerEventListener call in events
 * as a string of the method name and its arguments; tests read these in order or by prefix. Time
 * moves only through run(), which advances the paused main looper, so positions, hiding and the
 * end of the 90-minute item all happen on the looper's clock. Keys go to the controls view through
 * key(), or to the listener the fragment registered with HostActivity when a test needs its return
 * value.
 */
package com.dorvonor.playerIvi

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.dorvonor.playerIvi.common.hardware.IPlayerIviButtonsClickListener
import com.dorvonor.playerIvi.common.hardware.IPlayerIviButtonsClickProvider
import com.dorvonor.playerIvi.common.listener.OnPlayerEventListener
import com.dorvonor.playerIvi.di.playerIviModule
import com.dorvonor.playerIvi.di.playerIviSettingsModule
import com.dorvonor.playerIvi.player.model.types.PlayerType
import com.dorvonor.playerIvi.settings.PlayerSettingsFragment
import com.dorvonor.playerIvi.view.button.ButtonGridView
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The ivi player as a host runs it: the fragment, its presenter, controls and the SDK stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerIviFragmentTest {

    /**
     * Stands in for the host screen. keyListeners is public so a test can call the fragment's
     * listener itself; it is a list, so the same listener added twice would appear twice.
     */
    class HostActivity : AppCompatActivity(), IPlayerIviButtonsClickProvider {
        val keyListeners = mutableListOf<IPlayerIviButtonsClickListener>()

        override fun addHardwareButtonClickListener(hardwareButtonClickListener: IPlayerIviButtonsClickListener) {
            keyListeners += hardwareButtonClickListener
        }

        override fun removeHardwareButtonClickListener(hardwareButtonClickListener: IPlayerIviButtonsClickListener) {
            keyListeners -= hardwareButtonClickListener
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate because AppCompatActivity needs an AppCompat
            // theme when it is created.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar)
            super.onCreate(savedInstanceState)
            // Id 1 is the container that setUp adds the fragment to.
            setContentView(FrameLayout(this).apply { id = 1 })
        }
    }

    /**
     * Each entry is a listener method name followed by its arguments after a space, e.g. "onSeek
     * 108000" or "onStateChanged STATE_SEEK".
     */
    private val events = mutableListOf<String>()
    private lateinit var activity: HostActivity
    private lateinit var fragment: PlayerIviFragment
    private val buttons get() = fragment.playerControlButtons()
    private val progressLabel get() = fragment.playerControlsView().progress.progressView.startTimeLabel

    @Before
    fun setUp() {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(playerIviModule, playerIviSettingsModule)
        }
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        fragment = PlayerIviFragment()
        activity.supportFragmentManager.beginTransaction().add(1, fragment).commitNow()
        // The proxy implements the listener, appends every call to events and returns null from
        // each.
        fragment.addOnPlayerEventListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OnPlayerEventListener::class.java)) { _, method, args ->
            events += method.name + (args?.joinToString(prefix = " ") ?: "")
            null
        } as OnPlayerEventListener)
    }

    @After
    fun tearDown() {
        // Only Koin is stopped; the activity is left as it is.
        stopKoin()
    }

    /**
     * With Duration.ZERO only tasks already due run; a longer duration moves the clock forward and
     * runs whatever falls due.
     */
    private fun run(duration: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    private fun play(item: TestMediaItem = TestMediaItem()) {
        fragment.playMediaItem(item, PlayerType.VOD)
        run()
    }

    /**
     * Sends only a press, with no release, straight to the controls view.
     */
    private fun key(keyCode: Int) = fragment.playerControlsView().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))

    /**
     * Keeps the state name after the first space of each onStateChanged entry.
     */
    private fun states() = events.filter { it.startsWith("onStateChanged") }.map { it.substringAfter(' ') }

    /**
     * Playing reports loading, then playing, and shows and hides the loader. Title and channel
     * button come from TestMediaItem. Previous is hidden because the item has no previous one, and
     * next is shown because it has one. Then 3 s of looper time bring a position of 3 and the
     * label "00:00:03".
     */
    @Test
    fun playingAnItemShowsItOnTheControlsAndReportsPositions() {
        play()
        assertEquals(listOf("STATE_LOADING", "STATE_PLAYING"), states())
        assertTrue(events.containsAll(listOf("onLoaderControlsVisibilityChanged true", "onLoaderControlsVisibilityChanged false")))
        assertEquals("Episode 1", buttons.getTitle().text)
        assertEquals(View.GONE, buttons.getPrev().visibility)
        assertEquals(View.VISIBLE, buttons.getNext().visibility)
        assertEquals("Series", buttons.getButtonChannelName().text)
        assertEquals(View.VISIBLE, buttons.getButtonChannelContainer().visibility)
        assertEquals("01:30:00", fragment.playerControlsView().progress.progressView.endTimeLabel)
        run(Duration.ofSeconds(3))
        assertEquals("onPosition 3", events.last())
        assertEquals("00:00:03", progressLabel)
    }

    /**
     * While playing, the button reads "Пауза" and is selected. A click pauses, 3 s pass with no
     * position reported, and a second click plays again.
     */
    @Test
    fun playPauseButtonFollowsThePlayer() {
        play()
        assertEquals("Пауза", buttons.getPlayPause().text)
        assertTrue(buttons.getPlayPause().isSelected)
        buttons.getPlayPause().performClick()
        run(Duration.ofSeconds(3))
        assertEquals("STATE_PAUSED", states().last())
        assertEquals("Грати", buttons.getPlayPause().text)
        assertFalse(events.any { it.startsWith("onPosition") })
        buttons.getPlayPause().performClick()
        run()
        assertEquals("STATE_PLAYING", states().last())
        assertEquals("Пауза", buttons.getPlayPause().text)
    }

    /**
     * Each fast-forward step is 54_000 ms. Two steps show 108_000 at once, but the host is told
     * only after a second, with one onSeek and then STATE_SEEK. Three rewind steps from there
     * would land at -54_000, yet both the label and the seek stop at 0.
     */
    @Test
    fun seekKeysAddUpToOneSeekWithinTheBounds() {
        play()
        key(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
        key(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
        assertEquals("00:01:48", progressLabel) // two steps of a hundredth of 90 minutes
        assertFalse(events.any { it.startsWith("onSeek") })
        run(Duration.ofSeconds(1))
        assertEquals(listOf("onSeek 108000", "onStateChanged STATE_SEEK"), events.takeLast(2))
        assertEquals("Пауза", buttons.getPlayPause().text)
        repeat(3) { key(KeyEvent.KEYCODE_MEDIA_REWIND) }
        assertEquals("00:00:00", progressLabel)
        run(Duration.ofSeconds(1))
        assertTrue(events.contains("onSeek 0"))
    }

    /**
     * After 5 s of play the controls hide. The fragment's key listener returns false for BACK and
     * leaves them hidden, so the host can take that key, while DPAD_CENTER is consumed and shows
     * them. Once paused, the controls stay up through 10 s.
     */
    @Test
    fun controlsHideWhilePlayingAndAKeyOtherThanBackBringsThemBack() {
        play()
        val root = fragment.playerControlsView().root
        run(Duration.ofSeconds(5))
        assertEquals(View.GONE, root.visibility)
        assertTrue(events.contains("onControlsVisibilityChanged false"))
        val keys = activity.keyListeners.single()
        assertFalse(keys.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(View.GONE, root.visibility)
        assertTrue(keys.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)))
        assertEquals(View.VISIBLE, root.visibility)
        assertTrue(events.contains("onControlsVisibilityChanged true"))
        buttons.getPlayPause().performClick()
        run(Duration.ofSeconds(10))
        assertEquals(View.VISIBLE, root.visibility)
    }

    /**
     * Playing to the end of the 90 minutes asks the host for the next item before STATE_COMPLETED,
     * since TestMediaItem has a next one. An item with iviId 0 ends in onPlayerError.
     */
    @Test
    fun theEndAsksForTheNextItemThenCompletesAndErrorsReachTheHost() {
        play()
        run(Duration.ofMinutes(90))
        assertEquals(listOf("onNextClick", "onStateChanged STATE_COMPLETED"), events.takeLast(2))
        play(TestMediaItem(iviId = 0))
        assertTrue(events.last().startsWith("onPlayerError"))
    }

    /**
     * The dialog's lists come from the item and the SDK tracks, with OFF placed before the
     * subtitles. Choosing RU subtitles and applying keeps RU when the dialog opens again.
     */
    @Test
    fun settingsOfferTheSdkTracksAndKeepTheChoice() {
        play()
        buttons.getSettings().performClick()
        run()
        var dialog = fragment.childFragmentManager.findFragmentByTag("TAG_SETTINGS_DIALOG") as PlayerSettingsFragment
        assertEquals(listOf("auto", "low"), dialog.qualityList!!.map { it.type })
        assertEquals(listOf("OFF", "RU"), dialog.subtitleList!!.map { it.type })
        assertEquals(listOf("RU"), dialog.audioList!!.map { it.type })
        val subtitles = dialog.requireView().findViewById<ButtonGridView>(R.id.settingsSubtitle)!!
        // onClicked picks the entry directly, without laying out the grid.
        subtitles.onClicked(subtitles.adapter!!.items[1])
        dialog.requireView().findViewById<View>(R.id.settingsApply)!!.performClick()
        run()
        buttons.getSettings().performClick()
        run()
        dialog = fragment.childFragmentManager.findFragmentByTag("TAG_SETTINGS_DIALOG") as PlayerSettingsFragment
        assertEquals("RU", dialog.settings.currentSubtitle.type)
    }
}
