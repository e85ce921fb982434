package com.dorvonor.app.ui.auth

import android.app.Application
import com.dorvonor.app.App
import com.dorvonor.app.StandIn
import com.dorvonor.app.main.MainContract
import com.dorvonor.app.socket.DeviceStateListener
import com.dorvonor.app.socket.SubscriptionStateService
import com.dorvonor.app.socket.WebSocketConnection
import com.dorvonor.app.ui.auth.activation.AuthActivationContract
import com.dorvonor.app.ui.auth.confirmation.AuthConfirmationContract
import com.dorvonor.app.ui.auth.partners.AuthPartnersContract
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.interactor.AuthInteractor
import io.socket.client.Manager
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The three sign-ins (SMS, partner, device code) through their presenters against the stand-in,
 * each ending at home signed in, with the push socket then authorised by MainPresenter.checkLogin
 * as MainActivity's initUserMenu runs it after a sign-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInTest {
    private val standIn = StandIn()
    private val phone = "+380501234567"
    private val heard = ArrayList<String>()
    private val socket = object : Socket(Manager(URI("http://127.0.0.1:1")), "/", Manager.Options()) {
        override fun connected() = true
        // Records only the event name, so assertions compare plain names such as auth and
        // subscribeTo.
        override fun emit(event: String, vararg args: Any?): Emitter = also { synchronized(heard) { heard += event } }
    }

    /**
     * heard is written from presenter callbacks and socket emits on other threads, so every access
     * locks it.
     */
    private fun said(what: String) = synchronized(heard) { heard += what }

    private fun sms() = standIn.server.state.smsCodes[phone]

    @Before
    fun guest() {
        WebSocketConnection.getInstance().isAuthDataSent = false
        App.subscriptionStateService = SubscriptionStateService(socket, object : DeviceStateListener {
            override fun onSubscriptionStateChanged() {}
            override fun onDeviceUnbind() {}
        }).apply { pusherData = null; connect() }
        // Obtains a guest access token first, blocking on the IO dispatcher until it returns.
        runBlocking(Dispatchers.IO) { standIn.koin.get<AuthInteractor>().getAccessToken() }
    }

    @After
    fun tearDown() {
        App.subscriptionStateService?.pusherData = null
        App.subscriptionStateService = null
        standIn.stop()
    }

    private fun confirmation(code: String?) = standIn.koin.get<AuthConfirmationContract.Presenter>().apply {
        onAttach(object : AuthConfirmationContract.View {
            // Records the navigation as home, the login flag and the user id, e.g. "home true 1"
            // for user 1.
            override fun navigateToHome(isLogin: Boolean, userId: Long) = said("home $isLogin $userId")
            override fun setSupportPhone(phone: String) {}
            override fun startTimer(timeout: Long?) = said("sms sent")
            override fun setUserPhone(phone: String) {}
            // The partner's code for the partner flow, null for the SMS flow.
            override fun getCode() = code
            override fun getPhone() = phone
            // Gives an empty string while no SMS code is stored.
            override fun getOtpCode() = sms() ?: ""
            override fun showCodeError() = said("code error")
        })
    }

    /** Home is reached signed in as the stand-in's user 1, and the socket then sends auth and subscribes. */
    private fun assertSignedInAndPushAuthorised() {
        standIn.await("home") { synchronized(heard) { heard.find { it.startsWith("home") } } }
        // Auth must not have been emitted yet; it is expected only after checkLogin below.
        assertFalse(heard.toString(), "auth" in heard)
        standIn.koin.get<MainContract.Presenter>().apply {
            onAttach(object : MainContract.View {
                override fun initMenu(menuItems: List<MenuItemEntity>) {}
                override fun buildUserMenuItem(userLogIn: Boolean) = said("menu $userLogIn")
                override fun showUnbind() {}
                override fun errorData(item: ErrorModel) {}
            })
            // Expected to rebuild the user menu as signed in and to authorise the socket.
            checkLogin()
        }
        // Waits for subscribeTo, which follows auth on the socket.
        standIn.await("socket auth") { synchronized(heard) { heard.takeIf { "subscribeTo" in it } } }
        assertTrue(heard.toString(), heard.containsAll(listOf("home true 1", "auth", "subscribeTo", "menu true")))
    }

    @Test
    fun bySms() {
        val presenter = confirmation(null)
        presenter.resendSms(false)
        standIn.await("sms") { sms() }
        presenter.logIn()
        assertSignedInAndPushAuthorised()
    }

    @Test
    fun throughAPartner() {
        standIn.koin.get<AuthPartnersContract.Presenter>().apply {
            onAttach(object : AuthPartnersContract.View {
                override fun navigateToHome(isLogin: Boolean, userId: Long) = said("home $isLogin $userId")
                override fun setSupportPhone(phone: String) {}
                override fun showPhoneError() = said("phone error")
                override fun showCodeError() = said("code error")
                override fun navigateToConfirmation(phone: String?, code: String?) = said("confirm $code")
                override fun getPhone() = phone
                override fun getCode() = "555777"
            })
            // The partner login should lead on to confirmation with the code 555777 instead of
            // going straight home.
            doProviderLogin()
        }
        standIn.await("confirmation") { synchronized(heard) { heard.find { it.startsWith("confirm") } } }
        // A fresh confirmation presenter, given the partner's code, completes the sign-in.
        confirmation("555777").logInPartner()
        assertSignedInAndPushAuthorised()
    }

    @Test
    fun byDeviceCode() {
        standIn.koin.get<AuthActivationContract.Presenter>().apply {
            onAttach(object : AuthActivationContract.View {
                override fun navigateToHome(isLogin: Boolean, userId: Long) = said("home $isLogin $userId")
                override fun setSupportPhone(phone: String) {}
                override fun setActivationCode(code: String) = said("code $code")
            })
            loadData()
        }
        // The code shown to the user is read back from the recorded setActivationCode call.
        val code = standIn.await("activation code") { synchronized(heard) { heard.find { it.startsWith("code ") } } }.removePrefix("code ")
        // The user confirms the code on the account's site.
        synchronized(standIn.server.state) { standIn.server.state.otps[code]!!.user = 1 }
        assertSignedInAndPushAuthorised()
    }
}
