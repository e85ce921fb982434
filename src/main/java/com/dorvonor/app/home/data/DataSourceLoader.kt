/*
 * Keeps per-module state keyed by ModuleConfig, with one map for an untyped adapter and one for
 * each module's DataSource. A setter replaces any earlier entry, so lookups depend on ModuleConfig
 * equality.
 */
package com.dorvonor.app.home.data

import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.view.grid.CategoryGridContract
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig

class DataSourceLoader {
    private val mModuleAdapterMap = mutableMapOf<ModuleConfig, Any?>()
    private val mModuleDataSourceInfoMap = mutableMapOf<ModuleConfig, DataSourceInfo>()
    var presenter: CategoryGridContract.GridPresenter? = null

    fun setAdapter(moduleConfig: ModuleConfig, adapter: Any?) {
        mModuleAdapterMap[moduleConfig] = adapter
    }

    @Suppress("UNCHECKED_CAST")
    fun <TAdapter> getAdapter(moduleConfig: ModuleConfig): TAdapter? {
        // The cast is unchecked, so a wrong TAdapter only fails where the caller uses the result.
        return mModuleAdapterMap[moduleConfig] as TAdapter?
    }

    fun setContentData(moduleConfig: ModuleConfig, data: DataSource<ListItemEntity>) {
        val dataSourceInfo = DataSourceInfo(data)
        mModuleDataSourceInfoMap[moduleConfig] = dataSourceInfo
    }

    fun getContentData(moduleConfig: ModuleConfig): DataSource<ListItemEntity> {
        // An unknown module gets a fresh empty DataSource that is not stored, so changes made to
        // it are not kept.
        return mModuleDataSourceInfoMap[moduleConfig]?.mData ?: DataSource()
    }

    inner class DataSourceInfo(val mData: DataSource<ListItemEntity>)
}
