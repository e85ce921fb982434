package com.dorvonor.app.subscription

import android.app.Activity
import android.os.Looper
import com.dorvonor.app.common.payment.AESUtil
import com.dorvonor.app.main.MainActivity
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.interactor.ProfileInteractor
import com.dorvonor.domain.model.request.LoginRequest
import com.dorvonor.start.Screen
import com.dorvonor.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Buying a subscription from "Підписки" as a signed-in user with a saved card: the stand-in bills unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SubscriptionPurchaseTest {

    companion object {
        private var server: StubServer? = null

        @BeforeClass @JvmStatic
        fun startServer() {
            server = Screen.startServer()
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.stop()
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun tariffCardAndPayOnTheListEndInTheFailedPayment() {
        // The 3-month tariff costs 249.50 here: a price with cents still gives its saving.
        server!!.state.data.getAsJsonArray("subscriptions")[0].asJsonObject
            .getAsJsonArray("tariffs")[1].asJsonObject.addProperty("price", "249.50")
        Screen.beTelevision(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        var activity: Activity = controller.get()
        Screen.settle(activity)
        signInWithACard()

        keys(activity, "DPAD_UP", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER")
        assertTrue(dialog(activity).toString(), dialog(activity).containsAll(listOf("Кіно+", "99", "Оформити")))
        // The card opens the payment and its tariff dialog; choosing a tariff comes back to the payment.
        keys(activity, "DPAD_CENTER")
        // (99 - 249 / 3) * 100 / 99 in whole hryvnias.
        assertTrue(dialog(activity).toString(), dialog(activity).containsAll(listOf("Оберіть тариф", "Вигода 16%")))
        // The payment and tariff dialogs come back when the activity is recreated.
        controller.recreate()
        activity = controller.get()
        Screen.settle(activity)
        assertTrue(dialog(activity).toString(), dialog(activity).contains("Оберіть тариф"))
        keys(activity, "DPAD_CENTER")
        val payment = dialog(activity)
        assertTrue(payment.toString(), payment.containsAll(listOf("Кіно+", "Оформити")))
        // The stand-in's mask shows as the card's last digits.
        assertTrue(payment.toString(), payment.any { it.matches(Regex("\\*\\* \\*{4} \\*{4} \\d{4}")) })
        assertTrue(payment.toString(), payment.any { it.startsWith("0") && it.endsWith("грн") })
        // "Оформити" pays through PayingFragment, which polls the payment until it fails.
        keys(activity, "DPAD_DOWN", "DPAD_CENTER")
        awaitText(activity, "Оплата не пройшла")
    }

    private fun signInWithACard() = runBlocking(kotlinx.coroutines.Dispatchers.IO) {
        val koin = GlobalContext.get()
        val auth = koin.get<AuthInteractor>()
        val phone = server!!.state.user.get("phone").asString
        auth.doLogin(LoginRequest(phone, null))
        auth.doLogin(LoginRequest(phone, server!!.state.smsCodes[phone]))
        auth.loadAuthInfo()
        val card = AESUtil.encrypt("{\"number\":\"4242424242424242\",\"date\":\"1230\",\"cvv\":\"123\"}")
        assertTrue(koin.get<ProfileInteractor>().addCard(card.data, card.key) is Success)
    }

    private fun keys(activity: Activity, vararg names: String) = names.forEach {
        Screen.press(activity, it)
        Screen.settle(activity)
    }

    private fun dialog(activity: Activity): List<String> =
        Screen.texts(Screen.topDialog(activity)!!.window!!.decorView)

    /** Runs the clock on until the text shows: the payment is polled every five seconds. */
    private fun awaitText(activity: Activity, text: String) {
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(50)
            if (dialog(activity).any { text in it }) return
        }
        throw AssertionError("no \"$text\" in ${dialog(activity)}")
    }
}
