package com.veldaza.olltvbox.ui.unbind

import android.os.Looper
import android.widget.Button
import com.dorvonor.app.socket.WebSocketConnection
import com.dorvonor.stubserver.StubServer
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.Authorizator
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.UserService
import com.veldaza.olltvbox.rest.entity.user.AuthStatus
import com.veldaza.olltvbox.start.StartOldVersion
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A device signed in by e-mail authorises its push socket; removed from another device, it shows UnbindDeviceActivity, then the main menu anew. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class UnbindByPushTest {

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
            OllTvApplication.subscriptionStateService?.pusherData = null
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.stop()
        }
    }

    @Test
    fun aDeviceRemovedElsewhereShowsTheUnbindScreenThenTheMainMenu() {
        val stack = mutableListOf(StartOldVersion.launch())
        StartOldVersion.follow(stack)
        var authorised = false
        OllTvApplication.socket!!.on("authSuccess") { authorised = true }
        ServiceGenerator.createService(UserService::class.java).login("viewer@example.com", "secret7").execute()
        Authorizator.checkAuth(RuntimeEnvironment.getApplication(), object : Authorizator.AuthCallback {
            override fun onAuthorizationSuccess(authStatus: AuthStatus) {}
            override fun onAuthorizationFailure() {}
        })
        for (i in 0 until 200) if (!authorised) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(authorised)

        server!!.old.unbindNewest()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        for (i in 0 until 200) if (app.peekNextStartedActivity() == null) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        var activity = StartOldVersion.follow(stack)!!
        assertEquals("UnbindDeviceActivity", activity.javaClass.simpleName)

        activity.findViewById<Button>(R.id.btn_device_unbind)!!.performClick()
        for (i in 0 until 200) if (app.peekNextStartedActivity() == null) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        activity = StartOldVersion.follow(stack)!!
        assertEquals("MainActivity", activity.javaClass.simpleName)
        assertEquals(listOf(activity), stack.map { it.get() })
    }
}
