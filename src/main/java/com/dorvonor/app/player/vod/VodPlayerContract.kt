/*
 * Declares the view and presenter pair for the on-demand video player. The presenter side offers
 * calls to load media, series pages and favorite state, to change favorites, and to step between
 * episodes. The view side receives playback data, season and series lists, favorite state, episode
 * lookups and errors.
 */
package com.dorvonor.app.player.vod

import com.dorvonor.app.common.presentation.BasePlayerContract
import com.dorvonor.app.player.model.Video
import com.dorvonor.app.player.model.VideoIvi
import com.dorvonor.app.view.menu.model.DetailItemEntity
import com.dorvonor.app.view.menu.model.EpisodeFindResult
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.menu.SeasonStructureItem
import com.dorvonor.domain.model.menu.SeriesEntityList

interface VodPlayerContract {
    interface View : BasePlayerContract.View {
        /**
         * Overloaded for the two video models, so each model gets its own playback entry point.
         */
        fun playData(item:Video)
        fun playData(item:VideoIvi)
        fun initUpsale(item: DetailItemEntity)
        fun initMy(favorite:Boolean)
        fun initSeason(id:Long, list: MutableList<SeasonStructureItem>, seasonId:Long, seriesNum:Int)
        fun selectSeason(position:Int)
        fun initSeries(list: List<ListItemEntity>, needReplace:Boolean)
        fun onEpisodeFound(episodeFindResult: EpisodeFindResult?)
        fun errorData(item: ErrorModel)
    }

    interface Presenter : BasePlayerContract.Presenter<View> {
        fun loadData(id: Long, title: String?, type: Int, seasonId: Long, seriesNum: Int)
        fun loadMediaById(id: Long, title: String?, type: Int)
        /**
         * playMedia and playNext default to false, so a caller that only pages through series can
         * leave them out.
         */
        fun loadSeries(id:Long, seasonId:Long, page:Int, type:Int, playMedia:Boolean = false, playNext:Boolean = false)
        fun loadMy(id:Long)
        fun addToFavorite(id:Long)
        fun removeFromFavorite(id:Long)
        fun preloadEpisodeData(mediaId: Long)
        fun hasNext():Boolean
        fun hasPrev():Boolean
        fun playNext()
        fun playPrev()
        /**
         * These are declared as var, so an implementation must keep them as mutable state that the
         * view can both read and set.
         */
        var seriesEntityList: SeriesEntityList?
        var currentEpisodeId: Long?
        var seasonId: Long
    }
}
