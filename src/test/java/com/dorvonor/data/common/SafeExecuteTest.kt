/*
 * Checks safeExecute and executeForString against a MockWebServer through real Retrofit interfaces
 * with Gson conversion. Each test queues its answers before the call, and the server hands them
 * out in order, one per request. login() calls AuthApi.doLogin and maps the result with the JWT
 * token mapper, so the success and failure cases share one path. failWith queues one response and
 * unwraps the Failure's ErrorModel; the cast throws ClassCastException if the call succeeded
 * instead.
 */
package com.dorvonor.data.common

import com.dorvonor.data.datasource.remote.api.AuthApi
import com.dorvonor.data.datasource.remote.api.TvApi
import com.dorvonor.data.mapper.AuthEntityFromRetrofitMapper
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.ErrorStatus
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class SafeExecuteTest {
    /**
     * start() in the initializer gives each test instance its own server, bound before Retrofit
     * reads its URL; tearDown shuts it down.
     */
    private val server = MockWebServer().apply { start() }
    private val retrofit = Retrofit.Builder().baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val api = retrofit.create(AuthApi::class.java)

    @After
    fun tearDown() = server.shutdown()

    private fun login() =
        safeExecute(api.doLogin("380501234567", "1234"), AuthEntityFromRetrofitMapper().mapJwtTokenResponse())

    private fun failWith(code: Int, body: String): ErrorModel {
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))
        return (login() as Failure).error
    }

    @Test
    fun successMapsTheEnvelopeAndKeepsTheHttpCode() {
        // 201 rather than 200 shows that Success carries the HTTP code received, not a fixed one.
        server.enqueue(MockResponse().setResponseCode(201).setBody("""{"result":{"jwt":{"access":"a1","refresh":"r1"}}}"""))
        val result = login() as Success
        assertEquals(201, result.code)
        assertEquals("a1", result.payload.accessToken)
        assertEquals("r1", result.payload.refreshToken)
    }

    @Test
    fun envelopeErrorsMapByTheirCode() {
        // Each entry queues one response, which the login in the same iteration consumes. 418 is
        // expected to become BadResponse, while for every code the envelope's code and message
        // come through unchanged.
        mapOf(
            401 to ErrorStatus.Unauthorized, 403 to ErrorStatus.Forbidden, 404 to ErrorStatus.NotFound,
            422 to ErrorStatus.ValidationFailed, 500 to ErrorStatus.ServerError,
            501 to ErrorStatus.LocationRestriction, 418 to ErrorStatus.BadResponse
        ).forEach { (code, status) ->
            val error = failWith(code, """{"result":{"error":{"code":$code,"message":"m$code"}}}""")
            assertEquals(status, error.status)
            assertEquals(code, error.code)
            assertEquals("m$code", error.message)
        }
    }

    @Test
    fun tooManyRequestsCarriesTheFirstDetailTimeout() {
        // The timeout is taken from the first entry of details and is expected as a Long: 60 gives
        // 60L.
        val error = failWith(429, """{"result":{"error":{"code":429,"message":"wait","details":[{"timeout":60}]}}}""")
        assertEquals(ErrorStatus.Timeout, error.status)
        assertEquals(60L, error.timeout)
    }

    @Test
    fun errorWithoutEnvelopeMapsByHttpCode() {
        // Neither body is a JSON envelope, so the status can only come from the HTTP code: 403
        // gives Forbidden, 502 gives BadResponse.
        assertEquals(ErrorStatus.Forbidden, failWith(403, "Forbidden").status)
        assertEquals(ErrorStatus.BadResponse, failWith(502, "<html></html>").status)
    }

    @Test
    fun networkFailureIsNoConnection() {
        // DISCONNECT_AT_START closes the connection before any response, so the call fails with an
        // IOException and has no HTTP code.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        assertEquals(ErrorStatus.NoConnection, (login() as Failure).error.status)
    }

    @Test
    fun executeForStringGivesTheBodyOrNull() {
        val tv = retrofit.create(TvApi::class.java)
        // The body comes back as the raw string; a 500 answer gives null instead of an error
        // model.
        server.enqueue(MockResponse().setBody("http://127.0.0.1/ts.m3u8"))
        assertEquals("http://127.0.0.1/ts.m3u8", executeForString(tv.loadTimeShiftUrl(server.url("/ts").toString())))
        server.enqueue(MockResponse().setResponseCode(500))
        assertNull(executeForString(tv.loadTimeShiftUrl(server.url("/ts").toString())))
    }
}
