package com.veldaza.olltvbox.start

import android.app.Activity
import com.dorvonor.app.socket.WebSocketConnection
import com.dorvonor.start.Screen
import com.dorvonor.stubserver.StubServer
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.rest.Authorizator
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.UserService
import com.veldaza.olltvbox.rest.entity.user.AuthStatus
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The older version's tests against the stand-in server (started before each class, stopped after it):
 * launch() starts the program as StartOldVersion does, keys(...) presses keys and follows the screen each brings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
abstract class OldVersionTest {

    companion object {
        var server: StubServer? = null

        @BeforeClass @JvmStatic
        fun startStandIn() { server = StartOldVersion.startServer() }

        @AfterClass @JvmStatic
        fun stopStandIn() { server?.stop() }

        /** The push socket is shared in this JVM: an earlier test's points at its own (stopped) stand-in. */
        fun resetSocket() {
            (WebSocketConnection::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.get(null) as WebSocketConnection?)?.let {
                WebSocketConnection::class.java.getDeclaredField("socket").apply { isAccessible = true }.set(it, null)
                it.isAuthDataSent = false
            }
            OllTvApplication.socket = null
            OllTvApplication.footballRealTimeService = null
            OllTvApplication.subscriptionStateService?.pusherData = null
        }
    }

    /** The program's activities as the user sees them, and the one on top. */
    val stack = mutableListOf<ActivityController<Activity>>()
    lateinit var activity: Activity

    /** Launches the launcher activity and follows it to the screen it shows. */
    fun launch() {
        stack += StartOldVersion.launch()
        activity = StartOldVersion.follow(stack)!!
    }

    /** Presses the keys in turn, following the screen after each. */
    fun keys(vararg keys: String) = keys.forEach { key ->
        Screen.press(activity, key)
        activity = StartOldVersion.follow(stack)!!
    }

    /** Signs in by e-mail and checks the authorization, as the sign-in screen does. */
    fun signIn() {
        ServiceGenerator.createService(UserService::class.java).login("viewer@example.com", "secret7").execute()
        Authorizator.checkAuth(RuntimeEnvironment.getApplication(), object : Authorizator.AuthCallback {
            override fun onAuthorizationSuccess(authStatus: AuthStatus) {}
            override fun onAuthorizationFailure() {}
        })
    }
}
