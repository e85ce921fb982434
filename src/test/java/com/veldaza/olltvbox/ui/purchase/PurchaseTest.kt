/*
 * Drives PurchaseActivity's bank-card form directly with a subscription extra, with HostTls
 * installed first so the HTTPS post can reach the test server. A month of 13 must give the
 * input-error toast and record no payment. With the month set to 12 the form posts, and the test
 * polls the main looper up to 100 times at 50 ms until the decline text appears on screen. The
 * server's payment log must then hold exactly one entry for amount 49 on subscription 1, marked
 * declined.
 */
package com.veldaza.olltvbox.ui.purchase

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import com.dorvonor.start.Screen
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.common.SubscriptionEntity
import com.veldaza.olltvbox.start.HostTls
import com.veldaza.olltvbox.start.OldVersionTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Purchase: the bank-card form refuses a wrong month, then posts the card over HTTPS and shows the unpaid billing's refusal. */
class PurchaseTest : OldVersionTest() {
    @Test
    fun aWrongMonthIsRefusedThenTheCardGoesOverHttpsAndThePaymentIsRefused() {
        HostTls.install()
        val intent = Intent(RuntimeEnvironment.getApplication(), PurchaseActivity::class.java).setAction(PurchaseActivity.ACTION_PURCHASE_PREM)
            .putExtra(PurchaseActivity.EXTRA_SUBS, SubscriptionEntity(1, 49, "Базовий", 1, 2592000, null))
        val activity = Robolectric.buildActivity(PurchaseActivity::class.java, intent).setup().get()
        fun type(id: Int, text: String) = activity.findViewById<EditText>(id)!!.setText(text)
        listOf(R.id.et_card_form_number_1, R.id.et_card_form_number_2, R.id.et_card_form_number_3, R.id.et_card_form_number_4).forEach { type(it, "4111") }
        type(R.id.et_card_form_month, "13")
        type(R.id.et_card_form_year, "30")
        type(R.id.et_card_form_cvv, "123")
        activity.findViewById<android.view.View>(R.id.btn_card_form_confirm)!!.performClick()
        assertEquals(activity.getString(R.string.str_data_input_error), ShadowToast.getTextOfLatestToast())
        // An empty log shows that the refused month stopped the form before any request was sent.
        assertTrue(server!!.old.state.payments.isEmpty())

        type(R.id.et_card_form_month, "12")
        activity.findViewById<android.view.View>(R.id.btn_card_form_confirm)!!.performClick()
        var texts = emptyList<String>()
        // The loop breaks as soon as the decline text is seen; the texts from the last round are
        // kept as the assertion's message.
        for (i in 0 until 100) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            texts = Screen.texts(activity.window.decorView)
            if (texts.any { it.contains("Платіж відхилено банком") }) break
        }
        assertTrue(texts.toString(), texts.any { it.contains("Платіж відхилено банком") })
        val payments = server!!.old.state.payments
        // endsWith skips the start of the entry, so only the amount, the subscription list and the
        // outcome are pinned.
        assertTrue(payments.toString(), payments.size == 1 && payments[0].endsWith(" amount 49 subs [1] -> declined"))
    }
}
