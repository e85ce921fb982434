package com.dorvonor.app.player

import android.app.Application
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.dorvonor.app.R
import com.dorvonor.app.StandIn
import com.dorvonor.app.player.tv.tvcatalog.TvCatalogFragment
import com.dorvonor.app.player.tv.tvlist.TvListFragment
import com.dorvonor.start.Screen
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The TV screen's dialogs: the channel list with genres and the EPG, and a programme's catalog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class TvListAndCatalogTest {
    private val standIn = StandIn()

    @After
    fun tearDown() {
        standIn.stop()
    }

    private fun show(dialog: DialogFragment, vararg expected: String) {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(dialog, "dialog").commitNow()
        standIn.await(expected.joinToString()) {
            // The list asks a selected channel's EPG half a second after the selection.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            dialog.dialog?.window?.decorView?.let { Screen.texts(it) }?.takeIf { it.containsAll(expected.toList()) }
        }
    }

    @Test
    fun channelListShowsGenresChannelsAndTheChannelsEpg() {
        // Genre "Інформаційні", channel 1 "Перший Інфо" and its programme "Новини", from the stand-in's data.
        show(TvListFragment.newInstance(1, -1, -1), "Інформаційні", "Перший Інфо", "Кіноман", "Новини")
    }

    @Test
    fun catalogListsTheAiringsOfAProgramme() {
        show(TvCatalogFragment.newInstance(-1, 11), "Новини")
    }
}
