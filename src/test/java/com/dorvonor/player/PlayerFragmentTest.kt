/*
 * Drives the real PlayerFragment under Robolectric and checks what it shows and what it tells its
 * host. Each test starts Koin, builds HostActivity, adds the fragment synchronously and registers
 * a listener that turns host callbacks into strings in events, which the tests compare in order.
 * Keys reach the controls view through key(). Time passes through idle() for the main looper, or
 * through idleUntil() when ExoPlayer's own thread must also make progress. Item streams a local
 * WAV file built once in the companion, so playback needs no network.
 */
package com.dorvonor.player

import android.app.Application
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dorvonor.player.common.exception.PlayerException
import com.dorvonor.player.common.hardware.IPlayerButtonsClickListener
import com.dorvonor.player.common.hardware.IPlayerButtonsClickProvider
import com.dorvonor.player.common.listener.OnPlayerEventListener
import com.dorvonor.player.common.state.PlayerState
import com.dorvonor.player.di.playerModule
import com.dorvonor.player.di.playerSettingsModule
import com.dorvonor.player.player.model.FootballTitle
import com.dorvonor.player.player.model.IMediaItem
import com.dorvonor.player.player.model.types.Audio
import com.dorvonor.player.player.model.types.PlayerType
import com.dorvonor.player.player.model.types.Quality
import com.dorvonor.player.player.model.types.SettingOption
import com.dorvonor.player.player.model.types.Subtitle
import com.dorvonor.player.settings.PlayerSettingsFragment
import com.dorvonor.player.view.button.ButtonGridView
import com.google.android.exoplayer2.Player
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
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration
import java.util.Locale

