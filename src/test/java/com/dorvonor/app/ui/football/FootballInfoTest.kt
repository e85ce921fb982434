/*
 * Opens the football info dialog for match 11 in a bare FragmentActivity and checks what its
 * window shows: first the lineup names, then, after a click on the standings view, the four team
 * names. Each wait goes through StandIn.await. One StandIn is made per test instance and stopped
 * in tearDown.
 */
package com.dorvonor.app.ui.football

import android.app.Application
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dorvonor.app.R
import com.dorvonor.app.StandIn
import com.dorvonor.app.ui.football.info.FootballInfoFragment
import com.dorvonor.start.Screen
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A match's info dialog, as the match player opens it: the lineups, then the standings with the teams' names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class FootballInfoTest {
    private val standIn = StandIn()

    @After
    fun tearDown() {
        standIn.stop()
    }

    @Test
    fun showsTheLineupsAndTheStandingsWithTeamNames() {
        // get() returns the activity before setup() runs its lifecycle, so AppTheme is in place
        // before the activity is created and its views inflate.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val info = FootballInfoFragment.newInstance(11)
        activity.supportFragmentManager.beginTransaction().add(info, FootballInfoFragment.TAG).commitNow()
        // The block yields null while the dialog, its window or any of the texts is missing, and
        // yields the screen's texts once every given text is among them. This block is what await
        // is handed, labelled with the joined texts, so commitNow alone need not have drawn the
        // dialog.
        fun shows(vararg texts: String) = standIn.await(texts.joinToString()) {
            info.dialog?.window?.decorView?.let { Screen.texts(it) }?.takeIf { it.containsAll(texts.toList()) }
        }

        // Match 11 of the stand-in's data: Дніпряни (goalkeeper Гончар) against Карпатські леви.
        shows("Гончар", "Василишин")
        // Both !! fail the test at once with a NullPointerException if the dialog or the standings
        // view is absent.
        info.dialog!!.findViewById<TextView>(R.id.tvFootballInfoStandings)!!.performClick()
        shows("Дніпряни", "Карпатські леви", "Чорноморці", "Полісся Юнайтед")
    }
}
