/*
 * Checks CacheRepository's two rules, using answers that Gson builds from small JSON strings. The
 * first ivi timestamp is kept and returned again even when a newer one is offered. The media for
 * the same id is taken from each new source.
 */
package com.veldaza.olltvbox.ivi

import android.app.Application
import com.google.gson.Gson
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Runs in the older version's surefire execution (its own resource APK and configuration).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CacheRepositoryTest {

    /**
     * The value sits under result, the shape the entity is parsed from.
     */
    private fun stamp(value: String) = Gson().fromJson("""{"result":"$value"}""", IviTimestampEntity::class.java)

    private fun media(title: String) = Gson().fromJson("""{"result":{"title":"$title"}}""", IviMediaEntity::class.java)

    @Test
    fun theIviTimestampIsReusedWhileMediaIsLoadedAnew() {
        val cache = CacheRepository(RuntimeEnvironment.getApplication())

        assertEquals("100", cache.getIviTimestamp(Observable.just(stamp("100"))).blockingFirst().timestamp)
        // The source offers 200, yet the first answer, 100, comes back, so the timestamp is served
        // from the cache.
        assertEquals("100", cache.getIviTimestamp(Observable.just(stamp("200"))).blockingFirst().timestamp)
        assertEquals("A", cache.getIviMedia(Observable.just(media("A")), "7").blockingFirst().title)
        // The id is 7 again, yet the title is B, so media is not reused from the earlier call.
        assertEquals("B", cache.getIviMedia(Observable.just(media("B")), "7").blockingFirst().title)
    }
}
