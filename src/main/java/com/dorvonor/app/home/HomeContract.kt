/*
 * Defines the MVP contract for the home screen. The presenter's load methods gather menu,
 * football, filter and "my" data and push results back through View callbacks such as initMenu,
 * initFootball and reloadConfigItems. errorData hands an ErrorModel to the view.
 */
package com.dorvonor.app.home

import android.content.res.Resources

import androidx.navigation.NavDirections

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.domain.core.ErrorModel

interface HomeContract {

    interface View : MvpView {
        fun getResources(): Resources

        fun initMenu(menuItems: List<MenuItemEntity>)

        fun navigateTo(direction: NavDirections)

        fun initMy(myItems: List<ModuleConfig>)
        fun initFootball(footballItems: List<ModuleConfig>)

        fun reloadConfigItems(items: List<ModuleConfig>)

        fun errorData(item: ErrorModel)
    }

    interface Presenter : MvpPresenter<View> {
        fun loadData()
        fun loadFootball()

        fun loadYears()
        fun loadCountries()
        fun loadGenres()
        fun loadOrder()
        fun loadMy()

        /**
         * The item is nullable, so implementations must handle a click that carries no list entry.
         */
        fun onFootballFilterClicked(item: ListItemEntity?)

    }
}
