/*
 * Checks the push-driven unbind flow on a fresh socket. The test listens for the socket's
 * authSuccess event, signs in and waits until the event fires, then has the server unbind the
 * newest device. It waits for the app to start an activity and follows it on the test's stack to
 * UnbindDeviceActivity. It then presses that screen's button and follows the next start to
 * MainActivity, which must be the only activity left.
 */
package com.veldaza.olltvbox.ui.unbind

import android.os.Looper
import android.widget.Button
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.start.OldVersionTest
import com.veldaza.olltvbox.start.StartOldVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A device signed in by e-mail authorises its push socket; removed from another device, it shows UnbindDeviceActivity, then the main menu anew. */
class UnbindByPushTest : OldVersionTest() {
    companion object {
        @BeforeClass @JvmStatic
        fun freshSocket() = OldVersionTest.resetSocket()
    }

    @Test
    fun aDeviceRemovedElsewhereShowsTheUnbindScreenThenTheMainMenu() {
        launch()
        var authorised = false
        OllTvApplication.socket!!.on("authSuccess") { authorised = true }
        signIn()
        // Each poll sleeps 50 ms and idles the main looper; once authorised turns true, the
        // remaining iterations do nothing.
        for (i in 0 until 200) if (!authorised) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(authorised)

        server!!.old.unbindNewest()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // peekNextStartedActivity only looks and leaves the started intent in place for follow on
        // the next step.
        for (i in 0 until 200) if (app.peekNextStartedActivity() == null) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        activity = StartOldVersion.follow(stack)!!
        assertEquals("UnbindDeviceActivity", activity.javaClass.simpleName)

        activity.findViewById<Button>(R.id.btn_device_unbind)!!.performClick()
        for (i in 0 until 200) if (app.peekNextStartedActivity() == null) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        activity = StartOldVersion.follow(stack)!!
        assertEquals("MainActivity", activity.javaClass.simpleName)
        // The stack must hold MainActivity alone, so neither the unbind screen nor the first
        // activity remains.
        assertEquals(listOf(activity), stack.map { it.get() })
    }
}
