package com.dorvonor.app.ui.profile

import com.dorvonor.app.main.MainActivity
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.model.request.RequestModelFactory
import com.dorvonor.start.Screen
import com.dorvonor.stubserver.StubServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class ProfileScreensTest {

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

    private fun signedIn(): MainActivity {
        val phone = "+380501234567"
        runBlocking(Dispatchers.IO) {
            val auth = GlobalContext.get().get<AuthInteractor>()
            val requests = GlobalContext.get().get<RequestModelFactory>()
            auth.getAccessToken()
            auth.doLogin(requests.createLoginRequest(phone))
            auth.doLogin(requests.createLoginRequest(phone, server!!.state.smsCodes[phone]))
        }
        Screen.beTelevision(RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { Screen.settle(it) }
    }

    @Test
    fun explore() {
        var signed = false
        for (scenario in System.getProperty("explore", "").split('|')) {
            val activity = if (!signed) signedIn().also { signed = true } else Robolectric.buildActivity(MainActivity::class.java).setup().get().also { Screen.settle(it) }
            println("==== launch\n" + Screen.describe(activity))
            for (key in scenario.split(' ').filter { it.isNotBlank() }) {
                if (key.startsWith("WAIT:")) Thread.sleep(key.removePrefix("WAIT:").toLong()) else Screen.press(activity, key)
                Screen.settle(activity)
                println("==== $key\n" + Screen.describe(activity))
            }
            activity.finish()
            Screen.settle(activity)
        }
    }
}
