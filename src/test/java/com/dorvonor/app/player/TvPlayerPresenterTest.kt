package com.dorvonor.app.player

import android.app.Application
import com.dorvonor.app.StandIn
import com.dorvonor.app.player.model.Video
import com.dorvonor.app.player.tv.TvPlayerContract
import com.dorvonor.app.view.menu.model.SubsItemItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.TvInteractor
import com.dorvonor.domain.model.tv.TvChannel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The live TV presenter from the program's Koin graph, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvPlayerPresenterTest {
    private val standIn = StandIn()
    private val presenter = standIn.koin.get<TvPlayerContract.Presenter>()
    private val played = mutableListOf<Video>()
    private val view = object : TvPlayerContract.View {
        override fun initMy(favorite: Boolean) {}
        override fun initUpsale(channel: TvChannel, subs: SubsItemItemEntity) {}
        override fun showUpsale(video: Video) {}
        override fun playData(item: Video) { played += item }
        // An error delivered to the view becomes an AssertionError that carries the ErrorModel.
        override fun errorData(item: ErrorModel) { throw AssertionError("error $item") }
        override fun openTvList(id: Long?) {}
        override fun onEpgFindResult(isFound: Boolean) {}
    }

    @After
    fun tearDown() {
        presenter.onDetach()
        standIn.stop()
    }

    @Test
    fun startsTheProgrammeOnAirOnTheFirstFreeChannel() {
        presenter.onAttach(view)
        presenter.loadData()

        // Polls until played holds a video, because the presenter delivers it asynchronously after
        // loadData.
        val video = standIn.await("a video") { played.firstOrNull() }
        // Loads channel 1's initial EPG straight from the interactor; the presenter should have
        // picked the on-air programme from this list.
        val onAir = runBlocking { standIn.koin.get<TvInteractor>().loadInitEpg(1) }
        assertEquals(1L, presenter.getCurrentChannelId())
        // The cast fails unless the result is Success, and first throws if no entry is flagged
        // isLive.
        assertEquals((onAir as Success).payload.list!!.first { it.isLive }.title, video.getTitle())
    }

    @Test
    fun playsTheChosenProgrammeOfACatalog() {
        // An earlier airing of catalog 11, so it has a recording.
        val catalog = runBlocking { standIn.koin.get<TvInteractor>().loadEpgCatalog(11, -1, null) }
        // first throws NoSuchElementException if no programme of catalog 11 has dvr set.
        val programme = (catalog as Success).payload.list!!.first { it.dvr }
        presenter.onAttach(view)

        // The catalog screen hands over the programme first and its catalog second.
        presenter.loadCatalogData(programme.id, 11)

        assertEquals(programme.title, standIn.await("a video") { played.firstOrNull() }.getTitle())
    }
}
