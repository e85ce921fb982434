package com.veldaza.olltvbox.settings

import com.veldaza.olltvbox.rest.ApiParamsHolder
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.UserService
import com.veldaza.olltvbox.start.OldVersionTest
import com.veldaza.olltvbox.util.StringUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Registration by phone and restoring its password: each is confirmed by the SMS code, and then, as
 * CompleteRegistrationFragment and CompleteRecoverPassFragment do, the phone signs in with that code.
 */
class RegistrationTest : OldVersionTest() {
    @Test
    fun registeringAndRestoringByPhoneSignInWithTheSmsCode() {
        ApiParamsHolder.getHolder().setAndroidId("REGISTER1")
        val users = ServiceGenerator.createService(UserService::class.java)
        // The number is normalized once, so every request uses the same form of it.
        val phone = StringUtils.normalizePhoneNumber("0671112233")
        assertTrue(users.register(phone).execute().body()!!.isOk)
        assertFalse(users.confirmRegistration(phone, "0000").execute().body()!!.isOk)
        // lastSms holds only the latest code sent, so it is read straight after the request that
        // sent it.
        val code = server!!.old.state.lastSms
        assertTrue(users.confirmRegistration(phone, code).execute().body()!!.isOk)
        assertFalse(users.login(phone, code).execute().body()!!.userId.isNullOrEmpty())

        assertTrue(users.restorePassByPhoneNumber(phone).execute().body()!!.isOk)
        // Read again, because the restore request replaced the registration code.
        val restore = server!!.old.state.lastSms
        assertFalse(users.confirmPhonePasswordRestore(phone, restore).execute().body()!!.hasErrors())
        // An empty user id here means the old registration code now fails to sign in.
        assertTrue(users.login(phone, code).execute().body()!!.userId.isNullOrEmpty())
        assertFalse(users.login(phone, restore).execute().body()!!.userId.isNullOrEmpty())
    }
}
