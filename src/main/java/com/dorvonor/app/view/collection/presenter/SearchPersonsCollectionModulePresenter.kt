/*
 * Shows person search results as a vertical grid of eight columns with the title turned off. It
 * builds on the vertical tape presenter. That parent's init runs first and registers its own card
 * presenter, then this init replaces the VERTICAL entry. The inherited bind step adds the key
 * forwarding that reaches this class's onKeyDown.
 */
package com.dorvonor.app.view.collection.presenter

import android.content.Context
import android.view.KeyEvent

import androidx.leanback.widget.ClassPresenterSelector

import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.card.presenter.SearchPersonCardPresenter
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.stripe.BaseModuleData

class SearchPersonsCollectionModulePresenter(
    context: Context?,
    activity: MainActivity?,
    dataSourceLoader: DataSourceLoader
) : TapeVerticalCollectionModulePresenter(context, activity, dataSourceLoader) {

    init {
        // This runs after the parent's init, so it overwrites the VERTICAL selector, and
        // ListItemEntity items are drawn by SearchPersonCardPresenter instead.
        mVariantCardPresenterMap[ModuleVariant.VERTICAL] = ClassPresenterSelector()
            .addClassPresenter(ListItemEntity::class.java, SearchPersonCardPresenter(context))
    }

    override fun onBindHolder(
        holder: ViewHolder,
        data: BaseModuleData<ArrayObjectAdapter>,
        moduleConfig: ModuleConfig
    ) {
        super.onBindHolder(holder, data, moduleConfig)
        holder.collectionView?.setTitleEnabled(false)
    }

    override fun onKeyDown(event: KeyEvent, holder: ViewHolder): Boolean {
        return super.onKeyDown(event, holder)
    }

    override fun getColumnNumber(): Int {
        return 8
    }
}
