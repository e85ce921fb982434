package com.dorvonor.app.ui.profile

import android.os.Build
import android.view.View
import android.view.ViewGroup
import com.dorvonor.app.App
import com.dorvonor.app.R
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.ui.auth.login.AuthFragment
import com.dorvonor.app.view.menu.item.MenuItemView
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.model.request.RequestModelFactory
import com.dorvonor.start.Screen
import com.dorvonor.stubserver.State
import com.dorvonor.stubserver.StubServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The profile's panes, reached by keys from home after signing in as the stand-in's user: what
 * they show, where focus goes after a deletion, the parental PIN and age, log out, and the unbind
 * push reaching the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class ProfileScreensTest {
    private val server: StubServer = Screen.startServer()
    private lateinit var activity: MainActivity

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    private fun signedIn() {
        signIn()
        launch()
    }

    private fun signIn() {
        val phone = "+380501234567"
        runBlocking(Dispatchers.IO) {
            val auth = GlobalContext.get().get<AuthInteractor>()
            val requests = GlobalContext.get().get<RequestModelFactory>()
            auth.getAccessToken()
            auth.doLogin(requests.createLoginRequest(phone))
            auth.doLogin(requests.createLoginRequest(phone, server.lastSms()))
            auth.loadAuthInfo()
        }
    }

    private fun launch() {
        Screen.beTelevision(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.settle(activity)
    }

    private fun keys(names: String) = names.split(' ').forEach {
        Screen.press(activity, it)
        Screen.settle(activity)
    }

    /** From home: the profile entry, then the profile menu's item at index (0 user ... 6 log out). */
    private fun openProfileItem(index: Int) {
        val menu = activity.findViewById<ViewGroup>(R.id.menuItemsRight)!!
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { "Профіль" in Screen.name(it) }.requestFocus()
        keys("DPAD_CENTER" + " DPAD_DOWN".repeat(index + 1) + " DPAD_CENTER")
    }

    private fun texts() = Screen.texts(activity.window.decorView)

    private fun dialogTexts() = Screen.topDialog(activity)?.window?.decorView?.let { Screen.texts(it) }.orEmpty()

    private fun focus() = (Screen.topDialog(activity)?.window ?: activity.window).decorView.findFocus()

    @Test
    fun panesShowTheUserOneEntryForThisTvAndWholeLists() {
        signedIn()
        openProfileItem(0)
        assertTrue(texts().toString(), "Олена Коваленко" in texts())
        keys("DPAD_DOWN DPAD_DOWN DPAD_DOWN DPAD_CENTER")
        assertEquals(texts().toString(), 1, texts().count { it == "${Build.BRAND} ${Build.MODEL}" })
        assertTrue(texts().toString(), "Samsung Smart TV" in texts())
        keys("DPAD_DOWN DPAD_CENTER")
        assertTrue(texts().toString(), texts().containsAll(listOf("Українська", "Русский")))
        keys("DPAD_DOWN DPAD_CENTER")
        assertTrue(texts().toString(), texts().containsAll(listOf("Вимкнено", "6+", "12+", "16+", "18+")))
    }

    @Test
    fun deletingADeviceOrACardKeepsTheFocus() {
        server.state.cards += State.Card().apply { acq = 1; hash = "h1"; mask = "**** **** **** 1111"; type = "visa" }
        signedIn()
        openProfileItem(3)
        keys("DPAD_RIGHT")
        assertEquals("Samsung Smart TV", Screen.texts(focus()!!).first())
        keys("DPAD_CENTER")
        assertFalse(texts().toString(), "Samsung Smart TV" in texts())
        // The focus stays in the list, on the device left.
        assertTrue(Screen.name(focus()!!), activity.findViewById<View>(R.id.rvProfileDevices)!!.hasFocus())
        keys("BACK")
        openProfileItem(1)
        keys("DPAD_RIGHT")
        if (focus()?.id != R.id.tvProfileCardAdd) keys("DPAD_UP")
        // Adding a card opens its dialog on the pane's own manager.
        keys("DPAD_CENTER")
        assertTrue(dialogTexts().toString(), "Зберегти картку" in dialogTexts())
        keys("BACK BACK DPAD_DOWN")
        assertTrue(Screen.texts(focus()!!).toString(), Screen.texts(focus()!!).any { it.endsWith("1111") })
        keys("DPAD_CENTER")
        assertTrue(server.state.cards.isEmpty())
        // No card follows the last one: the focus goes to "add a card".
        assertEquals(R.id.tvProfileCardAdd, focus()?.id)
    }

    @Test
    fun aMenuItemHoldsTheFocusAfterSignInAndAfterBackFromTheProfile() {
        launch()
        // The guest's "Увійти" opens the sign-in; its steps end in navigateToHome once the account answers.
        activity.findViewById<ViewGroup>(R.id.menuItemsRight)!!.getChildAt(0).requestFocus()
        keys("DPAD_CENTER")
        signIn()
        (activity.supportFragmentManager.findFragmentByTag(AuthFragment.TAG) as AuthFragment).navigateToHome(true, 1)
        Screen.settle(activity)
        assertTrue(Screen.name(focus()!!), focus() is MenuItemView)
        openProfileItem(0)
        keys("BACK")
        assertTrue(Screen.name(focus()!!), focus() is MenuItemView)
    }

    @Test
    fun anAgeIsSavedOnceANewPinIsSet() {
        signedIn()
        openProfileItem(5)
        keys("DPAD_RIGHT DPAD_UP DPAD_UP DPAD_RIGHT DPAD_RIGHT")
        assertEquals("12+", Screen.texts(focus()!!).first())
        keys("DPAD_CENTER DPAD_CENTER 1 2 3 4")
        Screen.topDialog(activity)!!.findViewById<View>(R.id.tvProfileParentalPinNext)!!.performClick()
        Screen.settle(activity)
        assertEquals("1234", server.state.pin)
        keys("DPAD_CENTER")
        assertEquals(null, Screen.topDialog(activity))
        assertEquals(3, server.state.ageRating)
    }

    @Test
    fun logOutOpensWithTheFocusOnCancelAndLeavesNoProfileBehind() {
        signedIn()
        openProfileItem(6)
        assertEquals("Скасувати", Screen.texts(focus()!!).first())
        keys("DPAD_UP DPAD_CENTER")
        assertEquals("homeFragment", Screen.destination(activity))
        assertTrue(Screen.name(focus()!!), focus() is MenuItemView)
        // BACK on the first menu item leaves the app, as for a guest, with no profile to go back to.
        keys("DPAD_UP BACK")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theUnbindPushSignsOutAndShowsTheMessage() {
        signedIn()
        server.unbind()
        // The push as the socket hands it on (the shared socket may still point at an earlier test's server).
        App.socket!!.listeners("update").forEach { it.call(JSONObject("""{"type":"unbind_device"}""")) }
        Screen.settle(activity)
        assertTrue(dialogTexts().toString(), "Цей пристрій відв'язано від профілю" in dialogTexts())
        assertTrue(server.state.sessions.values.all { it.user == 0L })
    }
}
