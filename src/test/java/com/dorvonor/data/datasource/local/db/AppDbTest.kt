/*
 * Opens the Room AppDb under the name "app.db" in a Robolectric Application. Real repositories
 * fill it from MockWebServer answers, and the tests then read the rows back, once through a
 * freshly opened database. Each answer() queues one response wrapped as {"result":...}, and the
 * server serves them in queue order, so the answer calls must come in the order the repository
 * calls are made. Only the auth repository is also given LocalPrefs, and the tests read its fields
 * directly.
 */
package com.dorvonor.data.datasource.local.db

import android.app.Application
import android.content.Context
import androidx.room.Room
import com.dorvonor.data.datasource.local.preference.LocalPrefs
import com.dorvonor.data.datasource.remote.api.AuthApi
import com.dorvonor.data.datasource.remote.api.CountryApi
import com.dorvonor.data.datasource.remote.api.GenreApi
import com.dorvonor.data.datasource.remote.api.MenuApi
import com.dorvonor.data.datasource.remote.api.YearApi
import com.dorvonor.data.mapper.AuthEntityFromRetrofitMapper
import com.dorvonor.data.mapper.CountryEntityFromRetrofitMapper
import com.dorvonor.data.mapper.GenreEntityFromRetrofitMapper
import com.dorvonor.data.mapper.OrderEntityFromRetrofitMapper
import com.dorvonor.data.mapper.YearEntityFromRetrofitMapper
import com.dorvonor.data.repository.AuthRepositoryImpl
import com.dorvonor.data.repository.CountryRepositoryImpl
import com.dorvonor.data.repository.GenreRepositoryImpl
import com.dorvonor.data.repository.MenuRepositoryImpl
import com.dorvonor.data.repository.YearRepositoryImpl
import com.dorvonor.domain.model.country.CountryEntity
import com.dorvonor.domain.model.genre.GenreEntity
import com.dorvonor.domain.model.order.OrderEntity
import com.dorvonor.domain.model.year.YearEntity
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The database opened as the app opens it (AppDb_Impl, "app.db"), filled by the repositories from
 * a local server's answers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDbTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer().apply { start() }
    private val retrofit = Retrofit.Builder().baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create()).build()
    /**
     * A var so that a test can close and reopen the database. authRepository() reads db when
     * called, so a repository made after reopening uses the new instance.
     */
    private var db = open()
    /**
     * Built here from the app's "app_prefs" preferences, so assertions can read the fields the
     * repository set.
     */
    private val prefs = LocalPrefs(Gson(), app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE))

    /**
     * Each call builds a new Room instance on the same named file, so rows written through one
     * handle are readable after it is closed and another opened.
     */
    private fun open() = Room.databaseBuilder(app, AppDb::class.java, "app.db").build()

    private fun answer(json: String) = server.enqueue(MockResponse().setBody("""{"result":$json}"""))

    private fun authRepository() =
        AuthRepositoryImpl(retrofit.create(AuthApi::class.java), prefs, db.userDao(), AuthEntityFromRetrofitMapper())

    @After
    fun tearDown() {
        db.close()
        server.shutdown()
    }

    @Test
    fun signedInAuthInfoIsStoredAndReadBack() = runBlocking(Dispatchers.IO) {
        // User id 7 with a provider alias, a provider phone and pusher props. The props object is
        // expected back later as its JSON string.
        answer("""{"info":{"id":7,"provider":{"alias":"partner","phone":"+380441234567"},
            "pusher":{"props":{"channel":"user-7"},"url":"http://127.0.0.1:9092"}}}""")
        val repository = authRepository()
        // A null result is what this answer is expected to give; its effects are checked through
        // storage below.
        assertNull(repository.loadAuthInfo())
        db.close()
        // Reopening shows that the user id and pusher data come from the database file, not from
        // state held by the first repository.
        db = open()
        val reopened = authRepository()
        assertTrue(reopened.isUserLogIn())
        assertEquals(7L, reopened.getUserId())
        assertEquals("""{"channel":"user-7"}""", reopened.getPusherData())
        assertTrue(reopened.isProviderUser())
        // The provider's phone ends up in prefs.supportPhone rather than in the table.
        assertEquals("+380441234567", prefs.supportPhone)
    }

    @Test
    fun anonymousAuthInfoClearsTheStoredRow() = runBlocking(Dispatchers.IO) {
        // Two answers for the two loadAuthInfo calls. The first is a user with provider alias
        // "ds", which is expected not to count as a provider user. The second has id 0, which is
        // expected to sign the user out.
        answer("""{"info":{"id":7,"provider":{"alias":"ds"}}}""")
        answer("""{"info":{"id":0}}""")
        val repository = authRepository()
        repository.loadAuthInfo()
        assertFalse(repository.isProviderUser())
        repository.loadAuthInfo()
        assertFalse(repository.isUserLogIn())
        // Clearing the user is also expected to set the clearTvRepository flag in prefs.
        assertTrue(prefs.clearTvRepository)
    }

    @Test
    fun catalogueCachesAreStoredAndReadBack() = runBlocking(Dispatchers.IO) {
        // Four answers, served in the order of the four load calls below: genres, countries,
        // years, then menu.
        answer("""{"kind":"genres","list":[{"id":1,"title":"Drama"},{"id":2,"title":"Comedy"}]}""")
        answer("""{"kind":"countries","list":[{"id":380,"title":"Ukraine"}]}""")
        answer("""{"kind":"years","list":[{"id":2020,"title":"2020"}]}""")
        answer("""{"kind":"menu","menu":{},"order":{"new":"Newest","imdb":"Rating"}}""")
        val genres = GenreRepositoryImpl(retrofit.create(GenreApi::class.java), db.genreDao(), GenreEntityFromRetrofitMapper())
        val countries = CountryRepositoryImpl(retrofit.create(CountryApi::class.java), db.countryDao(), CountryEntityFromRetrofitMapper())
        val years = YearRepositoryImpl(retrofit.create(YearApi::class.java), db.yearDao(), YearEntityFromRetrofitMapper())
        // Only the menu answer's order map is checked, stored through orderDao.
        val menu = MenuRepositoryImpl(retrofit.create(MenuApi::class.java), db.orderDao(), OrderEntityFromRetrofitMapper())
        // Each load is expected to return null, and the stored rows are compared only after all
        // four have run.
        assertNull(genres.loadGenres())
        assertNull(countries.loadCountries())
        assertNull(years.loadYears())
        assertNull(menu.loadOrder())
        assertEquals(listOf(GenreEntity(1, "Drama"), GenreEntity(2, "Comedy")), genres.getGenres())
        assertEquals(listOf(CountryEntity(380, "Ukraine")), countries.getCountries())
        assertEquals(listOf(YearEntity(2020, "2020")), years.getYears())
        // Compared as sets, so the order the rows come back from the table or the JSON map does
        // not matter.
        assertEquals(setOf(OrderEntity("new", "Newest"), OrderEntity("imdb", "Rating")), menu.getOrder()?.toSet())
    }
}
