/*
 * Base for presenters that show a module as one horizontal stripe of cards backed by an
 * ArrayObjectAdapter. onCreateViewHolder inflates the stripe layout and sizes it from abstract
 * dimension properties that each subclass supplies. onBindHolder sets the title and attaches a new
 * ModularItemBridgeAdapter that pairs the module's data adapter with the subclass's card presenter
 * selector, and onUnbindHolder detaches it. onDataSourceLoaded replaces the adapter's items with
 * the loaded list.
 */
package com.dorvonor.app.view.stripe.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.databinding.StripePresenterBinding
import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.adapter.ModularItemBridgeAdapter
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.stripe.BaseModuleData
import com.dorvonor.app.view.stripe.StripeModuleView

/**
 * A StripeModulePresenter is a presenter with a configurable stripe, setting its padding, margins,
 * item spacing and row height programmatically
 */
abstract class StripeModulePresenter(
    context: Context?,
    private val acitivity: MainActivity?,
    dataSourceLoader: DataSourceLoader?
) :
    BaseStripeModulePresenter<StripeModulePresenter.ViewHolder, ArrayObjectAdapter>(
        context,
        dataSourceLoader
    ) {
    /**
     * Wraps the inflated stripe layout, and stripe is read from the binding once, at construction.
     */
    class ViewHolder(itemBinding: StripePresenterBinding) : Presenter.ViewHolder(itemBinding.root) {
        public var stripe: StripeModuleView? = itemBinding.stripePresenterView

        public var bridgeAdapter: ModularItemBridgeAdapter? = null
    }

    /**
     * Holds the last holder passed to onBindHolder and is not cleared on unbind.
     */
    var viewHolder: ViewHolder? = null
    abstract fun getCardPresenterSelector(moduleConfig: ModuleConfig): PresenterSelector?
    protected var currentPage = 1
    private val pageSize = 10
    /**
     * Properties are initialised in declaration order, so pageSize is already set and
     * getPageSize() returns 10 here, giving a threshold of 10 / 2 = 5.
     */
    private val threshold = getPageSize() / 2

    override fun getPageSize(): Int {
        return pageSize
    }

    override fun getThreshold(): Int {
        return threshold
    }


    protected abstract val horizontalPadding: Int
    protected abstract val bottomPadding: Int
    protected abstract val bottomMargin: Int
    protected abstract val itemSpacing: Int
    protected abstract val rowHeight: Int

    override fun onCreateViewHolder(parent: ViewGroup?, pool: RecyclerView.RecycledViewPool?): Presenter.ViewHolder? {
        val inflater = LayoutInflater.from(stripeContext)
        val binding = StripePresenterBinding.inflate(inflater, parent, false)
        val sh = ViewHolder(binding)
        sh.stripe?.setRecyclerViewPool(pool)
        // Top padding is always 0 in this version. The stripe view must exist and carry margin
        // layout params, or the non-null cast that follows throws.
        sh.stripe?.stripeView?.setPadding(horizontalPadding, 0, horizontalPadding, bottomPadding)

        (sh.stripe?.stripeView?.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
            0,
            0,
            0,
            bottomMargin
        )

        sh.stripe?.stripeView?.setItemSpacing(itemSpacing)
        sh.stripe?.stripeView?.setRowHeight(rowHeight)
        return sh
    }

    override fun onBindHolder(
        holder: ViewHolder,
        data: BaseModuleData<ArrayObjectAdapter>,
        moduleConfig: ModuleConfig
    ) {
        // Passes null as the third argument of the base bind, then records the holder so that
        // viewHolder points at the latest binding.
        super.onBindHolder(holder, moduleConfig, null)
        viewHolder = holder
        holder.stripe?.stripeView?.setHasFixedSize(true)
        // Runs before the adapter is attached, and subclasses may override it, as the search
        // stripe does to hide the title.
        updateStripeTitle(holder, moduleConfig)
        val cardPresenterSelector: PresenterSelector? = getCardPresenterSelector(moduleConfig)
        // A new bridge adapter is made on every bind, and it draws card views from the pool the
        // holder was given at creation.
        holder.stripe?.stripeView?.adapter =
            ModularItemBridgeAdapter(moduleConfig, data.adapter, cardPresenterSelector, holder.stripe?.getRecyclerViewPool())
    }

    override fun onUnbindHolder(holder: ViewHolder) {
        super.onUnbindHolder(holder)
        // Clearing the adapter detaches the card views from this module's data before the holder
        // is reused.
        holder.stripe?.stripeView?.adapter = null
    }

    open fun updateStripeTitle(holder: ViewHolder, moduleConfig: ModuleConfig) {
        holder.stripe?.titleView?.text = getTitle(moduleConfig, stripeContext)
    }

    /**
     * Stable ids are enabled on each new adapter before it holds any items.
     */
    override fun createAdapter(moduleConfig: ModuleConfig): ArrayObjectAdapter {
        return ArrayObjectAdapter().apply {
            setHasStableIds(true)
        }
    }

    /**
     * Needs non-null data, because the !! throws otherwise. Items are cleared, refilled from
     * data.content.list and then notified once. For example, with a loaded list of 3 items the
     * adapter ends with exactly those 3, whatever it held before.
     */
    override fun onDataSourceLoaded(data: BaseModuleData<ArrayObjectAdapter>?, moduleConfig: ModuleConfig) {
        data!!.adapter?.items?.clear()
        data.adapter?.items?.addAll(data.content.list)
        data.adapter?.notifyDataSourceChanged()
    }
}
