package com.veldaza.olltvbox.ui.vod

import com.dorvonor.start.Screen
import com.veldaza.olltvbox.start.OldVersionTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Signed in, a series' Buy on its details opens the bank-card form for the price of its package. */
class DetailsBuyTest : OldVersionTest() {
    @Test
    fun theSeriesBuyOpensTheCardFormWithItsPackagesPrice() {
        signIn()
        launch()
        // "Фільми та серіали", past its premium and chips rows to the Amedia row: the series "Місто вночі", then its focused Buy.
        keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER")
        assertEquals("VodDetailsActivity", activity.javaClass.simpleName)
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("focus: ConstraintLayout \"Купити\""))
        keys("DPAD_CENTER")
        assertEquals("PurchaseActivity", activity.javaClass.simpleName)
        assertTrue(Screen.describe(activity), Screen.texts(activity.window.decorView).contains("До сплати: 99 грн"))
    }
}
