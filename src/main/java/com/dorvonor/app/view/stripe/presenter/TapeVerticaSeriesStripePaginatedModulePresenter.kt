/*
 * Shows a row of vertical cards whose items arrive in pages, and asks the data source loader for
 * the next page as the selection nears the end of what is loaded. Every ListItemEntity is drawn by
 * one VodVerticalMainCardPresenter, whatever the module configuration says. Binding resets the
 * page counter to 1 and installs a selection listener that reads the adapter size on every move,
 * and unbinding resets the counter again.
 */
package com.dorvonor.app.view.stripe.presenter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.OnChildSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.card.presenter.VodVerticalMainCardPresenter
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.stripe.BaseModuleData
import java.util.EnumMap

class TapeVerticaSeriesStripePaginatedModulePresenter(
        context: Context?,
        acitivity: MainActivity?,
        dataSourceLoader: DataSourceLoader?
) : StripeModulePresenter(context, acitivity, dataSourceLoader) {
    /**
     * Holds a selector under VERTICAL only, so a lookup for any other variant returns null.
     */
    var mVariantCardPresenterMap: MutableMap<ModuleVariant, PresenterSelector>

    init {

        mVariantCardPresenterMap = EnumMap(ModuleVariant::class.java)
        mVariantCardPresenterMap[ModuleVariant.VERTICAL] = ClassPresenterSelector()
                .addClassPresenter(
                        ListItemEntity::class.java,
                        VodVerticalMainCardPresenter(context, acitivity) as Presenter)
    }


    override fun onCreateViewHolder(parent: ViewGroup?, pool: RecyclerView.RecycledViewPool?): Presenter.ViewHolder? {
        return super.onCreateViewHolder(parent, pool) as StripeModulePresenter.ViewHolder?
    }

    override fun onBindHolder(holder: StripeModulePresenter.ViewHolder, data: BaseModuleData<ArrayObjectAdapter>, moduleConfig: ModuleConfig) {
        super.onBindHolder(holder, data, moduleConfig)
        // currentPage belongs to the presenter rather than the holder, so each bind resets it and
        // counting starts from the first page again.
        currentPage = 1
        holder.stripe?.stripeView?.setOnChildSelectedListener(object : OnChildSelectedListener {
            override fun onChildSelected(viewGroup: ViewGroup, view: View, position: Int, id: Long) {
                // With 20 loaded items and a threshold of 5, count is 15, so selecting position 14
                // or later requests the next page. A null adapter uses the page size in place of
                // the item count.
                val adapter = data.adapter as ArrayObjectAdapter?
                val count = adapter?.size()?.minus(getThreshold()) ?: getPageSize()
                // Request the next page once the selection gets close to the end of the loaded items
                if (position >= count - 1 && getPage(moduleConfig) + 1 > currentPage) {
                    dataSourceLoader?.presenter?.loadData(moduleConfig, getPage(moduleConfig) + 1)
                    // Storing the requested page makes the guard above fail on later moves while
                    // getPage still returns the same value, so one page is not requested twice.
                    currentPage = getPage(moduleConfig) + 1
                }
            }
        })

    }

    /**
     * Resets the counter so the next bind of a row starts again from page 1.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        super.onUnbindViewHolder(viewHolder)
        currentPage = 1
    }

    override fun getCardPresenterSelector(moduleConfig: ModuleConfig): PresenterSelector? {
        return mVariantCardPresenterMap[ModuleVariant.VERTICAL]
    }

    override val horizontalPadding: Int get() {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_horizontal) ?: 0
    }

    override val bottomPadding: Int get() {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_padding) ?: 0
    }

    override val bottomMargin: Int get() {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_margin) ?: 0
    }

    override val itemSpacing: Int get() {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_spacing) ?: 0
    }

    override val rowHeight: Int get() {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_vertical_height) ?: 0
    }
}
