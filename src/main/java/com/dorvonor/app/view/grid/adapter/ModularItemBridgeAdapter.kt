/*
 * Bridges leanback items to card views, routing every bind, state, key, click and unbind callback
 * to a BaseModularCardPresenter along with the module configuration stored at construction, and
 * sending any other presenter to the ItemBridgeAdapter base behaviour. Each override has the same
 * shape: check the presenter type, cast the holder to BaseCardPresenter.ViewHolder, then call the
 * matching modular method. Each constructor forces one nullable argument, the adapter or the view
 * pool, with !!, so a null there throws NullPointerException before the base constructor runs.
 */
package com.dorvonor.app.view.grid.adapter

import android.view.KeyEvent
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.view.card.presenter.BaseCardPresenter
import com.dorvonor.app.view.card.presenter.BaseModularCardPresenter
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.stripe.presenter.BaseStripePresenter

class ModularItemBridgeAdapter : ItemBridgeAdapter {

    /**
     * Passed to every modular presenter call; stays null for the circular three-argument
     * constructor or when the default is used.
     */
    private var mModuleConfig: ModuleConfig? = null

    /**
     * The adapter is forced non-null here; the presenter goes to the base as given.
     */
    @JvmOverloads
    constructor(moduleConfig: ModuleConfig?,
                adapter: ArrayObjectAdapter?,
                presenter: Presenter?) : super(adapter!!, presenter) {
        mModuleConfig = moduleConfig
    }

    @JvmOverloads
    constructor(moduleConfig: ModuleConfig? = null,
                adapter: ArrayObjectAdapter?,
                presenterSelector: PresenterSelector?) : super(adapter!!, presenterSelector) {
        mModuleConfig = moduleConfig
    }

    /**
     * Unlike the first two constructors, the adapter goes to the base unforced and only the view
     * pool is checked with !!.
     */
    @JvmOverloads
    constructor(moduleConfig: ModuleConfig?,
                adapter: ArrayObjectAdapter?,
                presenterSelector: PresenterSelector?,
                recycledViewPool: RecyclerView.RecycledViewPool?) : super(adapter, presenterSelector, recycledViewPool!!) {
        mModuleConfig = moduleConfig
    }

    @JvmOverloads
    constructor(moduleConfig: ModuleConfig?,
                adapter: ArrayObjectAdapter?,
                presenterSelector: PresenterSelector?,
                recycledViewPool: RecyclerView.RecycledViewPool?,
                circular: Boolean) : super(adapter, presenterSelector, recycledViewPool!!, circular) {
        mModuleConfig = moduleConfig
    }

    @JvmOverloads
    constructor(moduleConfig: ModuleConfig?,
                adapter: ArrayObjectAdapter?,
                presenter: Presenter?,
                recycledViewPool: RecyclerView.RecycledViewPool?) : super(adapter, presenter, recycledViewPool!!) {
        mModuleConfig = moduleConfig
    }

    /**
     * Sets no configuration, so modular presenters bound through this adapter receive null for it.
     */
    constructor(adapter: ArrayObjectAdapter?,
                presenter: Presenter?,
                circular: Boolean) : super(adapter!!, presenter, circular)

    /**
     * The payload bind is the only path that guards against nulls: a null holder or null item
     * returns without binding, while a holder of any other type makes the cast throw
     * ClassCastException.
     */
    override fun onBindViewHolder(presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?>, holder: Presenter.ViewHolder?, item: Any?, payloads: List<Any>?) {
        if (presenter is BaseModularCardPresenter) {
            val baseHolder = holder as BaseCardPresenter.ViewHolder? ?: return
            if (item == null) return
            (presenter as BaseModularCardPresenter).onBindHolder(mModuleConfig, baseHolder, item, payloads)
        } else {
            super.onBindViewHolder(presenter, holder, item, payloads)
        }
    }

    /**
     * Without payloads there is no null guard, so a null holder and item reach onBindHolder as
     * they are.
     */
    override fun onBindViewHolder(presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?>, holder: Presenter.ViewHolder?, item: Any?) {
        if (presenter is BaseModularCardPresenter) {
            val baseHolder = holder as BaseCardPresenter.ViewHolder?
            (presenter as BaseModularCardPresenter).onBindHolder(mModuleConfig, baseHolder, item)
        } else {
            super.onBindViewHolder(presenter, holder, item)
        }
    }

    /**
     * Default-state callback; modular presenters get the configuration and item alongside the
     * holder.
     */
    override fun onDefaultViewHolder(presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?>, holder: Presenter.ViewHolder?, item: Any?) {
        if (presenter is BaseModularCardPresenter) {
            val baseHolder = holder as BaseCardPresenter.ViewHolder?
            (presenter as BaseModularCardPresenter).onDefaultState(mModuleConfig, baseHolder, item)
        } else {
            super.onDefaultViewHolder(presenter, holder, item)
        }
    }

    override fun onFocusedViewHolder(presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?>, holder: Presenter.ViewHolder?, item: Any?) {
        if (presenter is BaseModularCardPresenter) {
            val baseHolder = holder as BaseCardPresenter.ViewHolder?
            (presenter as BaseModularCardPresenter).onFocusedState(mModuleConfig, baseHolder, item)
        } else {
            super.onFocusedViewHolder(presenter, holder, item)
        }
    }

    /**
     * The item is dropped for modular presenters: their unbind gets only the configuration and
     * holder.
     */
    override fun onUnbindHolder(presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?>, holder: Presenter.ViewHolder?, item: Any?) {
        if (presenter is BaseModularCardPresenter) {
            val baseHolder = holder as BaseCardPresenter.ViewHolder?
            (presenter as BaseModularCardPresenter).onUnbindHolder(mModuleConfig, baseHolder)
        } else {
            super.onUnbindHolder(presenter, holder, item)
        }
    }

    /**
     * The modular presenter's boolean is returned unchanged, just as the base result is for other
     * presenters.
     */
    override fun onViewHolderKeyEvent(presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?>, holder: Presenter.ViewHolder?, item: Any?, event: KeyEvent?): Boolean {
        return if (presenter is BaseModularCardPresenter) {
            val baseHolder = holder as BaseCardPresenter.ViewHolder?
            (presenter as BaseModularCardPresenter).onKeyEvent(mModuleConfig, baseHolder, item, event)
        } else {
            super.onViewHolderKeyEvent(presenter, holder, item, event)
        }
    }

    /**
     * Clicks on modular cards skip the base implementation entirely and go only to onClicked.
     */
    override fun onViewHolderClicked(presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?>, holder: Presenter.ViewHolder?, item: Any?) {
        if (presenter is BaseModularCardPresenter) {
            val baseHolder = holder as BaseCardPresenter.ViewHolder?
            (presenter as BaseModularCardPresenter).onClicked(mModuleConfig, baseHolder, item)
        } else {
            super.onViewHolderClicked(presenter, holder, item)
        }
    }

    override fun onViewHolderLongClicked(presenter: BaseStripePresenter<Presenter.ViewHolder?, Any?>, holder: Presenter.ViewHolder?, item: Any?): Boolean {
        // Modular presenters decide whether the long click was consumed.
        return if (presenter is BaseModularCardPresenter) {
            val baseHolder = holder as BaseCardPresenter.ViewHolder?
            (presenter as BaseModularCardPresenter).onLongClicked(mModuleConfig, baseHolder, item)
        } else {
            // The base implementation handles long clicks for every other presenter.
            super.onViewHolderLongClicked(presenter, holder, item)
        }
    }
}
