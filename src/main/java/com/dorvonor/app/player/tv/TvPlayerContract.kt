/*
 * Defines the view and presenter interfaces for the TV player screen, both extending the shared
 * BasePlayerContract types so the presenter is bound to this View. The presenter covers programme
 * and channel navigation, favorites, upsale, catalog mode and returning to live, while the View
 * receives playback data, errors, favorite state and upsale requests.
 */
package com.dorvonor.app.player.tv

import com.dorvonor.app.common.presentation.BasePlayerContract
import com.dorvonor.app.player.model.Video
import com.dorvonor.app.view.menu.model.SubsItemItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.tv.TvChannel
import com.dorvonor.domain.model.tv.TvEpg

interface TvPlayerContract {

    interface View: BasePlayerContract.View {
        fun initMy(favorite: Boolean)
        fun initUpsale(channel: TvChannel, subs: SubsItemItemEntity)
        fun showUpsale(video: Video)
        fun playData(item: Video)
        fun errorData(item: ErrorModel)
        fun openTvList(id: Long? = null)
        fun onEpgFindResult(isFound: Boolean)
    }

    interface Presenter: BasePlayerContract.Presenter<View> {
        fun getCurrentEpgId(): Long
        fun getCurrentChannelId(): Long
        fun getCurrentGenreId(): Int
        fun getFavoriteChannelId(): Long

        fun onSeek(seekTime: Long, actionNeeded: Boolean)
        /**
         * Every argument is optional and defaults to null, so callers pass only the identifiers
         * they have.
         */
        fun loadData(channelId: Long? = null, epgId: Long? = null, genreId: Int? = null, epgItem: TvEpg? = null)

        fun playNext()
        fun playPrev()

        fun playNextChannel()
        fun playPrevChannel()
        fun switchChannel(channelNum: Int)

        fun loadMy(id: Long)
        fun addToFavorite(id: Long)
        fun removeFromFavorite(id: Long)
        fun onUpsaleClick()

        fun loadCatalogData(epgId: Long, catalogId: Long)
        fun setCatalogMode(inCatalogMode: Boolean)

        fun backToLive()
        fun hasNext(): Boolean
        fun hasPrev(): Boolean

        fun findEpgRemote(channelId: Long?, epgId: Long?)
    }
}
