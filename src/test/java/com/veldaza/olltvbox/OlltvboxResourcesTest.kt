/*
 * Checks that, under the Ukrainian qualifier with a plain Application, the older version's package
 * name, one of its own strings and a leanback layout id all resolve from the one resource table
 * this test runs with.
 */
package com.veldaza.olltvbox

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The older version runs on its own manifest and resource table, leanback's ids included. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "uk")
class OlltvboxResourcesTest {

    @Test
    fun leanbackAndTheOlderVersionReadItsOwnResourceTable() {
        val app = RuntimeEnvironment.getApplication()

        assertEquals("tv.oll.androidtv.box", app.packageName)
        assertEquals("Телебачення", app.getString(R.string.browse_title))
        // getResourceEntryName throws when the id is unknown to the table, so a leanback id
        // missing here fails the test.
        assertEquals("lb_vertical_grid_fragment",
                app.resources.getResourceEntryName(androidx.leanback.R.layout.lb_vertical_grid_fragment))
    }
}
