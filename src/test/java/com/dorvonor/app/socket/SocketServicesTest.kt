package com.dorvonor.app.socket

import android.app.Application
import com.dorvonor.app.socket.model.FootballLiveHighlightEvent
import com.dorvonor.app.socket.model.FootballMatchLiveStatus
import com.dorvonor.app.socket.model.FootballMatchStatus
import com.dorvonor.app.socket.model.GoalInfo
import io.socket.client.Manager
import io.socket.client.Socket
import io.socket.emitter.Emitter
import io.socket.thread.EventThread
import java.net.URI
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The push server's messages, delivered to the listeners the services put on the socket, as the
 * socket.io client does when they arrive.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocketServicesTest {

    /** A socket that reaches no server: it records what the app emits and hands on what the server sends. */
    private class ServerSocket(private val up: Boolean = false) :
        Socket(Manager(URI("http://127.0.0.1:1")), "/", Manager.Options()) {
        val sent = ArrayList<String>()

        override fun connected() = up

        override fun emit(event: String, vararg args: Any?): Emitter {
            synchronized(sent) { sent += "$event ${args.joinToString()}" }
            return this
        }

        fun fromServer(event: String, json: String) = listeners(event).forEach { it.call(JSONObject(json)) }
    }

    private fun afterEventThread() {
        val done = CountDownLatch(1)
        EventThread.exec { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun updateMessagesReachTheDeviceStateListenerWhileConnected() {
        val socket = ServerSocket()
        val heard = ArrayList<String>()
        val service = SubscriptionStateService(socket, object : DeviceStateListener {
            override fun onSubscriptionStateChanged() { heard += "subscription" }
            override fun onDeviceUnbind() { heard += "unbind" }
        })
        service.connect()
        socket.fromServer("update", """{"type":"purchase_update","sub_id":3}""")
        socket.fromServer("update", """{"type":"unbind_device"}""")
        socket.fromServer("update", """{"sub_id":3}""")
        assertEquals(listOf("subscription", "unbind"), heard)

        service.disconnect()
        socket.fromServer("update", """{"type":"unbind_device"}""")
        assertEquals(2, heard.size)
    }

    @Test
    fun footballMessagesReachTheListenersByType() {
        val socket = ServerSocket()
        val service = FootballRealTimeService(socket)
        val heard = ArrayList<Any>()
        val listener = object : FootballRealTimeService.FootballMatchEventsListener {
            override fun onMessageReceived(message: String) { heard += message }
            override fun onMatchStatusChanged(status: FootballMatchStatus) { heard += status }
            override fun onMatchLiveStatusChanged(liveStatusEntity: FootballMatchLiveStatus) { heard += liveStatusEntity }
            override fun onHighlightReceived(event: FootballLiveHighlightEvent) { heard += event }
            override fun onGoal(goalInfo: GoalInfo) { heard += goalInfo }
        }
        service.connect()
        service.addRealTimeServiceListener(listener)

        socket.fromServer("football", """{"type":"highlight","match_id":"7","id":"h1","title_ua":"Гол","title_ru":"Гол!","marker":"12","cover":"c.jpg"}""")
        socket.fromServer("football", """{"type":"status","match_id":"7","status_id":"121","started_at":"2024-05-01 18:00:00"}""")
        socket.fromServer("football", """{"type":"live_status","match_id":"7","live_status":"enabled"}""")
        socket.fromServer("football", """{"type":"goal","match_id":"7","home_team_scored":"1","away_team_scored":"0","lastGoal":{"ru_player_name":"Петров","ua_player_name":"Петренко"}}""")
        socket.fromServer("football", """{"type":"goal","match_id":"7","home_team_scored":"1","away_team_scored":"1"}""")
        socket.fromServer("football", """{"type":"lineups","match_id":"7"}""")
        socket.fromServer("football", """{"type":"status","match_id":"7"}""")
        socket.fromServer("football", """{"type":"goal"}""")

        assertEquals(FootballLiveHighlightEvent("h1", "7", "Гол", "12", "c.jpg"), heard[0])
        (heard[1] as FootballMatchStatus).run { assertEquals(listOf("7", 121, "2024-05-01 18:00:00"), listOf(matchId, status, startedAt)) }
        (heard[2] as FootballMatchLiveStatus).run { assertEquals(listOf("7", "enabled"), listOf(matchId, liveStatus)) }
        (heard[3] as GoalInfo).run { assertEquals(listOf("7", "1", "0", "Петров", "Петренко"), listOf(matchId, homeTeamScore, awayTeamScore, authorRu, authorUa)) }
        (heard[4] as GoalInfo).run { assertEquals(listOf("1", "1", null), listOf(homeTeamScore, awayTeamScore, authorUa)) }
        assertEquals("lineups", heard[5])
        assertEquals(6, heard.size)

        service.removeRealTimeServiceListener(listener)
        socket.fromServer("football", """{"type":"lineups","match_id":"7"}""")
        assertEquals(6, heard.size)
    }

    @Test
    fun subscriptionsWaitForThePusherDataThenFollowTheAuth() {
        WebSocketConnection.getInstance().isAuthDataSent = false
        // Services of the apps that earlier tests started in this JVM may still wait for the pusher data.
        (AbstractWebSocketService::class.java.getDeclaredField("waitingForAuth").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val socket = ServerSocket(up = true)
        val subscription = SubscriptionStateService(socket, object : DeviceStateListener {
            override fun onSubscriptionStateChanged() {}
            override fun onDeviceUnbind() {}
        })
        subscription.connect()
        FootballRealTimeService(socket).connect()
        afterEventThread()
        assertEquals(emptyList<String>(), socket.sent)

        subscription.pusherData = """{"channel":"private-7","auth":"k:s"}"""
        afterEventThread()
        assertEquals(listOf("auth {\"channel\":\"private-7\",\"auth\":\"k:s\"}", "subscribeTo update", "subscribeTo football"), socket.sent)
        subscription.pusherData = null
    }
}
