package com.dorvonor.app.view.detail.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.visibility
import com.dorvonor.app.databinding.BaseAdditionalDetailsOverlayBinding
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.card.marker.MarkerView
import com.dorvonor.app.view.grid.CategoryGridView
import com.dorvonor.app.view.menu.model.DetailItemAdditionalEntity
import com.dorvonor.app.view.menu.model.MarkersItemItemEntity
import com.dorvonor.app.view.stripe.presenter.BaseStripePresenter
import java.util.Calendar
import java.util.Objects

abstract class BaseAdditionalDetailsOverviewPresenter<THolder : BaseAdditionalDetailsOverviewPresenter.ViewHolder?, TItem : DetailItemAdditionalEntity>(
    private val activity: MainActivity?,
    context: Context?,
    private val categoryGridView: CategoryGridView?
) : BaseStripePresenter<THolder, TItem?>(context, null) {

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val binding = BaseAdditionalDetailsOverlayBinding.inflate(LayoutInflater.from(stripeContext), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindHolder(holder: THolder, item: TItem?) {
        // Both casts fall back to null instead of throwing, and later steps use safe calls, so a
        // wrong holder or item binds nothing.
        val holder = if (holder !is ViewHolder) null else holder
        val detailItemAdditionalEntity = if (item !is DetailItemAdditionalEntity) null else item

        holder?.cardDescription?.text = detailItemAdditionalEntity?.description

        holder?.cardUpButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                categoryGridView?.smoothScrollToPosition(0)

                activity?.onControlsVisibilityChanged(true)
            }
        })

        holder?.cardCopy?.let { visibility(it, false) }
        if (item != null && item.markers != null) {
            for (marker: MarkersItemItemEntity in item.markers!!) {
                if (marker.alias == MarkerView.MarkerType.AMEDIA.id) {
                    if (holder != null ) {
                        holder.cardCopy?.let { visibility(it, true) }
                    }

                    // The text is copy_info_1, the current calendar year and copy_info_2 joined by
                    // blank(), so the year follows the device clock at bind time; repeated
                    // matching markers only rewrite the same text.
                    holder?.cardCopy?.setText(
                        stripeContext?.resources?.getString(R.string.copy_info_1) + blank() + Calendar.getInstance()
                            .get(Calendar.YEAR) + blank() + stripeContext?.resources?.getString(
                            R.string.copy_info_2
                        )
                    )
                }
            }
        }

    }

    override fun onUnbindHolder(holder: THolder) {
        super.onUnbindHolder(holder)
    }

    override fun getStableId(item: TItem?): Long {
        // Objects.hash of one value is 31 plus that value's hashCode, so an id hashing to 5 gives
        // 36; items with equal ids share a stable id, and a null item throws.
        return Objects.hash(item!!.id).toLong()
    }

    class ViewHolder(itemBinding: BaseAdditionalDetailsOverlayBinding) :
        Presenter.ViewHolder(itemBinding.root) {
        var cardDescription: TextView? = itemBinding.cardDescription
        var cardUpButton: ViewGroup? = itemBinding.cardUpButton
        var cardCopy: TextView? = itemBinding.cardCopyrightInfo
    }
}
