/*
 * Shows a collection as a vertical tape of four columns, with ListItemEntity cards drawn by
 * VodVerticalCollectionCardPresenter, and serves as the parent of the search presenters. Its init
 * fills the VERTICAL selector, which subclass inits run after and may replace. Its bind adds a key
 * intercept that calls onKeyDown by virtual dispatch, so a subclass override gets the events.
 */
package com.dorvonor.app.view.collection.presenter

import android.content.Context
import android.view.KeyEvent

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ClassPresenterSelector

import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.card.presenter.VodVerticalCollectionCardPresenter
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.stripe.BaseModuleData

open class TapeVerticalCollectionModulePresenter(
    context: Context?,
    activity: MainActivity?,
    dataSourceLoader: DataSourceLoader?
) : CollectionModulePresenter(context, activity, dataSourceLoader) {

    init {
        mVariantCardPresenterMap[ModuleVariant.VERTICAL] = ClassPresenterSelector()
            .addClassPresenter(
                ListItemEntity::class.java,
                VodVerticalCollectionCardPresenter(context, activity)
            )
    }

    override fun onBindHolder(
        holder: ViewHolder,
        data: BaseModuleData<ArrayObjectAdapter>,
        moduleConfig: ModuleConfig
    ) {
        super.onBindHolder(holder, data, moduleConfig)
        // Forward key-down events from the grid to this presenter's key handling
        holder.collectionView?.gridView
            ?.setOnKeyInterceptListener(object : BaseGridView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                // Key-down events go to onKeyDown, whose return value tells the grid whether the
                // key is consumed. Every other action returns false.
                return if (event.action == KeyEvent.ACTION_DOWN) {
                    onKeyDown(event, holder)
                } else {
                    false
                }
            }

        })
    }

    override fun onKeyDown(event: KeyEvent, holder: ViewHolder): Boolean {
        return super.onKeyDown(event, holder)
    }

    override fun getColumnNumber(): Int {
        return 4
    }
}
