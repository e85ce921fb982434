package com.veldaza.olltvbox.settings

import android.os.Looper
import com.veldaza.olltvbox.ParentalProtectFragment
import com.veldaza.olltvbox.ParentalProtectManager
import com.veldaza.olltvbox.ParentalService
import com.veldaza.olltvbox.rest.ApiParamsHolder
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.VodService
import com.veldaza.olltvbox.start.OldVersionTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Parental control: an item put under protection is listed and gated by the PIN (a wrong one is
 * refused), the PIN is changed, and only the new one takes the item out of protection.
 */
class ParentalTest : OldVersionTest() {

    @Test
    fun aProtectedItemIsListedAndGatedByThePinWhichIsChanged() {
        launch()
        // The manager keeps the service made when it was first used in this JVM, by an earlier test against its own
        // (stopped) stand-in; a process of the program meets one server: it gets this one's.
        val field = ParentalProtectManager::class.java.getDeclaredField("parentalService")
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), ServiceGenerator.createService(ParentalService::class.java))
        ApiParamsHolder.getHolder().setAndroidId("PARENTAL1")
        val parental = ServiceGenerator.createService(ParentalService::class.java)
        val vod = ServiceGenerator.createService(VodService::class.java)
        var changed: Boolean? = null
        ParentalProtectManager.addItemToParentalProtect("502", object : ParentalProtectManager.ChangeParentalProtectCallback {
            override fun onProtectChanged(isChanged: Boolean, message: String?) { changed = isChanged }
        })
        for (i in 0 until 100) if (changed == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(true, changed)
        assertEquals(listOf("502"), vod.getVODUnderParentalProtect().execute().body()!!.items.map { it.id })

        // The gate: a protected item asks for the PIN before it opens; the wrong PIN is refused.
        val item = vod.getMovieCard("502").execute().body()!!
        var granted: Boolean? = null
        ParentalProtectManager.checkIfUnderParentalProtect(item, activity, object : ParentalProtectManager.ParentalAccessCallback {
            override fun onParentalAccess(isGranted: Boolean, message: String?) { granted = isGranted }
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(granted)
        val gate = activity.fragmentManager.findFragmentById(android.R.id.content) as ParentalProtectFragment
        val pin = gate.findActionById(0)
        fun enter(code: String) {
            pin.editDescription = code
            gate.onGuidedActionClicked(pin)
            for (i in 0 until 25) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        }
        enter("1111")
        assertNull(granted)
        enter("0000")
        assertEquals(true, granted)

        assertTrue(parental.changePassword("0000", "4321").execute().body()!!.isOk)
        assertFalse(parental.removeParentalProtect("502", "item", "0000").execute().body()!!.isOk)
        assertTrue(parental.removeParentalProtect("502", "item", "4321").execute().body()!!.isOk)
        assertTrue(vod.getVODUnderParentalProtect().execute().body()!!.items.isEmpty())
    }
}
