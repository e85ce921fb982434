/*
 * Configures a collection module that shows ListItemEntity cards in a four-column vertical layout.
 * Construction registers the card presenter for the VERTICAL variant, and binding attaches a key
 * listener to the holder's grid. Key-down presses from the grid go through onKeyDown, which hands
 * them to CollectionModulePresenter.
 */
package com.dorvonor.app.view.collection.presenter

import android.content.Context
import android.view.KeyEvent

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ClassPresenterSelector

import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.card.presenter.ChannelVerticalCollectionCardPresenter
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.stripe.BaseModuleData

class ChannelVerticalCollectionModulePresenter(
    context: Context?,
    activity: MainActivity?,
    dataSourceLoader: DataSourceLoader,
) : CollectionModulePresenter(context, activity, dataSourceLoader) {
    /**
     * Registering in init puts the mapping in place before any holder is bound, so VERTICAL cards
     * for ListItemEntity items use ChannelVerticalCollectionCardPresenter.
     */
    init {
        mVariantCardPresenterMap.put(
            ModuleVariant.VERTICAL, ClassPresenterSelector().addClassPresenter(
                ListItemEntity::class.java, ChannelVerticalCollectionCardPresenter(context, activity)
            )
        )
    }

    override fun onBindHolder(
        holder: CollectionModulePresenter.ViewHolder,
        data: BaseModuleData<ArrayObjectAdapter>,
        moduleConfig: ModuleConfig,
    ) {
        // Base binding runs first; if collectionView or gridView is null, the safe calls skip
        // attaching the listener, and rebinding the same grid replaces the earlier listener.
        super.onBindHolder(
            holder,data, moduleConfig
        )
        // Route key-down events from the grid to onKeyDown
        holder.collectionView?.gridView?.setOnKeyInterceptListener(object : BaseGridView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                if(event.action == KeyEvent.ACTION_DOWN) {
                    return onKeyDown(event, holder)
                }

                // Key-up and other actions are not intercepted, so the grid handles them itself.
                return false
            }

        })
    }

    /**
     * Returning true consumes the key-down before the grid sees it.
     */
    override fun onKeyDown(event: KeyEvent, holder: CollectionModulePresenter.ViewHolder): Boolean {
        return super.onKeyDown(event, holder)
    }

    /**
     * A constant column count that ignores the module config and the item count.
     */
    override fun getColumnNumber(): Int {
        return 4
    }
}
