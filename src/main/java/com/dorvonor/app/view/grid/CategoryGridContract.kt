/*
 * Declares the two sides of the category grid screen: the presenter loads a page of items for a
 * module configuration and can cancel that load, and the view receives the data with its page
 * number and scroll flag, or an error model. Sorting and filtering go in both directions, with
 * option lists sent to the view and the chosen settings returned to the presenter.
 */
package com.dorvonor.app.view.grid

import android.content.res.Resources
import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.view.collection.dialog.filter.model.FilterOption
import com.dorvonor.app.view.collection.dialog.filter.model.FilterSettings
import com.dorvonor.app.view.collection.dialog.sort.model.SortOption
import com.dorvonor.app.view.collection.dialog.sort.model.SortSettings
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.domain.core.ErrorModel

interface CategoryGridContract {

    interface GridView : MvpView {
        fun initView(config: ModuleConfig, data: DataSource<ListItemEntity>, page: Int, forceScroll: Boolean)
        fun errorData(item: ErrorModel)

        fun openSorting(orderResult: List<SortOption>)
        fun openFilter(genreResult: List<FilterOption>, countryResult: List<FilterOption>, yearResult: List<FilterOption>)

        // Extras
        fun getResources(): Resources
    }

    interface GridPresenter : MvpPresenter<GridView> {
        fun loadData(config: ModuleConfig, page: Int)
        fun cancelLoad()

        fun openSorting()
        fun setSortSettings(settings: SortSettings)

        fun openFilter()
        fun setFilterSettings(settings: FilterSettings)

        /**
         * Declared as var, so code holding the presenter can both read and reset it.
         */
        var loadCount: Int

    }

}
