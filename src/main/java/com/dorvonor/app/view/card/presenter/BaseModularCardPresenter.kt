/*
 * Adds overloads that take a ModuleConfig and a loosely typed holder and item, cast them to
 * THolder and TItem, and pass them on. Every overload here ignores the module. Most overloads
 * forward directly to the superclass implementation, so a subclass override of the typed method is
 * not reached through them. onLongClicked instead calls the virtual method, and onClicked does
 * nothing.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import android.view.KeyEvent
import com.dorvonor.app.view.menu.model.ModuleConfig

abstract class BaseModularCardPresenter<THolder: BaseCardPresenter.ViewHolder, TItem>(
    context: Context?
) : BaseCardPresenter<THolder, TItem>(context) {
    override fun onBindHolder(holder: THolder, item: TItem) {
        super.onBindHolder(holder, item)
    }

    override fun onBindHolder(holder: THolder, item: TItem, payLoads: List<*>?) {
        super.onBindHolder(holder, item, payLoads)
    }

    fun onBindHolder(module: ModuleConfig?, holder: THolder, item: TItem, payLoads: List<*>?) {
        super.onBindHolder(holder, item, payLoads)
    }

    /**
     * The casts are unchecked generic casts, so a holder or item of the wrong type is not caught
     * here. This call reaches BaseCardPresenter.onBindHolder, which is empty.
     */
    open fun onBindHolder(module: ModuleConfig?, holder: ViewHolder?, item: Any?) {
        super.onBindHolder(holder as THolder, item as TItem)
    }

    override fun onUnbindHolder(holder: THolder) {
        super.onUnbindHolder(holder)
    }

    open fun onUnbindHolder(module: ModuleConfig?, holder: ViewHolder?) {
        super.onUnbindHolder(holder as THolder)
    }

    override fun onDefaultState(holder: THolder, item: TItem) {
        super.onDefaultState(holder, item)
    }

    open fun onDefaultState(module: ModuleConfig?, holder: ViewHolder?, item: Any?) {
        super.onDefaultState(holder as THolder, item as TItem)
    }

    override fun onFocusedState(holder: THolder, item: TItem) {
        super.onFocusedState(holder, item)
    }

    open fun onFocusedState(module: ModuleConfig?, holder: ViewHolder?, item: Any?) {
        super.onFocusedState(holder as THolder, item as TItem)
    }

    override fun onClicked(holder: THolder, item: TItem) {
        super.onClicked(holder, item)
    }

    /**
     * Empty, so a module click reaches neither the typed onClicked nor the stripe presenter.
     */
    open fun onClicked(module: ModuleConfig?, holder: ViewHolder?, item: Any?) {}
    override fun onKeyEvent(holder: THolder, item: TItem, event: KeyEvent?): Boolean {
        return super.onKeyEvent(holder, item, event)
    }

    fun onKeyEvent(
        module: ModuleConfig?,
        holder: ViewHolder?,
        item: Any?,
        event: KeyEvent?
    ): Boolean {
        return super.onKeyEvent(holder as THolder, item as TItem, event)
    }

    override fun onLongClicked(holder: THolder, item: TItem): Boolean {
        return super.onLongClicked(holder, item)
    }

    /**
     * Dispatches through this class, so a subclass override of onLongClicked(holder, item) does
     * run.
     */
    fun onLongClicked(module: ModuleConfig?, holder: ViewHolder?, item: Any?): Boolean {
        return onLongClicked(holder as THolder, item as TItem)
    }
}
