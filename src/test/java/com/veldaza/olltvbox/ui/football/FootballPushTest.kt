package com.veldaza.olltvbox.ui.football

import android.os.Looper
import com.dorvonor.app.socket.FootballRealTimeService
import com.dorvonor.app.socket.WebSocketConnection
import com.dorvonor.app.socket.model.FootballMatchLiveStatus
import com.dorvonor.app.socket.model.FootballMatchStatus
import com.dorvonor.app.socket.model.GoalInfo
import com.dorvonor.stubserver.StubServer
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.rest.Authorizator
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.UserService
import com.veldaza.olltvbox.rest.entity.user.AuthStatus
import com.veldaza.olltvbox.start.StartOldVersion
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Started before sign-in, the football service hears the live match's goal pushed once the device is signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class FootballPushTest {

    companion object {
        private var server: StubServer? = null

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StartOldVersion.startServer()
            // The socket is shared in this JVM: an earlier test's points at its own (stopped) stand-in.
            (WebSocketConnection::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.get(null) as WebSocketConnection?)?.let {
                WebSocketConnection::class.java.getDeclaredField("socket").apply { isAccessible = true }.set(it, null)
                it.isAuthDataSent = false
            }
            OllTvApplication.socket = null
            OllTvApplication.footballRealTimeService = null
            OllTvApplication.subscriptionStateService?.pusherData = null
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.stop()
        }
    }

    @Test
    fun theLiveMatchsGoalArrivesAfterSignIn() {
        StartOldVersion.follow(mutableListOf(StartOldVersion.launch()))
        var goal: GoalInfo? = null
        OllTvApplication.getFootballService()!!.addRealTimeServiceListener(object : FootballRealTimeService.FootballMatchEventsListener {
            override fun onMatchStatusChanged(status: FootballMatchStatus) {}
            override fun onMatchLiveStatusChanged(liveStatusEntity: FootballMatchLiveStatus) {}
            override fun onGoal(goalInfo: GoalInfo) { goal = goalInfo }
        })
        ServiceGenerator.createService(UserService::class.java).login("viewer@example.com", "secret7").execute()
        Authorizator.checkAuth(RuntimeEnvironment.getApplication(), object : Authorizator.AuthCallback {
            override fun onAuthorizationSuccess(authStatus: AuthStatus) {}
            override fun onAuthorizationFailure() {}
        })
        for (i in 0 until 200) if (!WebSocketConnection.getInstance().isAuthDataSent) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        Thread.sleep(500)

        assertEquals("match 9003: 2:0", server!!.old.nextGoal())
        for (i in 0 until 100) if (goal == null) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(listOf("9003", "2", "0"), listOf(goal?.matchId, goal?.homeTeamScore, goal?.awayTeamScore))
    }
}
