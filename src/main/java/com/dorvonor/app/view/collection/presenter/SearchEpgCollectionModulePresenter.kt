/*
 * Configures a two-column collection whose horizontal-variant cards are ListItemEntity objects
 * drawn by SearchEpgCardPresenter, and disables the collection title after the base bind. Paging,
 * key handling and listeners come from the parent classes unchanged.
 */
package com.dorvonor.app.view.collection.presenter

import android.content.Context
import android.view.KeyEvent
import androidx.leanback.widget.ClassPresenterSelector
import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.card.presenter.SearchEpgCardPresenter
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.stripe.BaseModuleData

class SearchEpgCollectionModulePresenter : TapeVerticalCollectionModulePresenter {
    constructor(context: Context?, activity: MainActivity?, dataSourceLoader: DataSourceLoader?) :
            super(context, activity, dataSourceLoader) {
        // Only the HORIZONTAL variant gets a selector here, and it maps ListItemEntity to
        // SearchEpgCardPresenter.
        mVariantCardPresenterMap[ModuleVariant.HORIZONTAL] =
            ClassPresenterSelector()
                .addClassPresenter(ListItemEntity::class.java, SearchEpgCardPresenter(context))
    }

    override fun onBindHolder(
        holder: ViewHolder,
        data: BaseModuleData<ArrayObjectAdapter>,
        moduleConfig: ModuleConfig
    ) {
        super.onBindHolder(holder, data, moduleConfig)

        // Runs after the base bind, which has already set the title and its visibility.
        holder.collectionView?.setTitleEnabled(false)
    }

    override fun onKeyDown(event: KeyEvent, holder: ViewHolder): Boolean {
        return super.onKeyDown(event, holder)
    }

    /**
     * Two items per row, so in onKeyDown position 3 sits at column 1 of row 1.
     */
    override fun getColumnNumber(): Int {
        return 2
    }

}
