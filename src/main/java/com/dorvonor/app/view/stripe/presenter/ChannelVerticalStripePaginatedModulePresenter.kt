/*
 * Shows channels as vertical cards in a stripe and loads further pages as the selection nears the
 * end of the loaded items. Binding resets currentPage to 1 and installs a child-selected listener
 * that keeps this bind's data and moduleConfig; unbinding resets currentPage again. The listener
 * compares the selected position with the adapter size minus getThreshold(), asks the data source
 * loader's presenter for page getPage(moduleConfig) + 1, and records that page in currentPage so
 * the same page is not requested twice. Card presenters come from one VERTICAL selector, and every
 * layout size is read from dimension resources, falling back to 0 when there is no stripe context.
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
import com.dorvonor.app.view.card.presenter.ChannelVerticalMainCardPresenter
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.stripe.BaseModuleData
import java.util.EnumMap

class ChannelVerticalStripePaginatedModulePresenter(
    context: Context?,
    acitivity : MainActivity?,
    dataSourceLoader: DataSourceLoader,
) : StripeModulePresenter(context, acitivity, dataSourceLoader) {

    /**
     * Only the VERTICAL key is filled, in init; other variants map to null.
     */
    var mVariantCardPresenterMap: MutableMap<ModuleVariant, PresenterSelector> =
        EnumMap(ModuleVariant::class.java)

    init {
        mVariantCardPresenterMap[ModuleVariant.VERTICAL] =
            ClassPresenterSelector().addClassPresenter(
                ListItemEntity::class.java,
                ChannelVerticalMainCardPresenter(context, acitivity)
            )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        pool: RecyclerView.RecycledViewPool?
    ): Presenter.ViewHolder {
        return super.onCreateViewHolder(parent, pool) as ViewHolder
    }

    override fun onBindHolder(
        holder: ViewHolder,
        data: BaseModuleData<ArrayObjectAdapter>,
        moduleConfig: ModuleConfig,
    ) {
        super.onBindHolder(holder, data, moduleConfig)
        // A recycled holder starts again from the first page, so the request guard below does not
        // carry over from an earlier module.
        currentPage = 1
        // Each bind replaces the listener, so it always reads the adapter and config of the
        // current bind.
        holder.stripe?.stripeView?.setOnChildSelectedListener(object : OnChildSelectedListener {
            override fun onChildSelected(
                parent: ViewGroup,
                view: View,
                position: Int,
                id: Long,
            ) {
                // Request the next page once the selection comes close to the end of the loaded items
                val lastIndex = (data.adapter?.let { it.size() - getThreshold() } ?: getPageSize()) - 1
                // With 20 loaded items and a threshold of 5, lastIndex is 14, so selecting
                // position 14 or later qualifies; with no adapter it is getPageSize() - 1. If
                // getPage gives 2 while currentPage is 1, page 3 is requested and currentPage
                // becomes 3, after which 3 > 3 fails until getPage advances.
                if (position >= lastIndex && getPage(moduleConfig) + 1 > currentPage) {
                    dataSourceLoader?.presenter?.let { presenter ->
                        presenter.loadData(moduleConfig, getPage(moduleConfig) + 1)
                    }
                    // Set even when no loader presenter exists, so that page is not asked for
                    // again.
                    currentPage = getPage(moduleConfig) + 1
                }
            }
        })
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        super.onUnbindViewHolder(viewHolder)
        // Clears the paging state so the next bind cannot inherit a higher page.
        currentPage = 1
    }

    /**
     * The config is ignored; every module gets the vertical channel card selector.
     */
    override fun getCardPresenterSelector(moduleConfig: ModuleConfig): PresenterSelector? =
        mVariantCardPresenterMap[ModuleVariant.VERTICAL]

    override val horizontalPadding: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_horizontal) ?: 0

    override val bottomPadding: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_padding) ?: 0
    override val bottomMargin: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_margin) ?: 0
    override val itemSpacing: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_spacing) ?: 0

    /**
     * Row height comes from the channel stripe height dimension, 0 without a context.
     */
    override val rowHeight: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.channel_stripe_horizontal_height) ?: 0
}
