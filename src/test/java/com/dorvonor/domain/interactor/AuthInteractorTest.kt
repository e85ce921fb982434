/*
 * Builds AuthInteractor over dynamic proxies of AuthRepository and ProfileRepository. The auth
 * proxy records each called method's name in calls and answers only getLocalToken, getAccessToken
 * and refreshToken. jwt() makes a token whose payload carries an exp a given number of seconds
 * from now, placing it below or above the one-hour line checkToken is expected to use. The
 * recorded names show which path checkToken took.
 */
package com.dorvonor.domain.interactor

import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.JwtToken
import com.dorvonor.domain.repository.AuthRepository
import com.dorvonor.domain.repository.ProfileRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.lang.reflect.Proxy
import java.util.Base64

/** AuthInteractor.checkToken: request a token, refresh it, or keep it, by the JWT's exp. */
class AuthInteractorTest {

    /**
     * Shared by the proxy and the assertions; JUnit makes a new instance for each test, so each
     * test starts with an empty list.
     */
    private val calls = mutableListOf<String>()

    private fun jwt(expiresInSeconds: Long): String {
        // exp is in Unix seconds: at 1,000,000 s now and expiresInSeconds 600, exp is 1,000,600.
        val exp = System.currentTimeMillis() / 1000 + expiresInSeconds
        // URL-safe Base64 without padding, the encoding JWT segments use; the third segment is a
        // literal word.
        val payload = Base64.getUrlEncoder().withoutPadding().encodeToString("{\"exp\":$exp}".toByteArray())
        return "eyJhbGciOiJIUzI1NiJ9.$payload.signature"
    }

    private fun interactor(stored: JwtToken?): AuthInteractor {
        val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, method, args ->
            calls += method.name
            // Every other method returns null.
            when (method.name) {
                "getLocalToken" -> stored
                "getAccessToken" -> Success(JwtToken("new-access", "new-refresh"))
                "refreshToken" -> Success(JwtToken("refreshed-from-" + args[0], null))
                else -> null
            }
        } as AuthRepository
        val profile = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ProfileRepository::class.java)) { _, _, _ -> null } as ProfileRepository
        return AuthInteractor(repository, profile)
    }

    @Test
    fun withoutStoredTokenANewOneIsRequested() = runBlocking {
        val result = interactor(null).checkToken() as Success
        assertEquals("new-access", result.payload.access)
        assertEquals(listOf("getLocalToken", "getAccessToken"), calls)
    }

    @Test
    fun tokenExpiringWithinAnHourIsRefreshedWithTheStoredRefreshToken() = runBlocking {
        val result = interactor(JwtToken(jwt(600), "stored-refresh")).checkToken() as Success
        assertEquals("refreshed-from-stored-refresh", result.payload.access)
        assertEquals("refreshToken", calls.last())
    }

    @Test
    fun tokenValidForMoreThanAnHourIsKept() = runBlocking {
        // 7200 s is beyond the hour, so checkToken returns null and only the local token is read.
        assertNull(interactor(JwtToken(jwt(7200), "stored-refresh")).checkToken())
        assertEquals(listOf("getLocalToken"), calls)
    }
}
