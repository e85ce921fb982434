/*
 * Checks the older version's request and item rules through its own classes. The first test points
 * UserService at a local HttpServer that records each request's raw query and User-Agent and
 * answers {}. It then makes two logout calls, under the Ukrainian and then the Russian language
 * code. The second test parses an item whose flags are numbers and copies it through a Parcel.
 */
package com.veldaza.olltvbox.rest

import android.app.Application
import android.os.Parcel
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/** The rules every request and item of the older version rests on, through its own classes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RequestRulesTest {

    @Test
    fun everyRequestCarriesTheDeviceAndTheApisLanguageCode() {
        val queries = mutableListOf<String>()
        val agents = mutableListOf<String>()
        // Port 0 takes any free port, and a backlog of 0 uses the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // execute() is synchronous, so each request has been recorded before the next call is
        // made.
        server.createContext("/") { exchange ->
            queries.add(exchange.requestURI.rawQuery)
            agents.add(exchange.requestHeaders.getFirst("User-Agent"))
            val body = "{}".toByteArray()
            // The content length must be sent before the body is written, and {} is enough for the
            // call to parse.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val service = ServiceGenerator.createService(UserService::class.java, "http://127.0.0.1:${server.address.port}/smartAPI/")
            // The android id set here goes out as serial_number, as the query check below expects.
            ApiParamsHolder.getHolder().setAndroidId("A1")
            // The language code is read for each request: UKRAINIAN_CODE goes out as lang=ua, and
            // RUSSIAN_CODE as lang=ru.
            ApiParamsHolder.getHolder().languageCode = ApiParamsHolder.UKRAINIAN_CODE
            service.logout().execute()
            ApiParamsHolder.getHolder().languageCode = ApiParamsHolder.RUSSIAN_CODE
            service.logout().execute()
        } finally {
            // Runs in finally, so the server stops even when a call throws; the delay of 0 does
            // not wait for open exchanges.
            server.stop(0)
        }

        // The two device parameters must be next to each other and in this order.
        assertTrue(queries[0], queries[0].contains("serial_number=A1&device_type=android_box"))
        assertTrue(queries[0], queries[0].contains("lang=ua"))
        assertTrue(queries[1], queries[1].contains("lang=ru"))
        assertEquals("OllAndroid", agents[0])
    }

    @Test
    fun favouriteAndParentalFlagsArriveAsNumbersAndSurviveAParcel() {
        // The flags arrive as 1 and 0, and the entity must read them as true and false.
        val item = Gson().fromJson("""{"id":"7","is_favorite":1,"under_parental_protect":0}""", VodItemEntity::class.java)
        assertTrue(item.isFavorite)
        assertFalse(item.isUnderParentalProtect)

        // Changed after parsing, so the parcel carries a value the JSON did not hold.
        item.isUnderParentalProtect = true
        val parcel = Parcel.obtain()
        item.writeToParcel(parcel, 0)
        // The position must be rewound before reading; otherwise CREATOR would start at the end of
        // the written data.
        parcel.setDataPosition(0)
        val copy = VodItemEntity.CREATOR.createFromParcel(parcel)
        assertTrue(copy.isFavorite)
        assertTrue(copy.isUnderParentalProtect)
    }
}
