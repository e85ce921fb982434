package com.veldaza.olltvbox.ui.purchase

import com.dorvonor.start.Screen
import com.veldaza.olltvbox.start.OldVersionTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Purchase info: signed in, the unpaid live match opens PurchaseActivity naming the match and the package it needs. */
class PurchaseInfoTest : OldVersionTest() {
    @Test
    fun theLiveMatchNamesThePackageItNeeds() {
        launch()
        signIn()
        // The football page, its carousel's live match.
        keys(*Array(5) { "DPAD_DOWN" }, "DPAD_RIGHT", "DPAD_CENTER")
        assertEquals("PurchaseActivity", activity.javaClass.simpleName)
        val texts = Screen.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.contains("Матч «Карпатські леви - Портовики» доступний у пакеті «Футбол»"))
    }
}
