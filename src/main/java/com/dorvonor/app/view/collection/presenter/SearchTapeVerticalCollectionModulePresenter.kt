/*
 * Shows video search results as a vertical grid of four columns with the title turned off. It
 * reuses the vertical tape presenter's binding and key forwarding. Only the card presenter and the
 * title setting change.
 */
package com.dorvonor.app.view.collection.presenter

import android.content.Context
import android.view.KeyEvent

import androidx.leanback.widget.ClassPresenterSelector

import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.card.presenter.SearchVodCollectionCardPresenter
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.stripe.BaseModuleData

class SearchTapeVerticalCollectionModulePresenter(
    context: Context?,
    activity: MainActivity?,
    dataSourceLoader: DataSourceLoader
) : TapeVerticalCollectionModulePresenter(context, activity, dataSourceLoader) {

    init {
        // The parent's init has already filled VERTICAL when this runs, so
        // SearchVodCollectionCardPresenter replaces that selector for ListItemEntity items.
        mVariantCardPresenterMap[ModuleVariant.VERTICAL] = ClassPresenterSelector()
            .addClassPresenter(ListItemEntity::class.java, SearchVodCollectionCardPresenter(context, activity))
    }

    override fun onBindHolder(
        holder: ViewHolder,
        data: BaseModuleData<ArrayObjectAdapter>,
        moduleConfig: ModuleConfig
    ) {
        super.onBindHolder(holder, data, moduleConfig)
        // This is called after the parent bind, so it is the last title setting made while
        // binding.
        holder.collectionView?.setTitleEnabled(false)
    }

    override fun onKeyDown(event: KeyEvent, holder: ViewHolder): Boolean {
        return super.onKeyDown(event, holder)
    }

    override fun getColumnNumber(): Int {
        return 4
    }
}
