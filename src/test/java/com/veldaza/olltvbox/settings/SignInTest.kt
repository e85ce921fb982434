/*
 * Logs in through UserService synchronously, first with a wrong password and then with the right
 * one. It then runs Authorizator.checkAuth and pumps the main looper until a callback reports
 * which thread it ran on.
 */
package com.veldaza.olltvbox.settings

import android.os.Looper
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.rest.ApiParamsHolder
import com.veldaza.olltvbox.rest.Authorizator
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.UserService
import com.veldaza.olltvbox.rest.entity.user.AuthStatus
import com.veldaza.olltvbox.start.OldVersionTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Sign-in by e-mail and password: a wrong password is refused, the right one authorizes the device, on the main thread. */
class SignInTest : OldVersionTest() {
    @Test
    fun aWrongPasswordIsRefusedAndTheRightOneAuthorizesTheDevice() {
        ApiParamsHolder.getHolder().setAndroidId("SIGNIN1")
        val users = ServiceGenerator.createService(UserService::class.java)
        // execute() runs on the test thread. A refused login still returns a body, with no userId
        // but a message; a missing body fails the !! with a NullPointerException.
        val wrong = users.login("viewer@example.com", "secret8").execute().body()!!
        assertTrue(wrong.userId.isNullOrEmpty())
        assertFalse(wrong.message.isNullOrEmpty())
        // The call is built but not yet executed, so its request can be inspected first.
        val right = users.login("viewer@example.com", "secret7")
        // The password goes in the request's body, never in its address.
        assertFalse(right.request().url().toString().contains("secret7"))
        assertFalse(right.execute().body()!!.userId.isNullOrEmpty())

        var onMain: Boolean? = null
        Authorizator.checkAuth(RuntimeEnvironment.getApplication(), object : Authorizator.AuthCallback {
            override fun onAuthorizationSuccess(authStatus: AuthStatus) { onMain = Looper.myLooper() == Looper.getMainLooper() }
            override fun onAuthorizationFailure() { onMain = false }
        })
        // This runs up to 100 rounds of a 50 ms sleep followed by a main-looper idle, about 5 s in
        // all, so a callback posted to the main thread gets to run. If none fires, onMain stays
        // null and the next check fails.
        for (i in 0 until 100) if (onMain == null) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(onMain == true)
        assertTrue(OllTvApplication.authHolder!!.isAuthorized)
    }
}
