/*
 * Defines the two-sided contract between a player screen and its presenter. The View only receives
 * results: a playable video, errors, upsale details, favorite state, season and series lists, and
 * episode lookups. The Presenter takes ids from the screen to load media, favorites and series
 * pages. It also exposes the current series list, season id and episode id as mutable properties
 * that the screen can read and set.
 */
package com.dorvonor.app.player.ivi

import com.dorvonor.app.common.presentation.MvpPlayerPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.app.player.model.VideoIvi
import com.dorvonor.app.view.menu.model.DetailItemEntity
import com.dorvonor.app.view.menu.model.EpisodeFindResult
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.menu.SeasonStructureItem
import com.dorvonor.domain.model.menu.SeriesEntityList

interface IviPlayerContract {

    interface View : MvpView {
        fun playData(item: VideoIvi)
        fun errorData(item: ErrorModel)
        fun initUpsale(item: DetailItemEntity)
        fun initMy(favorite: Boolean)
        fun initSeason(id: Long, seasons: MutableList<SeasonStructureItem>, seasonId: Long, seriesNum: Int)
        fun initSeries(items: List<ListItemEntity>, needReplace: Boolean)
        fun onEpisodeFound(episodeFindResult: EpisodeFindResult?)
    }

    interface Presenter : MvpPlayerPresenter<View> {
        var seriesEntityList: SeriesEntityList?
        var seasonId: Long
        var currentEpisodeId: Long?

        fun loadMediaById(id: Long, title: String?, type: Int)
        fun loadData(id: Long, title: String?, type: Int, seasonId: Long, seriesNum: Int)
        fun loadMy(id: Long)
        fun addToFavorite(id: Long)
        fun removeFromFavorite(id: Long)
        /**
         * playMedia and playNext default to false, so callers that only page through series need
         * not pass them.
         */
        fun loadSeries(id: Long, seasonId: Long, page: Int, type: Int, playMedia: Boolean = false, playNext: Boolean = false)
        fun playPrev()
        fun playNext()
        fun hasNext(): Boolean
        fun hasPrev(): Boolean
        fun preloadEpisodeData(mediaId: Long)
    }
}
