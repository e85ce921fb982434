/*
 * Completes the module presenter for stripes whose data is a BaseModuleData. Content and adapter
 * come from the data source loader when it has them, falling back to an empty DataSource and a
 * freshly created adapter. Each bound view is raised to zIndex, titles are resolved from a
 * resource or plain text, and a page number is derived from the loader's adapter size and the
 * subclass's page size.
 */
package com.dorvonor.app.view.stripe.presenter

import android.content.Context
import androidx.leanback.widget.Presenter
import com.dorvonor.app.common.empty
import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.stripe.BaseModuleData

abstract class BaseStripeModulePresenter<THolder : Presenter.ViewHolder, TAdapter : Any>(
    context: Context?,
    dataSourceLoader: DataSourceLoader?
) : BaseModulePresenter<THolder, TAdapter, BaseModuleData<TAdapter>>(context, dataSourceLoader) {

    override fun onBindHolder(holder: THolder, item: ModuleConfig, payLoads: List<*>?) {
        super.onBindHolder(holder, item, payLoads)
        // A higher z makes this row draw over siblings with a lower z; subclasses change the level
        // through zIndex, which defaults to 1.
        holder.view.setZ(zIndex.toFloat())
    }

    override fun getPage(moduleConfig: ModuleConfig): Int {
        // This is integer division: 25 items with a page size of 10 gives 2. With no loader or no
        // adapter the count is 0, giving 0. A page size of 0 throws ArithmeticException.
        return getItemCount(moduleConfig) / getPageSize()
    }

    protected fun getTitle(moduleConfig: ModuleConfig, context: Context?): String {
        moduleConfig.titleResId?.let {
            val res = context?.resources?.getString(it)
            // A resource string that is missing or empty falls through to the config's title, and
            // then to empty().
            if (res != null && !res.isNullOrEmpty()) {
                return res;
            }
        }
        moduleConfig.title?.let {
            return it
        }
        return empty();
    }

    protected fun getItemCount(moduleConfig: ModuleConfig?): Int {
        // The !! runs only when a loader is set, so moduleConfig may be null only when there is no
        // loader. A missing loader or adapter yields 0.
        val adapter = dataSourceLoader?.getAdapter(moduleConfig!!) as ArrayObjectAdapter?
        return adapter?.size() ?: 0
    }

    protected abstract fun getPageSize(): Int

    protected abstract fun getThreshold(): Int

    @Suppress("UNCHECKED_CAST")
    override fun getModuleData(moduleConfig: ModuleConfig): BaseModuleData<TAdapter> {
        // The loader's adapter takes precedence. createAdapter is called only when the loader is
        // missing or returns null, and its result is not kept here, so each such call builds a new
        // adapter.
        return BaseModuleData(
            dataSourceLoader?.getContentData(moduleConfig) ?: DataSource(),
            ((dataSourceLoader?.getAdapter(moduleConfig)
                ?: createAdapter(moduleConfig)) as TAdapter)
        )
    }

    open val zIndex: Int get() {
        return 1;
    }
}
