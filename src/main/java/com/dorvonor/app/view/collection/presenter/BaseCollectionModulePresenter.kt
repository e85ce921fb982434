/*
 * Loads and pages data for collection modules on top of BaseModulePresenter. getModuleData asks
 * the DataSourceLoader for the content data and a typed adapter and pairs them in a
 * BaseModuleData, while getPage derives a page index from the item count and page size that
 * subclasses supply.
 */
package com.dorvonor.app.view.collection.presenter

import android.content.Context

import androidx.leanback.widget.Presenter

import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.stripe.BaseModuleData
import com.dorvonor.app.view.stripe.presenter.BaseModulePresenter

abstract class BaseCollectionModulePresenter<THolder : Presenter.ViewHolder, TAdapter : Any>(
    context: Context?,
    dataSourceLoader: DataSourceLoader?,
) : BaseModulePresenter<THolder, TAdapter, BaseModuleData<TAdapter>>(context, dataSourceLoader) {
    /**
     * Integer division rounds down, e.g. 25 items with a page size of 10 gives 2; a page size of 0
     * throws ArithmeticException.
     */
    override fun getPage(moduleConfig: ModuleConfig): Int {
        return getItemCount(moduleConfig) / getPageSize()
    }

    override fun getModuleData(moduleConfig: ModuleConfig): BaseModuleData<TAdapter> {
        // Both loader calls need a non-null dataSourceLoader; the !! makes a null loader throw
        // NullPointerException here.
        val data = dataSourceLoader!!.getContentData(moduleConfig)
        val adapter = dataSourceLoader!!.getAdapter<TAdapter>(moduleConfig) as TAdapter

        return BaseModuleData(data, adapter)
    }

    protected abstract fun getItemCount(moduleConfig: ModuleConfig?): Int

    /**
     * Number of items per page.
     */
    protected abstract fun getPageSize(): Int

    protected abstract fun getThreshold(): Int
}
