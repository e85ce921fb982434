/*
 * Fills a horizontal row with vertical cards loaded page by page and requests further pages
 * through the data source loader as the user moves right. It uses the same card selector, paging
 * rule and dimension resources as the series variant. The page counter is reset on both bind and
 * unbind, and the selection listener compares it with getPage on each move.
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

class TapeVerticalMovieStripePaginatedModulePresenter(
        context: Context?,
        acitivity: MainActivity?,
        dataSourceLoader: DataSourceLoader?
) : StripeModulePresenter(context, acitivity, dataSourceLoader) {
    var mVariantCardPresenterMap: MutableMap<ModuleVariant, PresenterSelector>

    init {

        mVariantCardPresenterMap = EnumMap(ModuleVariant::class.java)
        mVariantCardPresenterMap[ModuleVariant.VERTICAL] = ClassPresenterSelector()
                .addClassPresenter(ListItemEntity::class.java, VodVerticalMainCardPresenter(context, acitivity) as Presenter)
    }

    /**
     * Narrows the holder built by the base class, so a holder of any other type throws
     * ClassCastException here.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, pool: RecyclerView.RecycledViewPool?): Presenter.ViewHolder? {
        return super.onCreateViewHolder(parent, pool) as StripeModulePresenter.ViewHolder?
    }

    override fun onBindHolder(holder: StripeModulePresenter.ViewHolder, data: BaseModuleData<ArrayObjectAdapter>, moduleConfig: ModuleConfig) {
        super.onBindHolder(holder, data, moduleConfig)
        currentPage = 1
        // The listener captures this bind's data and moduleConfig, and setting it on a rebind
        // replaces the earlier listener.
        holder.stripe?.stripeView?.setOnChildSelectedListener(object : OnChildSelectedListener {
            override fun onChildSelected(viewGroup: ViewGroup, view: View, position: Int, id: Long) {
                // The adapter is read on each selection, so count grows as pages arrive. For
                // example, 40 items with a threshold of 10 give a count of 30, and the request
                // fires from position 29 onward.
                val adapter = data.adapter as ArrayObjectAdapter?
                val count = adapter?.size()?.minus(getThreshold()) ?: getPageSize()
                // Request the next page once the selection gets close to the end of the loaded items
                if (position >= count - 1 && getPage(moduleConfig) + 1 > currentPage) {
                    // If dataSourceLoader or its presenter is null, no request is sent, but
                    // currentPage on the next line still moves forward.
                    dataSourceLoader?.presenter?.loadData(moduleConfig, getPage(moduleConfig) + 1)
                    currentPage = getPage(moduleConfig) + 1
                }
            }
        })
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        super.onUnbindViewHolder(viewHolder)
        // Resets the counter so a later bind does not inherit the page reached here.
        currentPage = 1
    }

    /**
     * Ignores moduleConfig and always hands back the VERTICAL selector built in init.
     */
    override fun getCardPresenterSelector(moduleConfig: ModuleConfig): PresenterSelector? {
        return mVariantCardPresenterMap[ModuleVariant.VERTICAL]
    }

    /**
     * Each size is read from resources in whole pixels and falls back to 0 when stripeContext is
     * null.
     */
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
