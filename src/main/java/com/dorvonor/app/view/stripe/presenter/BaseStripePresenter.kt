/*
 * A base leanback presenter that forwards the untyped Presenter callbacks for bind, unbind, attach
 * and detach to typed hooks taking THolder and TItem, using unchecked casts. Every hook except the
 * two-argument onBindHolder has an empty or constant default. It also holds the data source loader
 * and the application context that subclasses share, and derives a view type from the presenter's
 * hashCode.
 */
package com.dorvonor.app.view.stripe.presenter

import android.content.Context
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.home.data.DataSourceLoader

abstract class BaseStripePresenter<THolder : Presenter.ViewHolder?, in TItem>(
    context: Context?,
    dataSourceLoader: DataSourceLoader? = null
) : Presenter() {

    /**
     * Returning null means a subclass that does not override one of the two creation methods
     * produces no holder. The pool variant delegates here unless it is overridden.
     */
    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder? {
        return null;
    }

    open fun onCreateViewHolder(
        parent: ViewGroup?,
        recycledViewPool: RecyclerView.RecycledViewPool?
    ): ViewHolder? {
        return this.onCreateViewHolder(parent);
    }

    /**
     * Unless hashCode is overridden, each presenter instance yields its own value, so two
     * instances of the same class count as different view types.
     */
    val itemViewType get() = hashCode();

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {

        // The item cast is unchecked because TItem is erased, so a wrong item type only fails
        // later, when the subclass uses it.
        @Suppress("UNCHECKED_CAST")
        onBindHolder(viewHolder as THolder, item as TItem);
    }

    open fun onClicked(holder: THolder, item: TItem) {
    }

    open fun onKeyEvent(holder: THolder, item: TItem, event: KeyEvent?): Boolean = false;

    abstract fun onBindHolder(holder: THolder, item: TItem);

    open fun onBindHolder(holder: THolder, item: TItem, payLoads: List<*>?) {

    }

    open fun onDefaultState(holder: THolder, item: TItem) {

    }

    open fun onFocusedState(holder: THolder, item: TItem) {

    }

    open fun onUnbindHolder(holder: THolder) {

    }

    /**
     * -1 matches RecyclerView.NO_ID and means the item has no stable id.
     */
    open fun getStableId(item: TItem?) = -1L

    val maxRecyclerViewCount get() = 5

    open fun onDetachedFromWindow(holder: THolder) {

    }

    open fun onAttachedToWindow(holder: THolder) {

    }

    var dataSourceLoader: DataSourceLoader? = dataSourceLoader

    /**
     * The application context is kept instead of the one passed in, so the presenter does not hold
     * on to an activity. It is null when context was null.
     */
    var stripeContext: Context? = context?.applicationContext

    open fun onLongClicked(holder: THolder, item: TItem): Boolean {
        return false;
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        @Suppress("UNCHECKED_CAST")
        onUnbindHolder(viewHolder as THolder)
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        @Suppress("UNCHECKED_CAST")
        onAttachedToWindow(holder as THolder);
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        @Suppress("UNCHECKED_CAST")
        onDetachedFromWindow(holder as THolder);
    }

    enum class RefreshPayload {
        ITEM_REFRESH
    }
}
