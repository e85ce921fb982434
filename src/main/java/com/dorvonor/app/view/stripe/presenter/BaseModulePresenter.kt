/*
 * A presenter base for modules described by a ModuleConfig. The two-argument bind turns the config
 * into typed module data through getModuleData, then hands both to the three-argument bind that
 * subclasses implement. Subclasses also supply paging, a callback for loaded data and adapter
 * creation. A helper attaches an item alignment facet to a holder.
 */
package com.dorvonor.app.view.stripe.presenter

import android.content.Context
import androidx.leanback.widget.ItemAlignmentFacet
import androidx.leanback.widget.Presenter
import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.stripe.BaseModuleData

abstract class BaseModulePresenter<THolder : Presenter.ViewHolder, TAdapter : Any, TData : BaseModuleData<TAdapter>>(
    context: Context?,
    dataSourceLoader: DataSourceLoader?
) : BaseStripePresenter<THolder, ModuleConfig>(context, dataSourceLoader) {

    override fun onBindHolder(holder: THolder, item: ModuleConfig) {
        // getModuleData runs on every bind, so whatever it costs is paid each time a holder is
        // bound.
        onBindHolder(holder,getModuleData(item), item)
    }

    protected abstract fun onBindHolder(holder: THolder, data: TData, moduleConfig: ModuleConfig)

    protected abstract fun getModuleData(moduleConfig: ModuleConfig): TData

    abstract fun getPage(moduleConfig: ModuleConfig): Int

    abstract fun onDataSourceLoaded(data: TData?, moduleConfig: ModuleConfig)

    abstract fun createAdapter(moduleConfig: ModuleConfig): TAdapter

    protected fun setAlignmentOffsetPercent(holder: Presenter.ViewHolder, offsetPercent: Float) {
        // This builds a single alignment definition placed at the given percent of the item's
        // size. It is stored as the holder's facet so that leanback can read it when aligning the
        // item.
        val alignment = ItemAlignmentFacet.ItemAlignmentDef()
        alignment.setItemAlignmentOffsetPercent(offsetPercent)
        val itemAlignmentFacet = ItemAlignmentFacet()
        itemAlignmentFacet.setAlignmentDefs(arrayOf(alignment))
        holder.setFacet(ItemAlignmentFacet::class.java, itemAlignmentFacet)
    }
}
