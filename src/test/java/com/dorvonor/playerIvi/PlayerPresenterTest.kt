/*
 * Tests PlayerPresenter with its real collaborators against a fake view and the SDK player it
 * creates. setUp plays a TestMediaItem, then replaces the player's localizations and timed texts
 * with a chosen set that includes one entry of each with no language. The tests call the presenter
 * as the fragment would, through onSettingsClick and switchSettings. They then read the lists
 * offered to the view, the SDK's current tracks and the subtitle view.
 */
package com.dorvonor.playerIvi

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvonor.playerIvi.common.dispatcher.PlayerEventsDispatcher
import com.dorvonor.playerIvi.player.adapter.PlayerAdapter
import com.dorvonor.playerIvi.player.model.MediaSettings
import com.dorvonor.playerIvi.player.model.types.Audio
import com.dorvonor.playerIvi.player.model.types.PlayerType
import com.dorvonor.playerIvi.player.model.types.Quality
import com.dorvonor.playerIvi.player.model.types.SettingOption
import com.dorvonor.playerIvi.player.model.types.Subtitle
import com.dorvonor.playerIvi.view.control.action.PlayerControlsActionsDispatcher
import com.dorvonor.playerIvi.view.control.manager.PlayerControlsStateManager
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.valvonex.sdk.player.IviPlayer
import ru.valvonex.sdk.player.IviPlayerListener
import ru.valvonex.sdk.player.IviPlayerTimedText

/** The presenter's settings rules against the tracks the SDK player offers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerPresenterTest {

    private val context = RuntimeEnvironment.getApplication()
    private val subtitleView = TextView(context)
    private var offered: List<List<SettingOption>?> = emptyList()
    /**
     * showSettings keeps the three lists in offered, in the order qualities, subtitles, audios;
     * getPlayerView returns a new layout on every call.
     */
    private val view = object : PlayerContract.View {
        override fun getPlayerView() = FrameLayout(context)
        override fun getSubtitleView() = subtitleView
        override fun showSettings(settings: MediaSettings, qualities: List<SettingOption>?, subtitles: List<SettingOption>?, audios: List<SettingOption>?) {
            offered = listOf(qualities, subtitles, audios)
        }
    }
    private val presenter = PlayerPresenter(PlayerControlsActionsDispatcher(), PlayerControlsStateManager(), PlayerEventsDispatcher(), PlayerAdapter(context))
    private lateinit var sdk: IviPlayer
    private val russian = IviPlayer.Localization("RU", "auto", "1080", "720", "480", "360")

    @Before
    fun setUp() {
        presenter.onAttach(view)
        // The SDK listener is a proxy that ignores every call.
        presenter.onViewCreated(context, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IviPlayerListener::class.java)) { _, _, _ -> null } as IviPlayerListener)
        presenter.playMediaItem(TestMediaItem(), PlayerType.VOD)
        // The presenter creates the SDK player when the item plays; the !! fails setup if it did
        // not.
        sdk = presenter.player!!
        sdk.localizations.clear()
        // Two languages with tracks, RU with several quality entries and EN with one, plus a
        // localization with no language.
        sdk.localizations += listOf(russian, IviPlayer.Localization(null), IviPlayer.Localization("EN", "sd"))
        sdk.timedTexts.clear()
        sdk.timedTexts += listOf(IviPlayerTimedText("EN"), IviPlayerTimedText(null))
    }

    /**
     * Qualities come from the item, not from the SDK. The subtitle and audio lists take only the
     * SDK tracks that have a language, so the null entries are dropped, and OFF leads the
     * subtitles.
     */
    @Test
    fun settingsListsComeFromTheItemAndTheSdkTracksThatHaveALanguage() {
        presenter.onSettingsClick()
        assertEquals(listOf("auto", "low"), offered[0]!!.map { it.type })
        assertEquals(listOf("OFF", "EN"), offered[1]!!.map { it.type })
        assertEquals(listOf("RU", "EN"), offered[2]!!.map { it.type })
    }

    /**
     * With EN audio the quality is left alone, because EN has a single entry; with RU, "med" and
     * "low" pick entries 2 and 4 of russian.Qualities. Subtitles set to OFF select NONE and keep
     * the subtitle view hidden even when timed text arrives.
     */
    @Test
    fun switchedSettingsPickTheSdkTracksAndGateTheSubtitles() {
        val quality = sdk.currentQuality
        presenter.switchSettings(MediaSettings(Quality("Low", "low"), Subtitle("EN", "EN"), Audio("EN", "EN")))
        assertEquals("EN", sdk.currentLocalization.LangCode)
        assertSame(quality, sdk.currentQuality) // a single quality is not switched
        assertEquals("EN", sdk.currentTimedText.LangCode)
        presenter.onTimedText(sdk, 0, "Hello")
        assertEquals("Hello", subtitleView.text.toString())
        assertEquals(View.VISIBLE, subtitleView.visibility)

        presenter.switchSettings(MediaSettings(Quality("Med", "med"), Subtitle("Off", "OFF"), Audio("RU", "RU")))
        assertSame(russian.Qualities[2], sdk.currentQuality)
        assertSame(IviPlayerTimedText.NONE, sdk.currentTimedText)
        assertEquals(View.GONE, subtitleView.visibility)
        presenter.onTimedText(sdk, 1, "Hidden")
        assertEquals(View.GONE, subtitleView.visibility)
        presenter.switchSettings(MediaSettings(Quality("Low", "low"), Subtitle("Off", "OFF"), Audio("RU", "RU")))
        assertSame(russian.Qualities[4], sdk.currentQuality)
    }
}
