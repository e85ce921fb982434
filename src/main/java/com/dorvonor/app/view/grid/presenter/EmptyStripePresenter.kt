/*
 * Produces blank, non-focusable spacer views whose size comes from the width and height set before
 * creation, with nothing to bind.
 */
package com.dorvonor.app.view.grid.presenter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.leanback.widget.Presenter

import com.dorvonor.app.view.stripe.presenter.BaseStripePresenter

class EmptyStripePresenter : BaseStripePresenter<Presenter.ViewHolder?, Any?>(null, null) {
    private var mWidth = 0
    private var mHeight = 0

    fun setHeight(height: Int) {
        mHeight = height
    }

    fun setWidth(width: Int) {
        mWidth = width
    }

    /**
     * The size is read only when a holder is created, so setWidth and setHeight must be called
     * first. Holders made earlier keep their old size, and the default 0 by 0 gives a view with no
     * extent.
     */
    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val context: Context = parent!!.context
        val emptyView = View(context)

        // Not focusable, so focus moving along the row skips the spacer.
        emptyView.isFocusable = false
        emptyView.layoutParams = ViewGroup.LayoutParams(
            mWidth,
            mHeight
        )
        return Presenter.ViewHolder(emptyView)
    }

    override fun onBindHolder(holder: Presenter.ViewHolder?, item: Any?) {

    }
}
