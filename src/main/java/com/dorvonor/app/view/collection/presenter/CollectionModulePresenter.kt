/*
 * Presents a module's items as a paged, multi-column grid with a title and filter and sort
 * buttons, built on the Leanback presenter and bridge-adapter classes. onCreateViewHolder inflates
 * the layout at its parent's size, and onBindHolder connects the grid to the module's adapter, its
 * card presenter selector and the listeners. Each bind, and each selection near the end of the
 * loaded items, asks the data source loader for the next page. currentPage is shared by every
 * bound holder, so a given page is requested once. Loaded data replaces the adapter's items,
 * onKeyDown keeps D-pad focus inside the grid's columns, and subclasses supply the column count
 * and the variant map.
 */
package com.dorvonor.app.view.collection.presenter

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.databinding.CollectionPresenterBinding
import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.collection.view.CollectionView
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.adapter.ModularItemBridgeAdapter
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.stripe.BaseModuleData
import timber.log.Timber
import java.util.EnumMap

abstract class CollectionModulePresenter(
        context: Context?,
        private val activity: MainActivity?,
        dataSourceLoader: DataSourceLoader?
) : BaseCollectionModulePresenter<CollectionModulePresenter.ViewHolder, ArrayObjectAdapter>(
        context,
        dataSourceLoader
) {

    /**
     * Adapter position of the most recently selected child, written by selectedListener on every
     * selection change.
     */
    var lastUserFocusedPosition: Int = 0
    /**
     * Highest page number already requested. A page is asked for only when getPage(moduleConfig) +
     * 1 exceeds this value, and each request raises it by one.
     */
    private var currentPage: Int = 1

    /**
     * Holder from the latest bind, replaced on each onBindHolder.
     */
    var viewHolder: ViewHolder? = null

    /**
     * Card presenter selectors keyed by module variant and filled by subclass constructors; a
     * variant with no entry gives the bridge adapter a null selector.
     */
    var mVariantCardPresenterMap: MutableMap<ModuleVariant, PresenterSelector> =
            EnumMap(ModuleVariant::class.java)

    /**
     * Fallback bound for the selection listener when the module has no adapter: selecting position
     * 9 or later then counts as near the end.
     */
    override fun getPageSize(): Int {
        return 10
    }

    /**
     * Distance from the end of the loaded items at which the next page is requested.
     */
    override fun getThreshold(): Int {
        return 10
    }


    /**
     * Maps the module's view to a variant and returns the selector registered for it, or null when
     * none was registered.
     */
    private fun getCardPresenterSelector(moduleConfig: ModuleConfig): PresenterSelector? {
        return mVariantCardPresenterMap[ModuleVariant.getByView(moduleConfig.view)]
    }

    override fun onCreateViewHolder(
            parent: ViewGroup?,
            pool: RecyclerView.RecycledViewPool?
    ): Presenter.ViewHolder {
        // Inflated with stripeContext and not attached to the parent here; the grid that requests
        // the holder adds the view itself.
        val binding = CollectionPresenterBinding.inflate(
                LayoutInflater.from(stripeContext),
                parent,
                false
        )
        val viewHolder = ViewHolder(binding)
        // The root takes the parent's full size; a null parent gives zero width and height.
        binding.root.layoutParams.width = parent?.width ?: 0
        binding.root.layoutParams.height = parent?.height ?: 0
        // Sharing the caller's pool lets card views be reused across grids; fixed size is off
        // because the item count grows as pages arrive.
        viewHolder.collectionView?.gridView?.setRecycledViewPool(pool)
        viewHolder.collectionView?.gridView?.setHasFixedSize(false)
        return viewHolder
    }

    override fun onBindHolder(
            holder: ViewHolder,
            data: BaseModuleData<ArrayObjectAdapter>,
            moduleConfig: ModuleConfig
    ) {
        holder.collectionView?.setActivity(activity)
        holder.collectionView?.setTitleVisibility(true)
        holder.collectionView?.setTitle(moduleConfig.title)
        // Requests the next page once the selection gets close to the end of the loaded items
        holder.collectionView?.gridView?.setOnChildSelectedListener { _, _, position, _ ->
            if (
                position
                        >= (data.adapter?.size()?.minus(getThreshold()).takeIf { it != null }
                        ?: getPageSize()) - 1
            ) {

                // Reached when position is at least size minus threshold minus one. With 30 items
                // that is position 19; with 5 items the bound is negative, so every selection
                // qualifies.
                Timber.d("currentPage: $currentPage")
                Timber.d("getPage: ${getPage(moduleConfig) + 1}")
                if (getPage(moduleConfig) + 1 > currentPage) {
                    dataSourceLoader?.presenter?.loadData(moduleConfig, getPage(moduleConfig) + 1)
                    Timber.d("loadData: ${getPage(moduleConfig) + 1}")
                    currentPage++
                }
            }
        }

        holder.collectionView?.gridView?.setOnKeyInterceptListener(
                object : BaseGridView.OnKeyInterceptListener {
                    // Only key-down events reach onKeyDown; returning true consumes the key, so
                    // the grid does not move focus itself.
                    override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            if (onKeyDown(event, holder)) return true
                        }
                        return false
                    }
                }
        )
        holder.collectionView?.gridView?.addOnChildViewHolderSelectedListener(selectedListener)
        viewHolder = holder
        // The bridge adapter reads from the module's adapter, which onDataSourceLoaded refills,
        // and chooses card presenters through the variant selector.
        holder.collectionView?.gridView?.setAdapter(
                ModularItemBridgeAdapter(
                        moduleConfig,
                        data.adapter,
                        getCardPresenterSelector(moduleConfig)
                )
        )
        // The column count must match the value onKeyDown divides by, or its row and column
        // arithmetic points at the wrong items.
        holder.collectionView?.gridView?.setNumColumns(getColumnNumber())
        holder.collectionView?.gridView?.setPadding(
                getHorizontalPadding(),
                getVerticalPadding(),
                getHorizontalPadding(),
                getVerticalPadding()
        )
        holder.collectionView?.gridView?.setItemSpacing(getItemSpacing())

        // Both buttons hand off to the loader's presenter; nothing happens when the loader or its
        // presenter is null.
        holder.collectionView?.filterButton?.setOnClickListener {
            dataSourceLoader?.presenter?.openFilter()
        }
        holder.collectionView?.sortButton?.setOnClickListener {
            dataSourceLoader?.presenter?.openSorting()
        }


        // A bind requests the next page only beyond the last one requested, as the selection
        // listener does, so the first page already loaded is not requested again.
        if (getPage(moduleConfig) + 1 > currentPage) {
            dataSourceLoader?.presenter?.loadData(moduleConfig, getPage(moduleConfig) + 1)
            currentPage++
        }
    }

    override fun onUnbindHolder(holder: ViewHolder) {
        super.onUnbindHolder(holder)
        // Removing the listener and clearing the adapter stop an unbound grid from updating
        // lastUserFocusedPosition or holding the module's items.
        holder.collectionView?.gridView?.removeOnChildViewHolderSelectedListener(selectedListener)
        holder.collectionView?.gridView?.setAdapter(null)
    }

    override fun getItemCount(moduleConfig: ModuleConfig?): Int {
        // moduleConfig must be non-null or this throws; a missing loader or adapter counts as zero
        // items.
        return dataSourceLoader?.getAdapter<ArrayObjectAdapter>(moduleConfig!!)?.size() ?: 0
    }

    override fun createAdapter(moduleConfig: ModuleConfig): ArrayObjectAdapter {
        // Stable ids keep item views and focus matched to their items when the whole list is
        // replaced.
        return ArrayObjectAdapter().apply { setHasStableIds(true) }
    }

    override fun onDataSourceLoaded(
            data: BaseModuleData<ArrayObjectAdapter>?,
            moduleConfig: ModuleConfig
    ) {
        // Replaces rather than appends: the adapter ends up holding exactly data.content.list
        // before observers are notified, and a null data throws.
        data!!.adapter?.items?.clear()
        data.adapter?.items?.addAll(data.content.list)
        data.adapter?.notifyDataSourceChanged()
    }

    /**
     * Returns true to consume the key. focusedViewPosition is null when no child has focus, and
     * currentRow is that position modulo the column count. totalRows is the index of the last row,
     * (itemCount - 1) / columns, and currentViewPosition is the focused item's row index. For
     * example, with 2 columns and 7 items totalRows is 3, and item 5 has currentRow 1 and
     * currentViewPosition 2.
     */
    protected open fun onKeyDown(event: KeyEvent, holder: ViewHolder): Boolean {
        val focusedViewPosition =
                holder.collectionView?.gridView?.focusedChild?.let {
                    holder.collectionView?.gridView?.getChildAdapterPosition(
                            it
                    )
                }
        val currentRow = focusedViewPosition?.rem(getColumnNumber())
        val totalRows =
                holder.collectionView?.gridView?.adapter?.let { (it.itemCount - 1) / getColumnNumber() }
                        ?: 0
        val currentViewPosition =
                if (focusedViewPosition != null) focusedViewPosition / getColumnNumber() else 0
        if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Right is consumed in the last column and on the last item, so focus stays in place;
            // otherwise it falls through to the final false.
            if (currentRow == getColumnNumber() - 1) return true
            if (focusedViewPosition ==
                            holder.collectionView?.gridView?.adapter?.itemCount?.minus(1)
            )
                    return true
        }
        if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left is consumed only in the first column; with nothing focused, currentRow is null
            // and the key passes on.
            return currentRow == 0
        }
        if (currentRow != null && event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // True only when the focused item is in the row just above the last row.
            if (currentViewPosition + 1 == totalRows) {
                // The last row has no item below this column, so move to the last item instead
                val remainder =
                        holder.collectionView?.gridView?.adapter?.itemCount?.minus(1)?.rem(
                                getColumnNumber()
                        )
                                ?: 0
                // With 7 items in 2 columns, the last row holds only item 6, so remainder is 0.
                // From item 5 (currentRow 1) focus jumps to item 6, while item 4 (currentRow 0)
                // falls through to normal downward movement.
                if (currentRow > remainder) {
                    // Clears the activated state on the old child before the selection moves.
                    holder.collectionView?.gridView?.focusedChild?.isActivated = false
                    holder.collectionView?.gridView?.selectedPosition =
                            holder.collectionView?.gridView?.adapter?.itemCount?.minus(1) ?: 0
                    holder.collectionView?.gridView?.requestFocus()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Items per row; it drives setNumColumns and every division and remainder in onKeyDown.
     */
    abstract fun getColumnNumber(): Int

    /**
     * Pixel sizes come from dimension resources and are 0 when stripeContext is null.
     */
    fun getHorizontalPadding(): Int {
        return stripeContext?.resources?.getDimensionPixelOffset(R.dimen.collection_horizontal_padding)
                ?: 0
    }

    fun getVerticalPadding(): Int {
        return stripeContext?.resources?.getDimensionPixelOffset(R.dimen.collection_vertical_padding)
                ?: 0
    }

    private fun getItemSpacing(): Int {
        return stripeContext?.resources?.getDimensionPixelOffset(R.dimen.collection_item_spacing)
                ?: 0
    }

    /**
     * One instance is kept so the same object that is added on bind is removed on unbind.
     */
    private val selectedListener: OnChildViewHolderSelectedListener =
            object : OnChildViewHolderSelectedListener() {
                override fun onChildViewHolderSelected(
                        parent: RecyclerView,
                        child: RecyclerView.ViewHolder,
                        position: Int,
                        subposition: Int
                ) {
                    super.onChildViewHolderSelected(parent, child, position, subposition)
                    lastUserFocusedPosition = position
                }
            }

    /**
     * An inner class, so each holder keeps a reference to its presenter; collectionView is the
     * custom view from the inflated binding.
     */
    inner class ViewHolder(binding: CollectionPresenterBinding) :
            Presenter.ViewHolder(binding.root as View?) {
        var collectionView: CollectionView? = binding.customCollectionPresenterView
    }
}
