/*
 * Runs the splash presenter's authorisation check for a guest against a fake socket.io Socket that
 * records every emit. Before the presenter runs, the subscription and football services are
 * connected to that socket with no pusher data. The test waits for the splash view to navigate,
 * then for at least three emits. It checks that auth comes first and that both subscriptions
 * follow.
 */
package com.dorvonor.app.socket

import android.app.Application
import androidx.navigation.NavDirections
import com.dorvonor.app.App
import com.dorvonor.app.StandIn
import com.dorvonor.app.splash.SplashContract
import io.socket.client.Manager
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.net.URI
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** At launch a guest's pusher props reach the socket through SplashPresenter: it authorises and subscribes to football. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuestPushTest {
    private val standIn = StandIn()

    @After
    fun tearDown() {
        // Clears the static service and its pusher data so that later tests in this JVM start
        // without them.
        App.subscriptionStateService?.pusherData = null
        App.subscriptionStateService = null
        standIn.stop()
    }

    @Test
    fun aGuestsSocketAuthorisesAndSubscribes() {
        val sent = ArrayList<String>()
        // The overridden connected and emit mean nothing reaches the address; each emit is
        // recorded as the event name followed by its joined arguments.
        val socket = object : Socket(Manager(URI("http://127.0.0.1:1")), "/", Manager.Options()) {
            override fun connected() = true
            override fun emit(event: String, vararg args: Any?): Emitter = also { synchronized(sent) { sent += "$event ${args.joinToString()}" } }
        }
        // Resets the singleton's flag so the auth step is not treated as already done.
        WebSocketConnection.getInstance().isAuthDataSent = false
        App.subscriptionStateService = SubscriptionStateService(socket, object : DeviceStateListener {
            override fun onSubscriptionStateChanged() {}
            override fun onDeviceUnbind() {}
        }).apply { pusherData = null; connect() }
        FootballRealTimeService(socket).connect()
        var home = false
        standIn.koin.get<SplashContract.Presenter>().apply {
            onAttach(object : SplashContract.View {
                override fun navigateTo(direction: NavDirections) { home = true }
            })
            checkAuthorizationState(RuntimeEnvironment.getApplication())
        }
        standIn.await("home") { home.takeIf { it } }
        // Locks sent while copying, since emits arrive from other threads.
        val said = standIn.await("subscriptions") { synchronized(sent) { sent.toList().takeIf { it.size >= 3 } } }
        // The first emit must be auth with a JSON payload whose first field is key.
        assertTrue(said.toString(), said.first().startsWith("auth {\"key\":"))
        assertTrue(said.toString(), said.containsAll(listOf("subscribeTo update", "subscribeTo football")))
    }
}
