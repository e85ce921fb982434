/*
 * Pairs a view and presenter: the presenter loads a catalog's initial EPG list, then further
 * entries upward, and hands each batch to the view.
 */
package com.dorvonor.app.player.tv.tvcatalog

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.domain.model.tv.TvEpg

interface TvCatalogContract {
    interface View : MvpView {
        fun setInitEpg(list: List<TvEpg>)
        fun addEpgUp(epg: List<TvEpg>)
    }

    interface Presenter : MvpPresenter<View> {
        fun loadInitEpg(catalogId: Long)
        fun loadEpgUp()
    }
}
