/*
 * Defines the MVP contract for the TV list screen. The presenter loads a channel's program guide
 * and pages more entries above or below it. The view receives each batch and the genre-grouped
 * channels.
 */
package com.dorvonor.app.player.tv.tvlist

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.domain.model.tv.TvEpg
import com.dorvonor.domain.model.tv.TvGenre

interface TvListContract {

    interface View : MvpView {

        fun setInitEpg(list: List<TvEpg>)

        fun addEpgUp(epg: List<TvEpg>)

        fun addEpgDown(epg: List<TvEpg>)

        fun setChannelsWithGenres(list: List<TvGenre>)
    }

    interface Presenter : MvpPresenter<View> {

        fun loadInitEpg(channelId: Long)

        fun loadEpgUp()

        fun loadEpgDown()

        fun loadData(channelId: Long)
    }
}
