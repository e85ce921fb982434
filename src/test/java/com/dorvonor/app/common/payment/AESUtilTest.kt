package com.dorvonor.app.common.payment

import android.app.Application
import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Only the bank holds the private key, so the test checks the form of what is sent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AESUtilTest {

    @Test
    fun cardDataIsEncryptedWithAFreshKeyWrappedForTheBank() {
        val card = """{"number":"4111111111111111","month":"12","year":"30","cvv":"123","t":1}"""
        val first = AESUtil.encrypt(card)
        val second = AESUtil.encrypt(card)

        val data = Base64.decode(first.data, Base64.NO_WRAP)
        // the IV, then the cipher text padded to whole 16-byte blocks
        assertEquals(16 + (card.length / 16 + 1) * 16, data.size)
        assertFalse(String(data, Charsets.ISO_8859_1).contains("4111"))
        // one block of the bank's 4096-bit RSA key
        assertEquals(512, Base64.decode(first.key, Base64.NO_WRAP).size)
        assertNotEquals(first.key, second.key)
        assertNotEquals(first.data, second.data)
    }
}
