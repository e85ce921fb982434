package com.dorvonor.app.view.grid.adapter

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.FacetProvider
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.SinglePresenterSelector
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.view.grid.presenter.EmptyStripePresenter
import com.dorvonor.app.view.stripe.presenter.BaseStripePresenter
import timber.log.Timber

/**
 * A [RecyclerView.Adapter] that wraps an object adapter and associates its items with
 * [BaseStripePresenter] class. Each item of the object adapter is paired with one of the
 * presenters, provided by a [PresenterSelector].
 */
open class ItemBridgeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returns true if this adapter will wrap its items around.
     *
     * @see ItemBridgeAdapter
     */
    var isCircular = false
        private set

    private val mPresenters: ArrayList<BaseStripePresenter<Presenter.ViewHolder?, Any?>> = ArrayList()

    private val presenterSelector: PresenterSelector?

    private val mRecycledViewPool: RecyclerView.RecycledViewPool

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        Timber.d("On failed to recycle view.$holder")
        // Returning true lets RecyclerView recycle the holder even though its view still has
        // transient state.
        return true
    }

    /**
     * Returns the ArrayObjectAdapter wrapped by this adapter.
     */
    var adapter: ArrayObjectAdapter? = null
        set(adapter) {
            // The same instance returns early, so the observer is never registered twice.
            if (adapter === field) {
                return
            }
            // The previous adapter is unregistered so its change events no longer reach this
            // adapter.
            if (null != field) {
                field?.unregisterObserver(mDataObserver)
            }

            field = adapter
            if (adapter == null) {
                notifyDataSetChanged()
                return
            }
            adapter.registerObserver(mDataObserver)
            // Keeps this adapter's stable-id flag in step with the wrapped adapter. RecyclerView
            // throws if this flag changes while the adapter has registered observers, so a
            // different flag must be set before this adapter is attached.
            if (hasStableIds() != field?.hasStableIds() ) {
                field?.hasStableIds()?.let {
                    setHasStableIds(it)
                }
            }
            notifyDataSetChanged()
        }

    /**
     * Creates a wrapper for an ObjectAdapter used with a list of items, which will be selected
     * from a presenter selector, recycling views through the given pool.
     */
    constructor(
        arrayObjectAdapter: ArrayObjectAdapter?,
        presenterSelector: PresenterSelector?,
        recycledViewPool: RecyclerView.RecycledViewPool,
        circular: Boolean = false
    ) : super() {
        // The setter registers the observer and sets the stable-id flag before the presenter
        // selector is assigned.
        adapter = arrayObjectAdapter
        this.presenterSelector = presenterSelector
        mRecycledViewPool = recycledViewPool
        this.isCircular = circular
        initRecyclerViewPool()
    }

    /**
     * Creates a wrapper for an ObjectAdapter used with a list of items, which will be selected
     * from a presenter selector.  If circular is true, the wrapper will simulate a circular
     * list by self referencing.  Internally this makes getItemCount() return Integer.MAX_VALUE and
     * getItem(pos) return items using pos % size().
     */
    @JvmOverloads
    constructor(
        arrayObjectAdapter: ArrayObjectAdapter,
        presenterSelector: PresenterSelector? = arrayObjectAdapter.presenterSelector,
        circular: Boolean = false
    ) : super() {
        adapter = arrayObjectAdapter
        this.presenterSelector = presenterSelector
        mRecycledViewPool = RecyclerView.RecycledViewPool()
        this.isCircular = circular
        initRecyclerViewPool()
    }

    /**
     * Only BaseStripePresenter instances set a per-type pool limit; other view types keep the
     * pool's default limit. A shared pool receives the limits of every adapter that uses it.
     */
    private fun initRecyclerViewPool() {
        if (presenterSelector != null && presenterSelector.presenters != null) {
            for (presenter in presenterSelector.presenters) {
                if (presenter is BaseStripePresenter<*,*>) {
                    mRecycledViewPool.setMaxRecycledViews(
                        presenter.itemViewType,
                        presenter.maxRecyclerViewCount
                    )
                }
            }
        }
    }

    /**
     * Creates a wrapper for an ObjectAdapter used with a list of items sharing one presenter.
     */
    @JvmOverloads
    constructor(
        arrayObjectAdapter: ArrayObjectAdapter,
        presenter: Presenter?,
        circular: Boolean = false
    ) : this(arrayObjectAdapter, SinglePresenterSelector(presenter), circular)

    constructor(
        arrayObjectAdapter: ArrayObjectAdapter?,
        presenter: Presenter?,
        recycledViewPool: RecyclerView.RecycledViewPool,
        circular: Boolean = false
    ) : this(
        arrayObjectAdapter,
        SinglePresenterSelector(presenter),
        recycledViewPool,
        circular
    )


    // Get the Presenter for an item view type.  Falls back to an empty presenter when no
    // presenter was registered for that viewType.
    private fun getPresenterForType(type: Int): BaseStripePresenter<Presenter.ViewHolder?, Any?> {
        // The first presenter with a matching itemViewType wins, so two presenters sharing a type
        // would create holders with whichever was recorded first.
        mPresenters.forEach {
            if (it.itemViewType == type)
                return it
        }

       Timber.d("No presenter found.")
        return EmptyStripePresenter()
    }

    /**
     * Clears the adapter.
     */
    fun clear() {
        // Going through the setter unregisters the observer and notifies RecyclerView that all
        // items are gone.
        adapter = null
    }

    override fun getItemCount(): Int {
        val size = adapter?.size() ?: 0
        return if (isCircular) {
            // A circular list reports Int.MAX_VALUE items but falls back to 0 when empty, so
            // RecyclerView never asks for a position that cannot be mapped.
            if (size == 0) 0 else Int.MAX_VALUE
        } else {
            size
        }
    }

    private fun getNormalizedPosition(position: Int): Int {
        val size = adapter?.size() ?: 0
        // Maps any position onto the wrapped list, e.g. size 5 and position 12 give index 2. Size
        // 0 returns 0 to avoid a division by zero.
        return if (size == 0) 0 else position % size
    }

    private fun getItem(position: Int): Any? {
        val adapter = adapter
        // Returns null for a missing or empty adapter; onBindViewHolder then skips the bind.
        return if (adapter == null || adapter.size() == 0)
            null
        else
            adapter[getNormalizedPosition(position)]
    }


    override fun getItemId(position: Int): Long {
        val adapter = adapter

        // Ids come from the item's presenter only when the wrapped adapter reports stable ids;
        // otherwise every position gets NO_ID.
        return if (adapter == null || adapter.size() == 0 || !adapter.hasStableIds()) {
            RecyclerView.NO_ID
        } else {
            val item = adapter[getNormalizedPosition(position)]

            if (item != null) {
                val presenter =
                    presenterSelector!!.getPresenter(item) as? BaseStripePresenter<Presenter.ViewHolder?, Any?>
                presenter?.getStableId(item) ?: RecyclerView.NO_ID
            } else {
                RecyclerView.NO_ID
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        var presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?>? = null
        presenter = presenterSelector!!.getPresenter(item) as? BaseStripePresenter<Presenter.ViewHolder?, Any?>
        if (presenter == null) {
            Timber.w("No presenter found for $item")
            presenter = EmptyStripePresenter()
        }
        // Presenters are recorded here because RecyclerView asks for the view type before it
        // creates a holder, and getPresenterForType can only resolve types already seen.
        // Duplicates are filtered with indexOf, so presenter equality decides reuse.
        if (mPresenters.indexOf(presenter) < 0) {
            mPresenters.add(presenter)
            Timber.v("getItemViewType added presenter ${presenter} type ${presenter.itemViewType}")
        }
        return presenter.itemViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Timber.v("onCreateViewHolder viewType $viewType")
        val presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?> = getPresenterForType(viewType)
        val vh: Presenter.ViewHolder = presenter.onCreateViewHolder(parent, mRecycledViewPool)!!
        val holder: PresenterViewHolder = PresenterViewHolder(presenter, vh.view, vh)
        // The presenter's holder view is the same view passed to RecyclerView.ViewHolder, so the
        // listeners attach to the item view.
        val view: View? = holder.viewHolder!!.view
        if (view != null) {
            // Every listener reads the PresenterViewHolder back from the view tag, so the tag must
            // be set before any listener can fire.
            view.tag = holder
            view.onFocusChangeListener = holder.mFocusChangeListener
            view.setOnClickListener(holder.mOnClickListener)
            view.setOnLongClickListener(holder.mOnLongClickListener)
            view.setOnKeyListener(holder.mOnKeyListener)

        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        originalPayLoads: MutableList<Any>
    ) {
        Timber.v("onBindViewHolder position $position")
        val viewHolder = holder as PresenterViewHolder
        var payloads = mutableListOf<Any>()

        if (originalPayLoads.isNotEmpty()) {
            payloads.addAll(originalPayLoads)
        }

        val itemId = getItemId(position)

        val item = getItem(position)


        // Nothing is bound for a null item, so the holder keeps its previous item and listeners.
        if (item == null) {
            Timber.w( "Skipp data bind. The item is null.")
            return
        }

        // When the id matches the one this holder last showed, the bind takes the payload path
        // with ITEM_REFRESH instead of a full rebind. This requires stable ids, and mItemId is
        // reset in onViewRecycled so a recycled holder never takes this path.
        if (hasStableIds() && itemId != RecyclerView.NO_ID && itemId == viewHolder.mItemId) {
            payloads.add(BaseStripePresenter.RefreshPayload.ITEM_REFRESH)
        }

        // The item is stored before binding so the listeners, which ignore events while item is
        // null, act on this item.
        viewHolder.item = item
        viewHolder.mItemId = itemId

        // Size and position are stored on the item view for code that holds only the view. In
        // circular mode the size is Int.MAX_VALUE.
        holder.itemView.setTag(R.integer.adapter_size, itemCount)
        holder.itemView.setTag(R.integer.adapter_position, position)
        if (payloads.isEmpty()) {
            // Listeners are reinstalled before the presenter binds, so listeners a presenter sets
            // in onBindHolder stay in place.
            resetListeners(viewHolder)

            onBindViewHolder(viewHolder.mPresenter, viewHolder.viewHolder, viewHolder.item)
            //apply the default states
            if (holder.itemView.hasFocus()) {
                onFocusedViewHolder(viewHolder.mPresenter, viewHolder.viewHolder, viewHolder.item)
            } else {
                onDefaultViewHolder(viewHolder.mPresenter, viewHolder.viewHolder, viewHolder.item)
            }
        } else {
            onBindViewHolder(viewHolder.mPresenter, viewHolder.viewHolder, viewHolder.item, payloads)
        }
    }

    /**
     * Binds the view holder with payloads, called during the partial rebind path.
     *
     * @param presenter The presenter that created the ViewHolder.
     * @param viewHolder The ViewHolder to be bound.
     * @param item The item being bound.
     * @param payloads The payloads for binding the object.
     */
    protected open fun onBindViewHolder(
        presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?>,
        viewHolder: Presenter.ViewHolder?,
        item: Any?,
        payloads: List<Any>?
    ) {
        presenter.onBindHolder(viewHolder, item, payloads)
    }

    /**
     * First stage bind of the view holder, called during the full rebind path.
     *
     * @param presenter The presenter that created the ViewHolder.
     * @param viewHolder The ViewHolder to be bound.
     * @param item The item being bound.
     */
    protected open fun onBindViewHolder(
        presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?>,
        viewHolder: Presenter.ViewHolder?,
        item: Any?
    ) {
        presenter.onBindHolder(viewHolder, item)
    }

    /**
     * Third stage of the view holder, called to make the view holder move to a "default" state.
     *
     * @param presenter The presenter that created the ViewHolder.
     * @param viewHolder The ViewHolder to be made default.
     * @param item The item being bound.
     */
    protected open fun onDefaultViewHolder(
        presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?>,
        viewHolder: Presenter.ViewHolder?,
        item: Any?
    ) {
        presenter.onDefaultState(viewHolder, item)
    }

    /**
     * Fourth state of the view holder, called to make the view holder move to a "focused" state.
     *
     * @param presenter The presenter that created the ViewHolder.
     * @param viewHolder The ViewHolder to be made focused.
     * @param item The item being bound.
     */
    protected open fun onFocusedViewHolder(
        presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?>,
        viewHolder: Presenter.ViewHolder?,
        item: Any?
    ) {
        presenter.onFocusedState(viewHolder, item)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as PresenterViewHolder
        // The item is cleared after unbinding so listener events on a recycled view are skipped
        // until it is bound again.
        onUnbindHolder(viewHolder.mPresenter, viewHolder.viewHolder, viewHolder.item)
        viewHolder.item = null
        viewHolder.mItemId = RecyclerView.NO_ID
    }

    /**
     * Unbinds any additional state of the view holder.  This will only be called from onViewRecycled
     * and is symmetric with onBindHolder.
     *
     * @param presenter The presenter used to create the ViewHolder.
     * @param viewHolder The ViewHolder to unbind
     *
     */
    protected open fun onUnbindHolder(
        presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?>,
        viewHolder: Presenter.ViewHolder?,
        item: Any?
    ) {
        presenter.onUnbindHolder(viewHolder)
    }


    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as PresenterViewHolder
        val presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?> = viewHolder.mPresenter
        presenter.onViewAttachedToWindow(viewHolder.viewHolder!!)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as PresenterViewHolder
        val presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?> = viewHolder.mPresenter
        presenter.onViewDetachedFromWindow(viewHolder.viewHolder!!)
    }

    protected open fun onViewHolderKeyEvent(
        presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?>,
        viewHolder: Presenter.ViewHolder?,
        item: Any?,
        event: KeyEvent?
    ): Boolean {
        return presenter.onKeyEvent(viewHolder, item, event)
    }

    protected open fun onViewHolderClicked(
        presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?>,
        viewHolder: Presenter.ViewHolder?,
        item: Any?
    ){
        return presenter.onClicked(viewHolder, item)
    }

    protected open fun onViewHolderLongClicked(
        presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?>,
        viewHolder: Presenter.ViewHolder?,
        item: Any?
    ): Boolean{
        return presenter.onLongClicked(viewHolder, item)
    }

    /**
     * The listeners are inner classes so they call the open hooks of this adapter, which lets
     * subclasses override them.
     */
    inner
    class OnFocusChangeListener : View.OnFocusChangeListener {
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            val holder = view.tag as PresenterViewHolder

            // A null item means the holder is unbound or recycled, so focus changes are ignored.
            if (holder.item == null) {
                Timber.w("Skipp focus change. The item is null.")
                return
            }

            if (hasFocus) {
                onFocusedViewHolder(holder.mPresenter, holder.viewHolder, holder.item)
            } else {
                onDefaultViewHolder(holder.mPresenter, holder.viewHolder, holder.item)
            }
        }
    }
    inner
    class OnKeyListener : View.OnKeyListener {
        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            val holder = v.tag as PresenterViewHolder

            // Returning false leaves the key event unconsumed so the view hierarchy can still
            // handle it.
            if (holder.item == null) {
                Timber.w("Skipp key. The item is null.")
                return  false
            }

            return onViewHolderKeyEvent(holder.mPresenter, holder.viewHolder, holder.item, event)
        }
    }
    inner
    class OnClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            Timber.v("onClicked$v")
            val holder = v.tag as PresenterViewHolder

            if (holder.item == null) {
                Timber.w("Skipp click. The item is null.")
                return
            }

            onViewHolderClicked(holder.mPresenter, holder.viewHolder, holder.item)
        }
    }
    inner
    class OnLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v :View): Boolean {
            Timber.v("onLongClicked$v")
            val holder = v.tag as PresenterViewHolder

            // Returning false reports the long click as unhandled.
            if (holder.item == null) {
                Timber.w("Skipp long click. The is null.")
                return false
            }
            return onViewHolderLongClicked(
                holder.mPresenter,
                holder.viewHolder,
                holder.item
            )
        }
    }


    inner class PresenterViewHolder(
        val mPresenter: BaseStripePresenter<Presenter.ViewHolder?, Any?>,
        view: View?,
        val viewHolder: Presenter.ViewHolder?
    ) : RecyclerView.ViewHolder(view!!), FacetProvider{
        var item:Any? = null
        var mFocusChangeListener = OnFocusChangeListener()
        var mOnKeyListener = OnKeyListener()
        var mOnClickListener = OnClickListener()
        var mOnLongClickListener: View.OnLongClickListener = OnLongClickListener()
        var mItemId = RecyclerView.NO_ID



        val presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?>
            get() = mPresenter

        /**
         * Facets are taken from the presenter's holder, so leanback behavior is configured per
         * presenter.
         */
        override fun getFacet(facetClass: Class<*>?): Any? {
            return viewHolder?.getFacet(facetClass)
        }
    }


    /**
     * Events are forwarded with unchanged positions. In circular mode, where the reported count
     * stays Int.MAX_VALUE, an insert or removal redraws the whole list instead.
     */
    private val mDataObserver: ObjectAdapter.DataObserver = object : ObjectAdapter.DataObserver() {
        override fun onChanged() {
            notifyDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            notifyItemRangeChanged(positionStart, itemCount)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            if (isCircular) notifyDataSetChanged() else notifyItemRangeInserted(positionStart, itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any) {
            notifyItemRangeChanged(positionStart, itemCount, payload)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            if (isCircular) notifyDataSetChanged() else notifyItemRangeRemoved(positionStart, itemCount)
        }

    }

    private fun resetListeners(presenterViewHolder: PresenterViewHolder) {
        presenterViewHolder.mFocusChangeListener = OnFocusChangeListener()
        presenterViewHolder.mOnKeyListener = OnKeyListener()
        presenterViewHolder.mOnClickListener = OnClickListener()
        presenterViewHolder.mOnLongClickListener = OnLongClickListener()
        presenterViewHolder.itemView.onFocusChangeListener =presenterViewHolder.mFocusChangeListener
        presenterViewHolder.itemView.setOnClickListener(presenterViewHolder.mOnClickListener)
        presenterViewHolder.itemView.setOnLongClickListener(presenterViewHolder.mOnLongClickListener)
        presenterViewHolder.itemView.setOnKeyListener(presenterViewHolder.mOnKeyListener)
    }
}
