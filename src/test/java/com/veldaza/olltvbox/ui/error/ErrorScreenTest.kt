package com.veldaza.olltvbox.ui.error

import android.widget.TextView
import com.dorvonor.start.Screen
import com.dorvonor.stubserver.StubServer
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.start.StartOldVersion
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Without a network a section shows the error screen (ErrorFragment) with its retry; back online, the retry loads the section. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class ErrorScreenTest {

    companion object {
        private var server: StubServer? = null

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StartOldVersion.startServer()
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.stop()
        }
    }

    @Test
    fun offlineTheSectionShowsTheErrorAndItsRetryLoadsItOnline() {
        val stack = mutableListOf(StartOldVersion.launch())
        var activity = StartOldVersion.follow(stack)!!
        StartOldVersion.network(false)
        Screen.press(activity, "DPAD_DOWN")
        activity = StartOldVersion.follow(stack)!!
        var texts = Screen.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Немає підключення до інтернету", "Повторити")))

        StartOldVersion.network(true)
        activity.findViewById<TextView>(R.id.tv_error_btn)!!.performClick()
        activity = StartOldVersion.follow(stack)!!
        texts = Screen.texts(activity.window.decorView)
        assertFalse(texts.toString(), texts.contains("Повторити"))
        assertTrue(texts.toString(), texts.containsAll(listOf("Перший", "Новини 24")))
    }
}