/**
 * The player as a screen hosts it: PlayerFragment in an activity that hands on the remote's keys,
 * its presenter and adapter from playerModule, ExoPlayer playing an hour of silence from a file.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerFragmentTest {

    /**
     * Stands in for the app's host screen. Listeners are kept in a set, so adding one twice keeps
     * one entry. onKeyDown offers a key to each listener until one returns true, and falls back to
     * the activity's own handling only if none does.
     */
    class HostActivity : FragmentActivity(), IPlayerButtonsClickProvider {
        private val listeners = mutableSetOf<IPlayerButtonsClickListener>()
        override fun addHardwareButtonClickListener(hardwareButtonClickListener: IPlayerButtonsClickListener) {
            listeners += hardwareButtonClickListener
        }
        override fun removeHardwareButtonClickListener(hardwareButtonClickListener: IPlayerButtonsClickListener) {
            listeners -= hardwareButtonClickListener
        }
        override fun onKeyDown(keyCode: Int, event: KeyEvent) =
            listeners.any { it.onKeyDown(keyCode, event) } || super.onKeyDown(keyCode, event)
    }

    /** What the host screen is told. */
    private val events = mutableListOf<String>()
    /**
     * Records each callback a test checks as a string: a state by its name (e.g. "STATE_PAUSED"),
     * "seek:<ms>", "channel:<number>" or "controls:<visible>". Callbacks that no test reads record
     * nothing.
     */
    private val host = object : OnPlayerEventListener {
        override fun onStateChanged(state: PlayerState) { events += "$state" }
        override fun onPlayerError(t: PlayerException) { events += "error" }
        override fun onCountdownCallback() { events += "countdown" }
        override fun onControlsVisibilityChanged(isVisible: Boolean) { events += "controls:$isVisible" }
        override fun onLoaderControlsVisibilityChanged(isVisible: Boolean) {}
        override fun onPosition(positionTime: Long) {}
        override fun onSeek(seekTime: Long, actionNeeded: Boolean) { events += "seek:$seekTime" }
        override fun onLiveClick() {}
        override fun onListClick() {}
        override fun onFavoriteClick() {}
        override fun dispatchSwitchChannel(channelNum: Int) { events += "channel:$channelNum" }
        override fun onNextClick() {}
        override fun onPreviousClick() {}
        override fun onPageUp() {}
        override fun onPageDown() {}
        override fun onFootballStands() {}
        override fun onFootballMoreClick() {}
        override fun onFootballMomentClick() {}
        override fun onUpsaleClick() {}
    }

    /**
     * JUnit makes a new test instance for each test, so each test builds its own activity from
     * this controller.
     */
    private val controller = Robolectric.buildActivity(HostActivity::class.java)
    private lateinit var activity: HostActivity
    private lateinit var fragment: PlayerFragment
    /**
     * Read on each use, because the player exists only once the fragment has set it on its view;
     * the !! throws if it has not.
     */
    private val player get() = fragment.getPlayerView().player!!
    private val controls get() = fragment.playerControlsView()

    @Before
    fun setUp() {
        // Koin is started before the fragment is created and stopped in tearDown, because every
        // test starts it anew and a second startKoin on a running global context fails.
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(playerModule, playerSettingsModule)
        }
        activity = controller.setup().get()
        fragment = PlayerFragment()
        // commitNow adds the fragment at once, so its views exist before the listener is attached
        // and before the tests reach for the controls.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.addOnPlayerEventListener(host)
    }

    @After
    fun tearDown() {
        // Runs the activity, and the fragment with it, down to destroyed before Koin is stopped.
        controller.pause().stop().destroy()
        stopKoin()
    }

    /**
     * Opens settings for a VOD item and checks that the lists come from Item. It then picks the
     * second audio and the second quality, applies, and reopens to see the choice kept: English
     * has type "eng", Висока has "high", and subtitles stay on the default "Вимк.".
     */
    @Test
    fun settingsListTheItemsChoicesAndTheChosenOneReachesThePlayer() {
        fragment.playMediaItem(Item(), PlayerType.VOD)
        controls.buttons.settings.performClick()
        val dialog = settingsDialog()
        // the dialog's first focus, on the quality grid before its buttons were laid out, goes on to its first button
        assertTrue(dialog.requireDialog().requireViewById<ButtonGridView>(R.id.settingsQuality).getChildAt(0).isFocused)
        val audio = dialog.requireDialog().requireViewById<ButtonGridView>(R.id.settingsAudio)
        assertEquals(listOf("Оригінал", "English"), audio.adapter!!.items.map { it.name })
        assertEquals(listOf("Вимк.", "Українські"), dialog.subtitleList.map { it.name })
        // Position 0 is the first audio, the one Item creates with true as its last argument.
        assertEquals(0, audio.adapter!!.currentChosenPosition)

        audio.getChildAt(1).performClick()
        dialog.requireDialog().requireViewById<ButtonGridView>(R.id.settingsQuality).getChildAt(1).performClick()
        dialog.requireDialog().requireViewById<View>(R.id.settingsApply).performClick()
        // Advances the looper so any work the apply click left behind runs before settings are
        // opened again.
        idle(100)

        // The reopened dialog's settings are what the fragment kept from the apply.
        controls.buttons.settings.performClick()
        val settings = settingsDialog().settings
        assertEquals("eng", settings.currentAudio.type)
        assertEquals("high", settings.currentQuality.type)
        assertTrue(settings.currentSubtitle.isDefault)
    }

    /**
     * Pause keys change playWhenReady at once, but the button's label and activated flag follow
     * only after the player reports STATE_PAUSED, so the test waits for that event before reading
     * them.
     */
    @Test
    fun playPauseFollowsTheRemoteAndTheButtonShowsThePlayersState() {
        fragment.playMediaItem(Item(), PlayerType.VOD)
        // idleUntil rather than idle, because ExoPlayer prepares the file on its own thread.
        idleUntil { events.contains("STATE_PLAYING") }
        assertEquals(controls.context.getString(R.string.player_pause), controls.buttons.playPause.text)

        key(KeyEvent.KEYCODE_MEDIA_PAUSE)
        assertFalse(player.playWhenReady)
        idleUntil { events.last() == "STATE_PAUSED" }
        assertEquals(controls.context.getString(R.string.player_play), controls.buttons.playPause.text)
        assertFalse(controls.buttons.playPause.isActivated)

        // PLAY_PAUSE toggles, so from paused it plays; a click on the button then toggles back to
        // paused.
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        assertTrue(player.playWhenReady)
        controls.buttons.playPause.performClick()
        assertFalse(player.playWhenReady)
    }

    /**
     * Steps on the progress bar add up, and the player seeks only once the steps stop.
     */
    @Test
    fun seekStepsAddUpAndThePlayerGoesThereOnce() {
        fragment.playMediaItem(Item(), PlayerType.VOD)
        // Pausing keeps the position from moving between reading it and checking it.
        key(KeyEvent.KEYCODE_MEDIA_PAUSE)
        // The duration is known only once the file is prepared, so the steps below wait for it.
        idleUntil { player.playbackState == Player.STATE_READY && player.duration > 0 }
        val from = player.currentPosition
        // requestFocusFromTouch leaves touch mode before asking for focus, so the bar can take it.
        controls.progress.requestFocusFromTouch()
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        // Each right step is 36_000 ms, a hundredth of the hour-long stream. From 0, two steps
        // make 72_000, shown at once as "00:01:12" while the player still sits at from.
        val target = from + 2 * 36_000
        assertEquals(time(target), controls.progress.progressView.startTimeLabel)
        assertEquals(from, player.currentPosition)

        // After a second without keys, the player is at the target and the host has seen exactly
        // one seek followed by one STATE_SEEK.
        idle(1000)
        assertEquals(target, player.currentPosition)
        assertEquals(listOf("seek:$target", "STATE_SEEK"), events.filter { it.startsWith("seek") || it == "STATE_SEEK" })

        key(KeyEvent.KEYCODE_MEDIA_REWIND)
        // 200 steps of 36_000 ms reach far past the start, yet the player is expected at 0.
        repeat(200) { key(KeyEvent.KEYCODE_DPAD_LEFT) }
        idle(1000)
        assertEquals(0, player.currentPosition)
    }

    /**
     * startTime and endTime put the programme half over. Two left steps are reported as a negative
     * offset 72_000 to 80_000 ms behind the live point, a window 8 s wider than two 36_000 ms
     * steps.
     */
    @Test
    fun aLiveItemIsSeekedByItsHostBehindTheLivePoint() {
        val now = System.currentTimeMillis()
        val item = Item(live = true).apply { startTime = now - 1_800_000; endTime = now + 1_800_000 }
        fragment.playMediaItem(item, PlayerType.TV)
        controls.progress.requestFocusFromTouch()
        key(KeyEvent.KEYCODE_DPAD_LEFT)
        key(KeyEvent.KEYCODE_DPAD_LEFT)
        idle(1000)
        val seeks = events.filter { it.startsWith("seek") || it == "STATE_SEEK" }
        val offset = seeks.first().substringAfter(":").toLong()
        assertTrue("$offset", offset in -80_000..-72_000)
        assertEquals("STATE_SEEK", seeks.last())

        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        idle(1000)
        // Three right steps from about -72_000 would pass the live point, yet the last seek
        // reported is 0 and not a positive offset.
        assertEquals("seek:0", events.filter { it.startsWith("seek") }.last())
    }

    /**
     * Controls hide within 5100 ms of playing, but the controls view itself keeps focus so the
     * next key still reaches it. DPAD_CENTER sent through the activity shows them again, with
     * focus on play/pause.
     */
    @Test
    fun controlsHideWhilePlayingAndAKeyBringsThemBack() {
        // Focus is placed inside the controls before playback so the test can see where it goes
        // when they hide.
        controls.buttons.requestFocusFromTouch()
        fragment.playMediaItem(Item(), PlayerType.VOD)
        idle(5100)
        assertEquals(View.GONE, controls.root.visibility)
        assertTrue(controls.isFocused)
        assertTrue(events.contains("controls:false"))

        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        assertEquals(View.VISIBLE, controls.root.visibility)
        assertTrue(controls.buttons.playPause.isFocused)
        assertEquals("controls:true", events.last { it.startsWith("controls") })
    }

    /**
     * Digits typed on TV collect in the channel field. After 2100 ms the host gets the number and
     * the field hides; on VOD a digit switches nothing.
     */
    @Test
    fun digitsTypedOnTvSwitchToThatChannel() {
        fragment.playMediaItem(Item(), PlayerType.TV)
        key(KeyEvent.KEYCODE_1)
        key(KeyEvent.KEYCODE_2)
        assertEquals("12", controls.tvPlayerChannelInput.text.toString())
        idle(2100)
        assertTrue(events.contains("channel:12"))
        assertEquals(View.GONE, controls.tvPlayerChannelInput.visibility)

        // The same fragment is reused for a VOD item.
        fragment.playMediaItem(Item(), PlayerType.VOD)
        key(KeyEvent.KEYCODE_3)
        idle(2100)
        assertFalse(events.contains("channel:3"))
    }

    /**
     * Finds the newest settings dialog and lays out its window at 1280×720 so its grids have
     * children and sizes to click and focus. The 100 ms idle lets the click that opens it finish
     * first.
     */
    private fun settingsDialog(): PlayerSettingsFragment {
        idle(100)
        // last() picks the most recently added dialog if an earlier one is still in the child
        // fragment manager.
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<PlayerSettingsFragment>().last()
        dialog.requireDialog().window!!.decorView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1280, 720)
        }
        return dialog
    }

    /**
     * Sends a press and a release straight to the controls view, bypassing the activity and its
     * listeners.
     */
    private fun key(keyCode: Int) {
        controls.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        controls.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }

    /**
     * Moves the main looper's clock forward by millis and runs every task due by then.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** ExoPlayer works on its own thread: give it real time as well as the looper's. */
    private fun idleUntil(condition: () -> Boolean) {
        // Up to 300 rounds of 10 ms real sleep plus 10 ms of looper time, about 3 s of each. A
        // condition that is already true returns before any wait.
        repeat(300) {
            if (condition()) return
            Thread.sleep(10)
            idle(10)
        }
        throw AssertionError("timed out; events: $events")
    }

    /**
     * Formats milliseconds as hours, minutes and seconds, e.g. 72_000 gives "00:01:12"; hours do
     * not wrap at 24.
     */
    private fun time(millis: Long) = String.format(Locale.US, "%02d:%02d:%02d", millis / 3_600_000, millis / 60_000 % 60, millis / 1000 % 60)

    /** A film, or with live a programme on air, whose stream is an hour of silence. */
    private class Item(private val live: Boolean = false) : IMediaItem {
        override fun getId(): String? = "1"
        // A file URI of the WAV in the companion, so the player reads a local file.
        override fun getMediaUrl() = silence.toURI().toString()
        override fun getDrmToken() = ""
        override fun getTimeShiftUrl(): String? = null
        override fun isFootball() = false
        override fun getFootballStatus() = 0
        override fun getFootballTitle() = FootballTitle("", "", 0, "", "", 0, Locale.US)
        override fun getFootballMatchMaxTime() = 0L
        override fun getFootballMatchDuration() = 0L
        override fun getLogo(): String? = null
        override fun getLogoBackground(): String? = null
        override fun getTitle() = "Фільм"
        override fun getSubTitle() = ""
        override fun isLive() = live
        override fun isVod() = !live
        override fun isTv() = live
        override fun getTimeShift(): Long? = null
        override fun isSubscribed() = true
        override fun getAdsUrl(): String? = null
        override fun getPosition() = 0L
        override fun isPlaybackLocked() = false
        override fun getSubsPrice(): String? = null
        override fun getSubsTitle(): String? = null
        // Mutable so that a test can place a live programme in time through apply.
        private var start: Long? = null
        private var end: Long? = null
        override fun getStartTime() = start
        override fun setStartTime(startTime: Long?) { start = startTime }
        override fun getEndTime() = end
        override fun setEndTime(endTime: Long?) { end = endTime }
        // The first subtitle is created with true, and it is the one the settings test expects to
        // stay chosen.
        override fun getSubtitlesLanguages(): List<SettingOption> =
            listOf(Subtitle("Вимк.", "off", true), Subtitle("Українські", "ukr", false))
        override fun getAudioLanguages(): List<SettingOption> =
            listOf(Audio("Оригінал", "ukr", "", true), Audio("English", "eng", "", false))
        override fun getQualities(): List<SettingOption> = listOf(Quality("Авто", "auto"), Quality("Висока", "high"))
        override fun getButtonName(type: PlayerType) = arrayListOf<String>()
        override fun getButtonLabel(type: PlayerType) = arrayListOf<String>()
        // These compare only the given type, not whether the item is live.
        override fun isFootball(type: PlayerType) = type == PlayerType.FOOTBALL
        override fun isVod(type: PlayerType) = type == PlayerType.VOD
        override fun isTv(type: PlayerType) = type == PlayerType.TV
        override fun hasSeries() = false
        override fun hasRewind() = true
        override fun hasNext() = false
        override fun hasPrev() = false
        // Only a live item has a live marker.
        override fun hasLiveMarker() = live
        override fun hasParallelMatches() = false
        override fun getAudioLanguagePosition(audioCode: String) = 0
        override fun getAudioLanguage(audioCode: String): String? = null
        override fun getSubsLanguagePosition(audioCode: String) = 0
        override fun getSubsLanguage(audioCode: String): String? = null
    }

    companion object {
        /** A WAV file of an hour of silence, 8 kHz mono, 8-bit. */
        private val silence: File by lazy {
            // Created once on first use and shared by every Item; deleteOnExit removes it when the
            // JVM ends.
            File.createTempFile("silence", ".wav").apply {
                deleteOnExit()
                // One byte per sample, 8000 samples a second for 3600 seconds, makes 28,800,000
                // data bytes.
                val size = 8000 * 3600
                // Writes value as the given number of little-endian bytes, lowest first; le(16, 4)
                // gives 16, 0, 0, 0.
                fun le(value: Int, bytes: Int) = ByteArray(bytes) { (value shr (8 * it)).toByte() }
                RandomAccessFile(this, "rw").use {
                    // The header fields are written in WAV order and total 44 bytes.
                    it.write("RIFF".toByteArray() + le(36 + size, 4) + "WAVEfmt ".toByteArray() + le(16, 4) + le(1, 2) + le(1, 2) +
                        le(8000, 4) + le(8000, 4) + le(1, 2) + le(8, 2) + "data".toByteArray() + le(size, 4))
                    // setLength grows the file past the 44-byte header to hold all the data bytes
                    // without writing them one by one.
                    it.setLength(44L + size)
                }
            }
        }
    }
}
