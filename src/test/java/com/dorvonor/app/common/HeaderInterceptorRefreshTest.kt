/*
 * Drives AuthInteractor against the stub server from StandIn's Koin graph. It expires every token
 * the server has issued, twice in a row, and after each loadAuthInfo call it reads the access
 * token saved in PrefsDataSource.
 */
package com.dorvonor.app.common

import android.app.Application
import com.dorvonor.app.StandIn
import com.dorvonor.data.datasource.local.preference.PrefsDataSource
import com.dorvonor.domain.interactor.AuthInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** HeaderInterceptor: every 419 refreshes the token once and the request goes again with the new one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeaderInterceptorRefreshTest {
    private val standIn = StandIn()

    @After
    fun tearDown() {
        standIn.stop()
    }

    @Test
    fun twoExpiriesInARowAreBothRefreshed() = runBlocking(Dispatchers.IO) {
        val auth = standIn.koin.get<AuthInteractor>()
        val prefs = standIn.koin.get<PrefsDataSource>()
        auth.getAccessToken()
        val tokens = mutableListOf(prefs.token!!.access)
        repeat(2) {
            // Locked on the state object so the change does not interleave with other code
            // synchronized on it. Setting expires to 0 marks every token issued so far as expired.
            synchronized(standIn.server.state) { standIn.server.state.tokens.values.forEach { it.expires = 0 } }
            assertNull(auth.loadAuthInfo())
            tokens += prefs.token!!.access
        }
        // One initial token plus one per round: three distinct values show that neither refresh
        // kept an old token.
        assertEquals(3, tokens.distinct().size)
    }
}
