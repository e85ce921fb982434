/*
 * Takes the device's network down after the main menu has loaded, then opens a section to get the
 * error screen and its retry. It then brings the network back, clicks retry, and checks that the
 * section's channels replace the error.
 */
package com.veldaza.olltvbox.ui.error

import android.widget.TextView
import com.dorvonor.start.Screen
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.start.OldVersionTest
import com.veldaza.olltvbox.start.StartOldVersion
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Without a network a section shows the error screen (ErrorFragment) with its retry; back online, the retry loads the section. */
class ErrorScreenTest : OldVersionTest() {
    @Test
    fun offlineTheSectionShowsTheErrorAndItsRetryLoadsItOnline() {
        launch()
        StartOldVersion.network(false)
        keys("DPAD_DOWN")
        var texts = Screen.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Немає підключення до інтернету", "Повторити")))

        StartOldVersion.network(true)
        activity.findViewById<TextView>(R.id.tv_error_btn)!!.performClick()
        // follow settles the screen the click brings and takes up any activity started or
        // finished, so the texts read next are those of the top activity.
        activity = StartOldVersion.follow(stack)!!
        texts = Screen.texts(activity.window.decorView)
        assertFalse(texts.toString(), texts.contains("Повторити"))
        assertTrue(texts.toString(), texts.containsAll(listOf("Перший", "Новини 24")))
    }
}
