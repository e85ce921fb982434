/*
 * Checks that a goal pushed over the real-time socket reaches a listener that was registered on
 * the football service before sign-in. The class-level reset gives the test a fresh socket. The
 * test then launches the app, registers the listener, signs in and waits until the socket
 * connection reports its auth data sent. Finally it asks the server to push the next goal and
 * pumps the main looper until the listener has stored it.
 */
package com.veldaza.olltvbox.ui.football

import android.os.Looper
import com.dorvonor.app.socket.FootballRealTimeService
import com.dorvonor.app.socket.WebSocketConnection
import com.dorvonor.app.socket.model.FootballMatchLiveStatus
import com.dorvonor.app.socket.model.FootballMatchStatus
import com.dorvonor.app.socket.model.GoalInfo
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.start.OldVersionTest
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Started before sign-in, the football service hears the live match's goal pushed once the device is signed in. */
class FootballPushTest : OldVersionTest() {
    companion object {
        @BeforeClass @JvmStatic
        fun freshSocket() = OldVersionTest.resetSocket()
    }

    @Test
    fun theLiveMatchsGoalArrivesAfterSignIn() {
        launch()
        var goal: GoalInfo? = null
        OllTvApplication.getFootballService()!!.addRealTimeServiceListener(object : FootballRealTimeService.FootballMatchEventsListener {
            override fun onMatchStatusChanged(status: FootballMatchStatus) {}
            override fun onMatchLiveStatusChanged(liveStatusEntity: FootballMatchLiveStatus) {}
            override fun onGoal(goalInfo: GoalInfo) { goal = goalInfo }
        })
        signIn()
        // Polls up to 200 times at 50 ms (about 10 s), idling the Robolectric main looper each
        // round so posted callbacks run. Once auth data is sent, the remaining iterations skip the
        // sleep and finish at once.
        for (i in 0 until 200) if (!WebSocketConnection.getInstance().isAuthDataSent) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        Thread.sleep(500)

        // nextGoal returns the text it pushed; this pins the match id and score that the listener
        // must then report.
        assertEquals("match 9003: 2:0", server!!.old.nextGoal())
        for (i in 0 until 100) if (goal == null) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        // The three fields are compared as one list so a failure shows all of them; a goal never
        // received gives three nulls.
        assertEquals(listOf("9003", "2", "0"), listOf(goal?.matchId, goal?.homeTeamScore, goal?.awayTeamScore))
    }
}
