/*
 * Two Robolectric checks on the football page's data types, made without launching the app. The
 * first asserts that the card presenter selector maps a chips item to ChipsPresenter. It also
 * asserts that a VOD menu parsed by Gson keeps the JSON type string in type_2 while its type
 * property reports CHIPS. The second starts the server and points the generated football service
 * at its smartAPI path. It asks for the matches of the main menu's "Кубок" tournament, each of
 * which must carry that tournament's name; the server is stopped in finally even when an assertion
 * fails.
 */
package com.veldaza.olltvbox.ui.football

import android.app.Application
import com.google.gson.Gson
import com.veldaza.olltvbox.SimpleChipsItem
import com.veldaza.olltvbox.rest.ApiParamsHolder
import com.veldaza.olltvbox.rest.FootballService
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.football.FootballMenuEntity
import com.veldaza.olltvbox.rest.entity.vod.Season
import com.veldaza.olltvbox.rest.entity.vod.VodMenuEntity
import com.veldaza.olltvbox.start.StartOldVersion
import com.veldaza.olltvbox.ui.CardPresenterSelector
import com.veldaza.olltvbox.ui.ChipsPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The football page's league/team chips and the matches its filter asks for, through the older version's classes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FootballTest {

    @Test
    fun chipsAreCardsOfTheirTypeAndAMenuKeepsItsApiType() {
        val selector = CardPresenterSelector(RuntimeEnvironment.getApplication())
        assertTrue(selector.getPresenter(SimpleChipsItem(1, "Ліги")) is ChipsPresenter)
        assertEquals(CardType.SEASON, Season().type)
        val menu = Gson().fromJson("""{"id":"films","title":"Фільми","type":"vod"}""", VodMenuEntity::class.java)
        assertEquals("vod", menu.type_2)
        assertEquals(CardType.CHIPS, menu.type)
    }

    @Test
    fun aLeagueOfTheMainPageFiltersTheMatches() {
        val server = StartOldVersion.startServer()
        try {
            ApiParamsHolder.getHolder().setAndroidId("F1")
            val service = ServiceGenerator.createService(FootballService::class.java, server.baseUrl() + "smartAPI/")
            // first throws if no tournament is named "Кубок", and each !! fails the test on a
            // missing body or field.
            val cup: FootballMenuEntity = service.getMainMenu().execute().body()!!.data!!.tournaments!!.first { it.name == "Кубок" }
            // Page 1 of that tournament's matches; the expected two-name list means that page must
            // hold exactly two matches, both of this tournament.
            val matches = service.getTournamentMatches(cup.id!!, 1).execute().body()!!.matchesList
            assertEquals(listOf("Кубок", "Кубок"), matches.map { it.tournamentName })
        } finally {
            server.stop()
        }
    }
}
