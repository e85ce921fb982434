/*
 * Attaches one TV player presenter at construction to a view that appends every played Video to a
 * list, then checks two ways of watching channel 1 behind live. Catch-up takes the last DVR
 * programme from the channel's initial EPG and expects its title and a dvr stream URL. Timeshift
 * starts live, seeks back, and expects a second Video that carries the timeshift URL. tearDown
 * detaches the presenter before stopping StandIn.
 */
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

/** Watching TV behind live: a past programme from its recording, and live moved back through the timeshift address. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvCatchUpAndTimeShiftTest {
    private val standIn = StandIn()
    /**
     * Resolved in a property initialiser, which runs after standIn's because it is declared later.
     * Declaring it first would read standIn before it exists.
     */
    private val presenter = standIn.koin.get<TvPlayerContract.Presenter>()
    /**
     * Keeps videos in play order: index 0 is the first playData, and index 1 is the one that
     * follows a seek.
     */
    private val played = mutableListOf<Video>()

    init {
        presenter.onAttach(object : TvPlayerContract.View {
            override fun initMy(favorite: Boolean) {}
            override fun initUpsale(channel: TvChannel, subs: SubsItemItemEntity) {}
            override fun showUpsale(video: Video) {}
            override fun playData(item: Video) { played += item }
            override fun errorData(item: ErrorModel) { throw AssertionError("error $item") }
            override fun openTvList(id: Long?) {}
            override fun onEpgFindResult(isFound: Boolean) {}
        })
    }

    @After
    fun tearDown() {
        presenter.onDetach()
        standIn.stop()
    }

    @Test
    fun playsAPastProgrammeFromItsRecording() {
        val epg = runBlocking { standIn.koin.get<TvInteractor>().loadInitEpg(1) }
        // The cast fails unless loadInitEpg returns Success. last picks the final programme in
        // list order that has isDvr set and throws if none does.
        val past = (epg as Success).payload.list!!.last { it.isDvr }

        presenter.loadData(1, past.id)

        val video = standIn.await("a video") { played.firstOrNull() }
        assertEquals(past.title, video.getTitle())
        // For example, a programme id of 7 would give baseUrl + "stream/dvr7.m3u8".
        assertEquals(standIn.server.baseUrl() + "stream/dvr${past.id}.m3u8", video.getMediaUrl())
    }

    @Test
    fun seekingBackOnLivePlaysFromTheTimeShiftAddress() {
        presenter.loadData(1)
        // Waiting for the live video first means the seek acts on a playing stream, and the video
        // at index 1 can only be the shifted one.
        standIn.await("live") { played.firstOrNull() }

        // 90.5 s behind live: the address the POST to channel 1's (item 301) timeshift URL gives, at 90 s.
        presenter.onSeek(-90_500, true)

        // getOrNull(1) stays null until a second video has been played.
        val shifted = standIn.await("the shifted video") { played.getOrNull(1) }
        assertEquals(standIn.server.baseUrl() + "stream/ts301-90.m3u8", shifted.getTimeShiftUrl())
    }
}
