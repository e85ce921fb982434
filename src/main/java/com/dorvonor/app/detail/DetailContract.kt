/*
 * Defines the view–presenter contract for a detail screen. The presenter takes commands keyed by
 * content id: load the detail, check or change favorite status, and fetch series by season and
 * page. The view methods carry results back to the screen as mapped entities, series lists, errors
 * or navigation directions.
 */
package com.dorvonor.app.detail

import androidx.navigation.NavDirections

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.view.menu.model.DetailItemAdditionalEntity
import com.dorvonor.app.view.menu.model.DetailItemEntity
import com.dorvonor.app.view.menu.model.DetailItemPersonsEntity
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.menu.SeasonStructureItem
import com.dorvonor.domain.model.menu.SeriesEntityList

interface DetailContract {

    interface View : MvpView {
        fun initMy(favorite: Boolean)
        /**
         * Only the item and the additional entity are required; person, season and tvList may be
         * null when that data is missing.
         */
        fun initDetail(
            item: DetailItemEntity,
            person: DetailItemPersonsEntity?,
            season: MutableList<SeasonStructureItem>?,
            tvList: DataSource<ListItemEntity>?,
            detailItemAdditionalEntity: DetailItemAdditionalEntity
        )

        fun initSeries(series: List<ListItemEntity>, id: Long, last: SeriesEntityList?)
        fun errorData(item: ErrorModel)
        fun navigateTo(direction: NavDirections)
    }

    interface Presenter : MvpPresenter<View> {
        fun loadMy(id: Long)
        fun loadData(id: Long, position: Long)
        fun removeFromFavorite(id: Long)
        fun addToFavorite(id: Long)
        /**
         * A season's series are asked for one page at a time, so each call passes both the season
         * id and the page number.
         */
        fun loadSeries(id: Long, seasonId: Long, page: Int)
    }
}
