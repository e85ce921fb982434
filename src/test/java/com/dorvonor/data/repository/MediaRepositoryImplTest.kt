/*
 * Runs MediaRepositoryImpl against a MockWebServer through the real MediaApi and mapper. One test
 * maps a full media answer and checks the request path. The other drives notifyCheck, which
 * reports through a callback rather than a return value. The callback outcomes go into a blocking
 * queue that is polled with a five-second timeout, so the test waits for a result that may arrive
 * on another thread and gets null if none comes.
 */
package com.dorvonor.data.repository

import com.dorvonor.data.datasource.remote.api.MediaApi
import com.dorvonor.data.mapper.MediaEntityFromRetrofitMapper
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.repository.MediaRepository
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class MediaRepositoryImplTest {
    private val server = MockWebServer().apply { start() }
    private val repository = MediaRepositoryImpl(
        Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build()
            .create(MediaApi::class.java),
        MediaEntityFromRetrofitMapper()
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun mediaAnswerBecomesThePlayableEntity() = runBlocking {
        // Two addresses, one DASH and one HLS; defaultUrl is expected to be the HLS one.
        server.enqueue(MockResponse().setBody("""{"result":{"kind":"media","media":{"id":"42",
            "urls":[{"address":"http://127.0.0.1/42.mpd","audio":1,"quality":"auto","type":"dash"},
                    {"address":"http://127.0.0.1/42.m3u8","audio":1,"quality":"auto","type":"hls"}],
            "audio":[{"default":true,"lang":{"alias":"ukr","id":1,"title":"Ukrainian"},"track":1}],
            "subtitles":[{"id":3,"lang":{"alias":"eng","id":2,"title":"English"},"url":"http://127.0.0.1/42.vtt"}],
            "drm":{"token":"t","type":"widevine"},"ads":{"adsUrl":"http://127.0.0.1/vast"},
            "va":{"host":"http://127.0.0.1/va","interval":30,"port":80,"uniqid":"u1"},"rewind":true,"position":120}}}"""))
        val media = (repository.getMedia("42") as Success).payload
        // takeRequest gives the first recorded request, showing that the id goes into the path
        // under /api/v3/media/.
        assertEquals("/api/v3/media/42", server.takeRequest().path)
        assertEquals("http://127.0.0.1/42.m3u8", media.defaultUrl)
        assertEquals("ukr", media.audio?.single()?.lang?.alias)
        assertEquals("http://127.0.0.1/42.vtt", media.subtitles?.single()?.url)
        assertEquals("widevine", media.drm?.type)
        // The JSON key adsUrl is read back through the entity's ads_url property.
        assertEquals("http://127.0.0.1/vast", media.ads?.ads_url)
        assertEquals(30, media.va?.interval)
        assertEquals(120L, media.position)
    }

    @Test
    fun sessionCheckPassesOnlyWhileTheStatisticsHostAgrees() = runBlocking {
        val outcomes = LinkedBlockingQueue<String>()
        val callback = object : MediaRepository.StatisticCallback {
            override fun onSuccess() { outcomes.add("success") }
            override fun onFailure() { outcomes.add("failure") }
        }
        // The first check gets a 200, the second a 403. The arguments are the same, so only the
        // status code turns success into failure.
        server.enqueue(MockResponse().setBody("{}"))
        server.enqueue(MockResponse().setResponseCode(403).setBody("{}"))
        val host = server.url("/va").toString()
        repository.notifyCheck(host, "u1", 0, callback)
        assertEquals("success", outcomes.poll(5, TimeUnit.SECONDS))
        // The host's own path /va is kept with check appended, and uniqid and position become
        // query parameters.
        assertEquals("/va/check?uniqid=u1&position=0", server.takeRequest().path)
        repository.notifyCheck(host, "u1", 0, callback)
        assertEquals("failure", outcomes.poll(5, TimeUnit.SECONDS))
    }
}
