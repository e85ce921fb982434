/*
 * Presents a TariffPayHeader row as a TariffPayHeaderView that shows the purchase count, the price
 * and a pay button. createRowViewHolder inflates the view, and onBindRowViewHolder copies the
 * row's purchaseData into it. The button is wired so that a press goes to the row's item-clicked
 * listener, together with this item and row.
 */
package com.veldaza.olltvbox

import androidx.leanback.widget.RowPresenter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.veldaza.olltvbox.ui.homepage.view.TariffPayHeader

class TariffPayHeaderRowPresenter : RowPresenter() {
    class ViewHolder(view: TariffPayHeaderView) : RowPresenter.ViewHolder(view) {
        val detailsView: TariffPayHeaderView
            get() = view as TariffPayHeaderView
    }

    init {
        // With no header presenter, the row is shown without a row header.
        headerPresenter = null
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_tariff_pay, parent, false) as TariffPayHeaderView
        // The view makes itself focusable while it is being inflated, so these lines run
        // afterwards to turn focus off for the row view.
        view.isFocusable = false
        view.isFocusableInTouchMode = false
        return ViewHolder(view)
    }

    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any) {
        super.onBindRowViewHolder(vh, item)
        val detailsView = (vh as ViewHolder).detailsView
        val tariffPayHeader = item as TariffPayHeader
        val purchaseData = tariffPayHeader.purchaseData
        detailsView.setCount(purchaseData.count)
        detailsView.setPrice(purchaseData.price)
        detailsView.setBarNeeded(purchaseData.barNeeded)
        detailsView.setOnButtonClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The item-view argument is null, so receivers must rely on the TariffPayHeader
                // item and the row instead.
                vh.onItemViewClickedListener.onItemClicked(null, item, vh, vh.row)
            }
        })
    }

    /**
     * Turns off leanback's default dimming select effect for this row.
     */
    override fun isUsingDefaultSelectEffect(): Boolean {
        return false
    }
}
