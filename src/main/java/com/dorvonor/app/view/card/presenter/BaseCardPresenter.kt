/*
 * Abstract card presenter built on the stripe presenter. Subclasses report a card size for each
 * item and can pin the focus alignment point of a card holder.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import android.view.View
import androidx.leanback.widget.ItemAlignmentFacet
import androidx.leanback.widget.Presenter
import com.dorvonor.app.view.stripe.presenter.BaseStripePresenter

abstract class BaseCardPresenter<THolder: BaseCardPresenter.ViewHolder, TItem>(
    context: Context?
) : BaseStripePresenter<THolder, TItem>(context) {



    override fun onUnbindHolder(holder: THolder) {
        super.onUnbindHolder(holder)
    }

    abstract fun getCardWidth(item: TItem?): Int
    abstract fun getCardHeight(item: TItem?): Int
    /**
     * Empty, and it does not call the stripe presenter's binding, so card subclasses bind their
     * own views.
     */
    override fun onBindHolder(holder: THolder, item: TItem) {}


    override fun onClicked(holder: THolder, item: TItem) {
        super.onClicked(holder, item)
    }

    /**
     * Replaces any earlier alignment facet on the holder with one that holds a single definition
     * at the given offset.
     */
    protected fun setAlignmentOffset(holder: ViewHolder, offset: Int) {
        val def = ItemAlignmentFacet.ItemAlignmentDef()
        def.setItemAlignmentOffset(offset)
        val facet = ItemAlignmentFacet()
        facet.setAlignmentDefs(arrayOf(def))
        holder.setFacet(ItemAlignmentFacet::class.java, facet)
    }

    open class ViewHolder(view: View?) : Presenter.ViewHolder(view)
}
