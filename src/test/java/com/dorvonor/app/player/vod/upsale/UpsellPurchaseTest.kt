package com.dorvonor.app.player.vod.upsale

import android.app.Activity
import android.os.Looper
import com.dorvonor.app.common.payment.AESUtil
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.ui.auth.login.AuthFragment
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.interactor.ProfileInteractor
import com.dorvonor.domain.model.request.LoginRequest
import com.dorvonor.start.Screen
import com.dorvonor.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The upsell of a paid film ("Дивитися" on its details) for a signed-in user with a saved card, and of a
 * paid channel for a guest who signs in on the way: the stand-in bills unpaid. The upsale is one
 * instance for the process and keeps the stand-in and sign-in of the test that first opens it, so the
 * tests share one stand-in and run by name, the guest's first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UpsellPurchaseTest {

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
    fun paidFilmsUpsellPaysWithTheChosenTariffAndEndsInTheFailedPayment() {
        Screen.beTelevision(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.settle(activity)
        signInWithACard()
        server!!.state.data.getAsJsonArray("subscriptions")[0].asJsonObject
            .getAsJsonArray("tariffs")[1].asJsonObject.addProperty("price", "249.50")

        // "Код доступу" in "Нові фільми" is in the subscription Кіно+; its media is refused, so the player offers it.
        keys(activity, "DPAD_DOWN", "DPAD_CENTER", "DPAD_DOWN", "DPAD_UP", "DPAD_CENTER")
        // The 3-month tariff's saving is against the monthly price: 249.50 грн (a price with cents, counted
        // as 249) for 3 months of 99 грн.
        assertTrue(dialog(activity).toString(), dialog(activity).containsAll(listOf("Оберіть тариф", "Вигода 16%")))
        keys(activity, "DPAD_CENTER")
        val upsale = dialog(activity)
        assertTrue(upsale.toString(), upsale.containsAll(listOf("Код доступу", "Оформити")))
        assertTrue(upsale.toString(), upsale.any { it.matches(Regex("\\*\\* \\*{4} \\*{4} \\d{4}")) })
        keys(activity, "DPAD_DOWN", "DPAD_CENTER")
        awaitText(activity, "Оплата не пройшла")
        // "Повернутися" closes the result, which the upsale would otherwise keep for the next test.
        keys(activity, "DPAD_CENTER")
    }

    @Test
    fun aGuestSignsInFromAPaidChannelsUpsellThenPaysForIt() {
        Screen.beTelevision(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.settle(activity)
        // "ТБ", channel 2 "Кіноман" (in Кіно+), its upsell button, the first tariff: a guest gets the sign-in.
        val toTheUpsell = arrayOf("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER", "2", "DPAD_RIGHT", "DPAD_UP", "DPAD_CENTER", "DPAD_CENTER")
        keys(activity, "DPAD_UP", *toTheUpsell)
        signInWithACard()
        (activity.supportFragmentManager.findFragmentByTag(AuthFragment.TAG) as AuthFragment).navigateToHome(true, 1)
        Screen.settle(activity)
        assertEquals("homeFragment", Screen.destination(activity))
        // The channel's upsell asks the detail of the channel's id for its subscription: tariff and price.
        keys(activity, *toTheUpsell)
        val upsale = dialog(activity)
        assertTrue(upsale.toString(), upsale.containsAll(listOf("Кіноман", "99 грн", "Оформити")))
        keys(activity, "DPAD_DOWN", "DPAD_CENTER")
        awaitText(activity, "Оплата не пройшла")
        keys(activity, "DPAD_CENTER")
    }

    private fun signInWithACard() = runBlocking(kotlinx.coroutines.Dispatchers.IO) {
        val koin = GlobalContext.get()
        val auth = koin.get<AuthInteractor>()
        val phone = server!!.state.user.get("phone").asString
        // A new code at once, though the other test had one sent within the stand-in's pause.
        server!!.state.smsSentAt.clear()
        auth.doLogin(LoginRequest(phone, null))
        auth.doLogin(LoginRequest(phone, server!!.state.smsCodes[phone]))
        auth.loadAuthInfo()
        if (server!!.state.cards.isNotEmpty()) return@runBlocking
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
