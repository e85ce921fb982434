/*
 * Shows a collection as a horizontal tape of three columns, with cards drawn by
 * VodHorizontalCollectionCardPresenter. The constructor registers that card presenter under the
 * HORIZONTAL variant. After the base binding, each bind hooks the grid's key interception.
 * Key-down events are then routed into onKeyDown, which hands them to the base class.
 */
package com.dorvonor.app.view.collection.presenter

import android.content.Context
import android.view.KeyEvent

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ClassPresenterSelector

import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.card.presenter.VodHorizontalCollectionCardPresenter
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.stripe.BaseModuleData

class TapeHorizontalCollectionModulePresenter(
    context: Context?,
    activity: MainActivity?,
    dataSourceLoader: DataSourceLoader
) : CollectionModulePresenter(context, activity, dataSourceLoader) {
    init {
        mVariantCardPresenterMap[ModuleVariant.HORIZONTAL] = ClassPresenterSelector()
            .addClassPresenter(
                ListItemEntity::class.java,
                VodHorizontalCollectionCardPresenter(context, activity)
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
                // A grid keeps one intercept listener, so each bind replaces the previous one. The
                // holder captured here is the one just bound.
                override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                    // Only key-down events reach onKeyDown, and its result tells the grid whether
                    // the key was consumed. Key-up and all other actions return false and go on to
                    // the grid's normal handling.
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
        return 3
    }
}
