/*
 * Shows a horizontal gallery stripe with a row of dot indicators between two chevrons, plus a
 * timer that can advance the gallery on its own. Binding stores the adapter, view holder and
 * config in fields. It then installs a bridge adapter built from the VERTICAL card selector and
 * redraws the dots. A selection listener records positions the user moves to, but skips the first
 * selection after each bind. startGalleryTimer ticks every 10 seconds on the main thread and
 * reschedules itself, and detaching the view stops it. The position keeps growing while the
 * selected dot wraps, because the dot index is the position modulo the adapter size.
 */
package com.dorvonor.app.view.stripe.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.recyclerview.widget.RecyclerView

import com.dorvonor.app.R
import com.dorvonor.app.databinding.StripePresenterBinding
import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.card.presenter.GalleryCardPresenter
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.adapter.ModularItemBridgeAdapter
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.stripe.BaseModuleData

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.EnumMap
import java.util.concurrent.TimeUnit

class GalleryStripeModulePresenter(context: Context?, acitivity: MainActivity?, dataSourceLoader: DataSourceLoader?) :
    StripeModulePresenter(context, acitivity, dataSourceLoader) {
    var arrayObjectAdapter: ArrayObjectAdapter? = null
    /**
     * Raw adapter position, which is never wrapped; the timer raises it past the item count and
     * unbind resets it to 0.
     */
    var lastUserFocusedPosition = 0
    var galleryViewHolder: ViewHolder? = null
    var config: ModuleConfig? = null
    /**
     * Starts true and gates the restore in onAttachedToWindow; this class sets it false on unbind
     * and never back to true.
     */
    var focused = true
    /**
     * While true, the next selection callback is taken as a side effect of binding and is not
     * recorded.
     */
    var isBinded = true
    /**
     * Handle for the pending timer tick, used by stopTimer to cancel it.
     */
    var disposable: Disposable? = null
    /**
     * Filled only in init, with a single VERTICAL entry.
     */
    private val mVariantCardPresenterMap: MutableMap<ModuleVariant, PresenterSelector> =
        EnumMap(ModuleVariant::class.java)
    private val selectedListener: OnChildViewHolderSelectedListener =
        object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder,
                position: Int,
                subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                // The first selection right after binding is not a user action and is skipped
                if (!isBinded) {
                    // Storing the position lets the timer and a later reattach continue from where
                    // the user stopped.
                    lastUserFocusedPosition = position
                    updateDotsContainer(
                        if (arrayObjectAdapter != null) arrayObjectAdapter!!.size() else 0,
                        getNormalizedPosition(lastUserFocusedPosition)
                    )
                } else {
                    // Clearing the flag makes every later selection count as a user move.
                    isBinded = false
                }
            }
        }

    override fun getCardPresenterSelector(moduleConfig: ModuleConfig): PresenterSelector? {
        // moduleConfig is ignored, so every module gets the gallery card selector registered in
        // init.
        return mVariantCardPresenterMap[ModuleVariant.VERTICAL]
    }

    override fun onAttachedToWindow(holder: ViewHolder) {
        super.onAttachedToWindow(holder)
        // Redraws the dots and scrolls back to the stored position, but only while still focused.
        if (focused) {
            val size = if (arrayObjectAdapter != null) arrayObjectAdapter!!.size() else 0
            updateDotsContainer(size, getNormalizedPosition(lastUserFocusedPosition))
            galleryViewHolder?.stripe?.stripeView?.smoothScrollToPosition(lastUserFocusedPosition)
        }
    }

    override fun onDetachedFromWindow(holder: ViewHolder) {
        super.onDetachedFromWindow(holder)
        // Cancels the tick so the timer stops scrolling a view that is no longer on screen.
        stopTimer()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, pool: RecyclerView.RecycledViewPool?): Presenter.ViewHolder {
        val binding = StripePresenterBinding.inflate(
            LayoutInflater.from(
                stripeContext
            ), parent, false
        )
        val holder = ViewHolder(binding)
        // Shares the recycled view pool passed in, so cards can be reused across stripes.
        holder.stripe?.setRecyclerViewPool(pool)
        holder.stripe?.stripeView?.setPadding(
            horizontalPadding,
            topPadding,
            horizontalPadding,
            bottomPadding
        )
        holder.stripe?.stripeView?.setItemSpacing(itemSpacing)
        holder.stripe?.stripeView?.setRowHeight(rowHeight)
        return holder
    }

    override fun onBindHolder(
        holder: ViewHolder,
        data: BaseModuleData<ArrayObjectAdapter>,
        moduleConfig: ModuleConfig
    ) {
        // Passes null as the third argument to the base bind.
        super.onBindHolder(holder, moduleConfig, null)
        arrayObjectAdapter = data.adapter
        galleryViewHolder = holder
        config = moduleConfig
        // Re-armed before the listener and adapter are set, so the selection they may trigger is
        // skipped.
        isBinded = true
        // Added on every bind and removed in onUnbindHolder, so listeners do not pile up on a
        // reused holder.
        holder.stripe?.stripeView?.addOnChildViewHolderSelectedListener(selectedListener)
        holder.bridgeAdapter = ModularItemBridgeAdapter(
            moduleConfig,
            data.adapter,
            getCardPresenterSelector(moduleConfig),
            holder.stripe?.getRecyclerViewPool(),
            true
        )
        holder.stripe?.stripeView?.setAdapter(holder.bridgeAdapter)
        val size = if (arrayObjectAdapter != null) arrayObjectAdapter!!.size() else 0
        // Draws the dots for the position kept from earlier, which is 0 after an unbind.
        updateDotsContainer(size, getNormalizedPosition(lastUserFocusedPosition))
    }

    override fun onUnbindHolder(holder: ViewHolder) {
        super.onUnbindHolder(holder)
        holder.stripe?.stripeView?.removeOnChildViewHolderSelectedListener(selectedListener)
        holder.stripe?.stripeView?.setAdapter(null)
        // Together with the two lines below, returns the presenter to its unbound state, so the
        // next bind starts at the first item.
        lastUserFocusedPosition = 0
        isBinded = true
        focused = false
    }

    override fun createAdapter(moduleConfig: ModuleConfig): ArrayObjectAdapter {
        return ArrayObjectAdapter()
    }

    override fun onDataSourceLoaded(
        data: BaseModuleData<ArrayObjectAdapter>?,
        moduleConfig: ModuleConfig
    ) {
        super.onDataSourceLoaded(data, moduleConfig)
        // Keeps the field in step with data that arrives after binding, so the dot count matches.
        arrayObjectAdapter = data?.adapter
    }

    private fun getNormalizedPosition(position: Int): Int {
        val size = if (arrayObjectAdapter != null) arrayObjectAdapter!!.size() else 0
        // With 4 items, position 6 gives dot 2. With an empty or missing adapter, the result is 0.
        return if (size != 0) position % size else 0
    }

    // Moves the gallery one item forward every 10 seconds and reschedules itself
    fun startGalleryTimer() {
        // Cancels any pending tick first, so repeated calls leave only one chain of ticks.
        stopTimer()
        Single.timer(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Keeps the subscription handle so stopTimer can cancel this tick.
                    disposable = d
                }

                override fun onSuccess(aLong: Long) {
                    // The dots use the wrapped value, but the scroll below gets the raw, growing
                    // position.
                    lastUserFocusedPosition++
                    updateDotsContainer(
                        if (arrayObjectAdapter != null) arrayObjectAdapter!!.size() else 0,
                        getNormalizedPosition(lastUserFocusedPosition)
                    )
                    galleryViewHolder?.stripe?.stripeView?.smoothScrollToPosition(lastUserFocusedPosition)
                    // Schedules the next tick; the chain runs until stopTimer disposes it.
                    startGalleryTimer()
                }

                // An error ends the chain, since nothing reschedules the timer here.
                override fun onError(e: Throwable) {}
            })
    }

    fun stopTimer() {
        if (disposable != null && disposable != null) {
            // The reference is kept after disposal, and calling dispose again on the same handle
            // does nothing.
            disposable!!.dispose()
        }
    }

    private fun updateDotsContainer(dotsCount: Int, selectedItemIndex: Int?) {
        // Rebuilds the whole row on each call. For example, 3 items with index 1 give: left
        // chevron, unselected, selected, unselected, right chevron. With a count of 0, only the
        // two chevrons remain.
        galleryViewHolder?.stripe?.dotsView?.removeAllViews()
        galleryViewHolder?.stripe?.dotsView?.addView(createChevroneLeftView())
        for (i in 0 until dotsCount) {
            // A null index leaves every dot unselected.
            val isSelected = selectedItemIndex != null && i == selectedItemIndex
            galleryViewHolder?.stripe?.dotsView?.addView(createDotView(isSelected))
        }
        galleryViewHolder?.stripe?.dotsView?.addView(createChevroneRightView())
    }

    private fun createChevroneLeftView(): View {
        val inflater = LayoutInflater.from(stripeContext)
        val parent: ViewGroup? = galleryViewHolder?.stripe?.dotsView
        // Inflates against the dots container for its layout params without attaching, because
        // updateDotsContainer adds the view itself.
        return inflater.inflate(
            R.layout.image_chevrone_left,
            parent, false
        ) as ImageView
    }

    private fun createDotView(isSelected: Boolean): View {
        val inflater = LayoutInflater.from(stripeContext)
        val layoutRes =
            if (isSelected) R.layout.dot_image_selected_layout else R.layout.dot_image_unselected_layout
        val parent: ViewGroup? = galleryViewHolder?.stripe?.dotsView
        return inflater.inflate(layoutRes, parent, false) as ImageView
    }

    private fun createChevroneRightView(): View {
        val inflater = LayoutInflater.from(stripeContext)
        val parent: ViewGroup? = galleryViewHolder?.stripe?.dotsView
        return inflater.inflate(
            R.layout.image_chevrone_right,
            parent, false
        ) as ImageView
    }

    /**
     * This and the dimension getters below return 0 when there is no context.
     */
    override val horizontalPadding: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.gallery_horizontal) ?: 0

    private val topPadding: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.gallery_top_padding) ?: 0

    override val bottomPadding: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.gallery_bottom_padding) ?: 0

    override val itemSpacing: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.gallery_spacing) ?: 0

    override val rowHeight: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.gallery_height) ?: 0

    override val bottomMargin: Int
        get() = 0

    override val zIndex: Int
        get() = 0

    init {
        // Registers gallery cards for ListItemEntity items under VERTICAL, the only key
        // getCardPresenterSelector reads.
        mVariantCardPresenterMap[ModuleVariant.VERTICAL] =
            ClassPresenterSelector().addClassPresenter(
                ListItemEntity::class.java, GalleryCardPresenter(
                    context
                )
            )
    }
}
