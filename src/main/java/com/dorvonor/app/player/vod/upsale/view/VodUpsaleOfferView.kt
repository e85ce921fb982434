package com.dorvonor.app.player.vod.upsale.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dorvonor.app.databinding.VodUpsaleOfferItemBinding
import com.dorvonor.app.view.image.RoundedImageView
import com.dorvonor.app.view.menu.listener.AdapterItemClickListener
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.app.view.text.FontTextView

/**
 * The offer card of the player's upsell dialog, in the form of PaymentOfferView: a click reports
 * the tariff it holds at that moment, and does nothing while it holds none.
 */
class VodUpsaleOfferView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = VodUpsaleOfferItemBinding.inflate(LayoutInflater.from(getContext()), this, true)

    private var currentTariff: TrafficItemItemEntity? = null
    private var listener: AdapterItemClickListener<TrafficItemItemEntity>? = null

    init {
        setOnClickListener { currentTariff?.let { listener?.onClicked(it) } }
    }

    fun setCurrentTariff(tariff: TrafficItemItemEntity?) {
        currentTariff = tariff
    }

    fun setListener(listener: AdapterItemClickListener<TrafficItemItemEntity>) {
        this.listener = listener
    }

    val titleLabel: FontTextView get() = binding.upsalePaymentTitle

    val title: FontTextView get() = binding.upsaleTitle

    val image: RoundedImageView get() = binding.upsaleImage

    val time: FontTextView get() = binding.upsaleTime
}
