/*
 * Opens the VOD player destination in a real MainActivity on a television-sized screen, with a
 * stub server started by Screen. The tests check playback, episode navigation, the ivi player and
 * the error screen. setUp starts the server before building the activity. tearDown stops Koin and
 * the server and clears the base and socket URL properties. Each test navigates with open, then
 * polls through await, which advances the main looper's clock. It also inspects the event names
 * the stub server records in its stats.
 */
package com.dorvonor.app.player.new_vod

import android.os.Looper
import androidx.navigation.findNavController
import com.dorvonor.app.R
import com.dorvonor.app.common.player.PlayerErrorFragment
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.card.type.CardAllType
import com.dorvonor.start.Screen
import com.dorvonor.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The VOD player screen as the details screen opens it, in the program's activity, on the stand-in
 * server's film 101, series 201 (episodes 2111, 2112), ivi film 105 and film 103 (refused with 451).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class NewVodPlayerFragmentTest {
    private lateinit var server: StubServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        server = Screen.startServer()
        Screen.beTelevision(RuntimeEnvironment.getApplication())
        // setup() takes the activity through create, start and resume, so the nav host exists
        // before open navigates.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
        System.clearProperty("dorvonor.base.url")
        System.clearProperty("dorvonor.socket.url")
    }

    private fun open(args: NewVodPlayerFragmentArgs): NewVodPlayerFragment {
        // Navigates by destination id with the args bundle; the new fragment appears only after
        // the looper runs, so it is found by polling.
        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.newVodPlayerFragment, args.toBundle())
        return await("the player screen") {
            // The child manager's primaryNavigationFragment is the current destination; the safe
            // cast gives null until it is the player, which keeps await polling.
            activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
                .childFragmentManager.primaryNavigationFragment as? NewVodPlayerFragment
        }
    }

    /** Runs the main looper (and its clock) until value gives a result, while background work goes on. */
    private fun <T : Any> await(what: String, value: () -> T?): T {
        // A 20-second wall-clock budget; each round sleeps at least 20 ms, so there are at most
        // about 1000 rounds.
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            // Advances the looper's clock by 100 ms, so delayed main-thread posts such as timers
            // fire without waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The value is checked after idling, so a result that appears once posted work runs is
            // seen in the same round.
            value()?.let { return it }
            // A real pause gives background threads time to progress between rounds.
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * The list is locked while it is copied because other threads may add to it; only the text
     * before the first space, the event name, is kept.
     */
    private fun events() = synchronized(server.state.stats) { server.state.stats.map { it.substringBefore(' ') } }

    @Test
    fun aFreeFilmPlaysAndReportsEachEventToItsOwnAddress() {
        val screen = open(NewVodPlayerFragmentArgs(id = 101, type = CardAllType.CONTENT.id, title = "Тиха гавань"))
        val player = await("the player") { screen.playerView?.getPlayerView()?.player }
        // A position past 2000 ms shows that playback is advancing, not just prepared.
        await("the position to move") { player.currentPosition.takeIf { it > 2000 } }
        assertEquals("Тиха гавань", screen.video!!.getTitle())
        assertTrue(player.isPlaying)

        // Toggling play/pause while playing pauses the item, which should produce a pause report.
        screen.playerView!!.playPauseMediaItem()
        await("the pause report") { events().takeIf { "pause" in it } }
        // check must be the first event reported, ahead of pause.
        assertEquals("check", events().first())
    }

    @Test
    fun anEpisodeGoesToTheNextAndBackToThePrevious() {
        val screen = open(NewVodPlayerFragmentArgs(id = 201, type = CardAllType.HEADER_SERIES.id, title = "Місто над рікою"))
        // Opening series 201 lands on episode 2111 first.
        await("the first episode") { screen.video?.takeIf { it.getId() == "2111" } }
        assertTrue(screen.video!!.hasNext())

        screen.playerView!!.playerControlButtons().next.performClick()
        await("the next episode") { screen.video?.takeIf { it.getId() == "2112" } }
        assertEquals("Старий міст", screen.video!!.getTitle())

        val buttons = screen.playerView!!.playerControlButtons()
        // prev gets the focus before the click, so the later hand-off of the focus to play/pause
        // can be observed.
        buttons.prev.requestFocusFromTouch()
        buttons.prev.performClick()
        await("the previous episode") { screen.video?.takeIf { it.getId() == "2111" } }
        // the first episode has no previous one: its disabled button hands the focus to play/pause
        await("the focus on play/pause") { buttons.playPause.takeIf { it.isFocused } }
    }

    @Test
    fun anIviTitlePlaysInTheIviPlayer() {
        val screen = open(NewVodPlayerFragmentArgs(id = 105, type = CardAllType.CONTENT.id, title = "Смішні сусіди"))
        val ivi = await("the ivi player") { screen.playerIviView }
        val pause = ivi.getString(com.dorvonor.player.R.string.player_pause)
        await("playback") { ivi.playerControlButtons().getPlayPause().takeIf { it.text == pause } }
        // The regular player view stays null while the ivi player is used.
        assertEquals(null, screen.playerView)
        assertEquals("check", events().first())
        // watching comes after the first 5 s, then once per the ivi media's va interval (60 s), not in a loop
        await("the first watching report") { events().takeIf { "watching" in it } }
        // About one second more of looper time in ten 100 ms steps with real sleeps: enough to
        // catch a repeating loop, far short of the 60 s interval.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100) }
        assertEquals(1, events().count { it == "watching" })
    }

    @Test
    fun aTitleRefusedInTheRegionShowsThePlayerError() {
        val screen = open(NewVodPlayerFragmentArgs(id = 103, type = CardAllType.CONTENT.id, title = "Зимовий сад"))
        val error = await("the error") {
            screen.childFragmentManager.findFragmentByTag(PlayerErrorFragment.TAG) as? PlayerErrorFragment
        }
        // The refusal with 451 shows the error_500_message text in tv_exit.
        assertEquals(activity.getString(R.string.error_500_message), error.requireView().requireViewById<android.widget.TextView>(R.id.tv_exit).text)
        // No video is set when the title is refused.
        assertEquals(null, screen.video)
    }
}
