/*
 * Search MVP contract, where the presenter takes the query text, which may be null, and the view
 * receives the module configs to show as results.
 */
package com.dorvonor.app.ui.search

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.app.view.menu.model.ModuleConfig

interface SearchContract {

    interface View : MvpView {

        fun initSearch(configList: List<ModuleConfig>)
    }

    interface Presenter: MvpPresenter<View> {
        fun search(text: String?)
    }
}
