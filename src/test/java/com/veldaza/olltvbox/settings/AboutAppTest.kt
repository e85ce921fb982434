/*
 * Checks that AboutAppActivity, opened with the terms page type, puts the page fetched from the
 * server into its WebView. After setup, the main looper is idled so that posted work runs. The
 * last loadData call is then read through Robolectric's WebView shadow.
 */
package com.veldaza.olltvbox.settings

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.settings.login.view.AboutAppActivity
import com.veldaza.olltvbox.start.OldVersionTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** About and terms: AboutAppActivity loads the page its extra names from the server into its WebView. */
class AboutAppTest : OldVersionTest() {
    @Test
    fun theTermsPageIsLoadedIntoTheWebView() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AboutAppActivity::class.java)
            .putExtra(AboutAppActivity.EXTRA_PAGE_TYPE, AboutAppActivity.TYPE_TERMS)
        val activity = Robolectric.buildActivity(AboutAppActivity::class.java, intent).setup().get()
        // idle() runs only the tasks that are due now; without it, work posted to the main looper
        // would still be queued.
        shadowOf(Looper.getMainLooper()).idle()
        // If loadData has not been called, lastLoadData is null and page becomes empty, so the
        // assertion fails.
        val page = shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadData?.data.orEmpty()
        assertTrue(page, page.contains("<h1>Умови використання</h1>") && page.startsWith("<html>"))
    }
}
