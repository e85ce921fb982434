/*
 * Checks the player's failure path. The card for film 501 is read from the server inherited from
 * OldVersionTest while that server is running. The server is then stopped, so the media request
 * PlaybackActivity makes as it starts cannot connect. The screen must then show both the playback
 * error and the retry label.
 */
package com.veldaza.olltvbox.player

import android.content.Intent
import com.dorvonor.start.Screen
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.VodService
import com.veldaza.olltvbox.rest.entity.vod.MoviePlayerModel
import com.veldaza.olltvbox.start.OldVersionTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** A playback error: the stand-in gone before the film's media is asked for, the player shows the playback error with its retry button. */
class PlaybackErrorTest : OldVersionTest() {
    @Test
    fun aMediaRequestThatFailsShowsThePlaybackError() {
        val app = RuntimeEnvironment.getApplication()
        Screen.beTelevision(app)
        val item = ServiceGenerator.createService(VodService::class.java).getMovieCard("501").execute().body()!!
        // Stopping after the card is read, but before the activity is built, makes only the
        // player's own request fail.
        server!!.stop()
        val intent = Intent(app, PlaybackActivity::class.java).putExtra("extras", MoviePlayerModel(item, false))
        val activity = Robolectric.buildActivity(PlaybackActivity::class.java, intent).setup().get()
        Screen.settle(activity)
        val texts = Screen.texts(activity.window.decorView)
        // Both strings are read from resources, so the check follows the configured locale and not
        // fixed text.
        assertTrue(texts.toString(), texts.containsAll(listOf(app.getString(R.string.playback_error), app.getString(R.string.str_retry))))
    }
}
