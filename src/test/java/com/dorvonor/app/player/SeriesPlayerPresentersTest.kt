/*
 * Takes the VOD and ivi player presenters from StandIn's Koin graph and drives them over series
 * 201. Both views write whatever they receive into one shared Screen record. Each test attaches a
 * presenter and calls loadData to get the season list, then loadSeries or a navigation call. It
 * waits on a Screen field for the result before asserting. JUnit builds a new instance for each
 * test method, so each test has its own Screen and StandIn. Both views throw from errorData, so a
 * reported error fails the test.
 */
package com.dorvonor.app.player

import android.app.Application
import com.dorvonor.app.StandIn
import com.dorvonor.app.player.ivi.IviPlayerContract
import com.dorvonor.app.player.model.Video
import com.dorvonor.app.player.model.VideoIvi
import com.dorvonor.app.player.vod.VodPlayerContract
import com.dorvonor.app.view.card.type.CardAllType
import com.dorvonor.app.view.menu.model.DetailItemEntity
import com.dorvonor.app.view.menu.model.EpisodeFindResult
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.menu.SeasonStructureItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The VOD and ivi player presenters from the program's Koin graph, on the stand-in server's series
 * 201 (season 2101: episodes 2111, 2112; season 2102: episodes 2121, 2122).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SeriesPlayerPresentersTest {
    private val standIn = StandIn()
    private val series = 201L
    /**
     * The same card type is passed to every loadData and loadSeries call.
     */
    private val type = CardAllType.HEADER_SERIES.id

    /**
     * Holds the last value each view callback delivered. A null field means that callback has not
     * run yet, which is what the await blocks wait past.
     */
    private class Screen {
        /**
         * Holds the season ids in order, the seasonId passed to initSeason and its seriesNum, for
         * example ([2101, 2102], 2101, 0).
         */
        var season: Triple<List<Long>, Long, Int>? = null
        var selected: Int? = null
        var episodes: List<ListItemEntity>? = null
        var title: String? = null
        var found: EpisodeFindResult? = null

        fun season(list: List<SeasonStructureItem>, seasonId: Long, seriesNum: Int) {
            // Only season ids are kept, and !! fails if any season has a null id.
            season = Triple(list.map { it.season.id!! }, seasonId, seriesNum)
        }
    }

    private val screen = Screen()
    private val vodView = object : VodPlayerContract.View {
        override fun playData(item: Video) { screen.title = item.getTitle() }
        override fun playData(item: VideoIvi) { screen.title = item.getTitle() }
        override fun initUpsale(item: DetailItemEntity) {}
        override fun initMy(favorite: Boolean) {}
        override fun initSeason(id: Long, list: MutableList<SeasonStructureItem>, seasonId: Long, seriesNum: Int) =
            screen.season(list, seasonId, seriesNum)
        override fun selectSeason(position: Int) { screen.selected = position }
        override fun initSeries(list: List<ListItemEntity>, needReplace: Boolean) { screen.episodes = list }
        override fun onEpisodeFound(episodeFindResult: EpisodeFindResult?) { screen.found = episodeFindResult }
        override fun errorData(item: ErrorModel) { throw AssertionError("error $item") }
    }
    private val iviView = object : IviPlayerContract.View {
        override fun playData(item: VideoIvi) { screen.title = item.getTitle() }
        override fun errorData(item: ErrorModel) { throw AssertionError("error $item") }
        override fun initUpsale(item: DetailItemEntity) {}
        override fun initMy(favorite: Boolean) {}
        override fun initSeason(id: Long, seasons: MutableList<SeasonStructureItem>, seasonId: Long, seriesNum: Int) =
            screen.season(seasons, seasonId, seriesNum)
        override fun initSeries(items: List<ListItemEntity>, needReplace: Boolean) { screen.episodes = items }
        override fun onEpisodeFound(episodeFindResult: EpisodeFindResult?) { screen.found = episodeFindResult }
    }

    @After
    fun tearDown() {
        standIn.stop()
    }

    @Test
    fun vodSeriesOpensOnItsSeasonsAndPlaysTheChosenSeasonsFirstEpisode() {
        val presenter = standIn.koin.get<VodPlayerContract.Presenter>()
        presenter.onAttach(vodView)

        // Season -1 is passed, and the view receives -1 as seasonId, as the assert below expects.
        presenter.loadData(series, "Місто над рікою", type, -1, 0)
        assertEquals(Triple(listOf(2101L, 2102L), -1L, 0), standIn.await("seasons") { screen.season })

        // Loads season 2102 with playMedia true, so a video is played as well as the episodes
        // being listed, and the checks below wait for both.
        presenter.loadSeries(series, 2102, 0, type, playMedia = true)
        val episodes = standIn.await("episodes") { screen.episodes }
        assertEquals(listOf(2121L, 2122L), episodes.map { it.id })
        // Matching the first episode's title shows that the episode played was the first of the
        // season.
        assertEquals(episodes.first().title, standIn.await("a video") { screen.title })
        presenter.onDetach()
    }

    @Test
    fun vodPrevFromASeasonsFirstEpisodeOpensThePreviousSeasonOnItsLastEpisode() {
        val presenter = standIn.koin.get<VodPlayerContract.Presenter>()
        presenter.onAttach(vodView)
        // Starts on season 2102 with a null title.
        presenter.loadData(series, null, type, 2102, 0)
        standIn.await("seasons") { screen.season }
        presenter.loadSeries(series, 2102, 0, type, playMedia = true)
        standIn.await("a video") { screen.title }
        // Cleared so the next await sees only the initSeason that playPrev causes, not the one
        // from loadData.
        screen.season = null
        // Episode 2121 is the first in season 2102, and season 2101 comes before it, so a previous
        // episode must exist.
        assertTrue(presenter.hasPrev())

        presenter.playPrev()

        // The previous season opens with seriesNum 1, the index of 2112, the last of 2111 and
        // 2112. selectSeason gets 0, the position of 2101 in the season list.
        assertEquals(Triple(listOf(2101L, 2102L), 2101L, 1), standIn.await("the previous season") { screen.season })
        // Read without await, so selectSeason is expected to have run by the time initSeason has.
        assertEquals(0, screen.selected)
        presenter.onDetach()
    }

    @Test
    fun iviSeriesOpensOnItsSeasonsAndPlaysTheChosenSeasonsFirstEpisode() {
        val presenter = standIn.koin.get<IviPlayerContract.Presenter>()
        presenter.onAttach(iviView)

        // Unlike the VOD case, season 2101 is passed here and comes back as seasonId.
        presenter.loadData(series, "Місто над рікою", type, 2101, 0)
        assertEquals(Triple(listOf(2101L, 2102L), 2101L, 0), standIn.await("seasons") { screen.season })

        presenter.loadSeries(series, 2101, 0, type, playMedia = true)
        val episodes = standIn.await("episodes") { screen.episodes }
        assertEquals(listOf(2111L, 2112L), episodes.map { it.id })
        assertEquals(episodes.first().title, standIn.await("a video") { screen.title })
        presenter.onDetach()
    }

    @Test
    fun iviContinuesASeriesAtTheLastWatchedEpisode() {
        // Anonymous watch positions are kept under the session key "s0".
        standIn.server.state.positions["s0:2122"] = 300L
        // With a stored position only for episode 2122, the expected result is season 2102 and
        // episode index 1, because 2122 is the second episode of that season.
        val presenter = standIn.koin.get<IviPlayerContract.Presenter>()
        presenter.onAttach(iviView)

        // Takes only the series id, and the answer arrives through onEpisodeFound.
        presenter.preloadEpisodeData(series)

        assertEquals(EpisodeFindResult(2102, 1), standIn.await("the episode") { screen.found })
        presenter.onDetach()
    }
}
