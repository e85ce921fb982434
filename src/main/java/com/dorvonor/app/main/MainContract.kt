/*
 * Pairs the main screen's view, which builds the menu, the user item, the unbind result and error
 * data, with a presenter that checks login, unbinds and saves language.
 */
package com.dorvonor.app.main

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.domain.core.ErrorModel

interface MainContract {
    interface View : MvpView {
        fun initMenu(menuItems: List<MenuItemEntity>)
        fun buildUserMenuItem(userLogIn: Boolean)
        fun showUnbind()
        fun errorData(item: ErrorModel)
    }

    interface Presenter : MvpPresenter<View> {
        fun checkLogin()
        fun checkUserLogin()
        /**
         * In MainPresenter this returns the cached flag, which is false until checkLogin or
         * checkUserLogin completes.
         */
        fun isUserLogin(): Boolean
        fun unbind()
        fun saveLang(langCode: String)
    }
}
