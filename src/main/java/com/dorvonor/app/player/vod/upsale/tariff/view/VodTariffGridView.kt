package com.dorvonor.app.player.vod.upsale.tariff.view

import android.content.Context
import android.util.AttributeSet
import androidx.leanback.widget.HorizontalGridView
import com.dorvonor.app.player.vod.upsale.tariff.view.adapter.VodTariffAdapter
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.player.view.listener.AdapterItemClickListener

/**
 * The tariff row of the player's upsell, in the form of TariffGridView: the grid is its adapter's
 * click listener and relays each click to the listener set on it.
 */
class VodTariffGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalGridView(context, attrs, defStyleAttr), AdapterItemClickListener<TrafficItemItemEntity> {

    private var listener: AdapterItemClickListener<TrafficItemItemEntity>? = null

    init {
        setAdapter(VodTariffAdapter(this))
        setHasFixedSize(true)
        itemAnimator = null
    }

    fun setListener(listener: AdapterItemClickListener<TrafficItemItemEntity>) {
        this.listener = listener
    }

    /**
     * Null when no adapter is set or it is not a VodTariffAdapter.
     */
    override fun getAdapter(): VodTariffAdapter? = super.getAdapter() as? VodTariffAdapter

    override fun onClicked(item: TrafficItemItemEntity) {
        listener?.onClicked(item)
    }
}
