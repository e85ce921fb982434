/*
 * Binds a traffic tariff item to a leanback card and opens a payment dialog on click.
 * onCreateViewHolder inflates the layout into a ViewHolder that holds its views. onBindHolder
 * fills the title, the prices, the offer button label, the image and the description. onClicked
 * hands the item to PaymentFragment through its static fields before showing it.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView

import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.empty
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.common.visibility
import com.dorvonor.app.databinding.TrafficCollectionCardBinding
import com.dorvonor.app.subscription.payment.PaymentFragment
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.menu.model.TrafficItemEntity

import timber.log.Timber

open class TrafficCollectionCardPresenter(
	context: Context?,
	private var listener: (() -> Unit),
	private val childFragmentManager: FragmentManager
) : BaseModularCardPresenter<TrafficCollectionCardPresenter.ViewHolder, TrafficItemEntity>(context) {



	override fun onCreateViewHolder(
		parent: ViewGroup?,
		recycledViewPool: RecyclerView.RecycledViewPool?
	): Presenter.ViewHolder {
		Timber.d("TrafficCardPresenter: Vertical")
		// The layout is inflated from stripeContext and is not attached to parent, because the
		// caller of onCreateViewHolder adds the returned view itself.
		val binding = TrafficCollectionCardBinding.inflate(
			LayoutInflater.from(
				stripeContext
			), parent, false
		)

		return ViewHolder(binding)
	}

	override fun onBindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
		super.onBindHolder(module, holder, item)
		// Safe casts shadow both parameters. A holder of another type turns every later step into
		// a no-op. An item of another type still binds, with each field filled from defIfNull
		// defaults.
		val holder = holder as? ViewHolder
		val item = item as? TrafficItemEntity

		holder?.cardTitleText?.text = item?.title.defIfNull()

		// The ".00" suffix is stripped case-insensitively, so "199.00" shows as "199".
		holder?.cardPriceText?.text = try {item?.tariff?.price.defIfNull().replace(".00", "", true)}catch (e: NumberFormatException){ 0 }?.toString().orEmpty()

		// Unlike the price, a null fakePrice short-circuits the chain to null, and orEmpty turns
		// that into an empty string.
		holder?.cardFakePriceText?.text = try {item?.tariff?.fakePrice?.defIfNull()?.replace(".00", "", true)}catch (e: NumberFormatException){ 0 }?.toString().orEmpty()

		// Visibility follows the text just bound and is true only when a fake price string was
		// set.
		holder?.cardFakePriceContainer?.visibility(!holder?.cardFakePriceText?.text.isNullOrEmpty())
		holder?.cardFakePriceLine?.visibility(!holder?.cardFakePriceText?.text.isNullOrEmpty())

		holder?.cardButtonText?.let {
			val text = StringBuilder()

			// text_1 is used only when the offer has a non-zero duration and a price other than
			// empty(); otherwise text_0 is used. Example: duration 3 and price "99.00" give
			// text_1, 3, text_2, text_3, 99 and text_4, each separated by blank().
			if (item?.tariff?.offer?.duration != null && item?.tariff?.offer?.duration != 0L && item?.tariff?.offer?.price != null && item?.tariff?.offer?.price != empty())
				text.append(stripeContext?.resources?.getString(R.string.subscription_button_text_1))
			else
				text.append(stripeContext?.resources?.getString(R.string.subscription_button_text_0))
			// The duration part and the price part are added independently, so an offer with only
			// one of them still shows that part.
			if (item?.tariff?.offer?.duration != null && item?.tariff?.offer?.duration != 0L)
				text.append(blank()).append(item?.tariff?.offer?.duration)
					.append(blank())
					.append(stripeContext?.resources?.getString(R.string.subscription_button_text_2))
			if (item?.tariff?.offer?.price != null && item?.tariff?.offer?.price != empty())
				text.append(blank())
					.append(stripeContext?.resources?.getString(R.string.subscription_button_text_3))
					.append(blank())
					.append(try {item?.tariff?.offer?.price.defIfNull().replace(".00", "", true)}catch (e: NumberFormatException){ 0 })
					.append(blank())
					.append(stripeContext?.resources?.getString(R.string.subscription_button_text_4))

			it.text = text.toString()
		}

		holder?.cardImage?.loadFromUrl(item?.image.defIfNull())
		holder?.cardDescriptionText?.text = item?.description.defIfNull()
	}

	/**
	 * The unbind, default and focused overrides only delegate to the base presenter.
	 */
	override fun onUnbindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?) {
		super.onUnbindHolder(module, holder)
	}

	override fun onDefaultState(
		module: ModuleConfig?,
		holder: BaseCardPresenter.ViewHolder?,
		item: Any?
	) {
		super.onDefaultState(module, holder, item)
	}

	override fun onFocusedState(
		module: ModuleConfig?,
		holder: BaseCardPresenter.ViewHolder?,
		item: Any?
	) {
		super.onFocusedState(module, holder, item)
	}

	override fun onClicked(
		module: ModuleConfig?,
		holder: BaseCardPresenter.ViewHolder?,
		item: Any?
	) {
		super.onClicked(module, holder, item)
		// The initializer flags are cleared. Then the item's id, title and tariff, along with the
		// constructor listener, are written to PaymentFragment's static fields before show, so
		// each click overwrites the values from the previous one.
		val item = item as? TrafficItemEntity

		PaymentFragment.mainInitializer = false
		PaymentFragment.cardInitializer = false
		PaymentFragment.balanceInitializer = false
		PaymentFragment.trafficId = item?.id
		PaymentFragment.trafficTitle = item?.title
		PaymentFragment.currentTariff = item?.tariff
		PaymentFragment.listener = listener
		PaymentFragment.show(childFragmentManager, "TAG_PAYMENT_DIALOG")
	}

	/**
	 * The size falls back to 0 when stripeContext is null, and the height works the same way.
	 */
	override fun getCardWidth(item: TrafficItemEntity?) =
		stripeContext?.resources?.getDimensionPixelSize(R.dimen.traffic_collection_width) ?: 0

	override fun getCardHeight(item: TrafficItemEntity?) =
		stripeContext?.resources?.getDimensionPixelSize(R.dimen.traffic_height) ?: 0

	/**
	 * Equal items share an id, and a null item gets 0.
	 */
	override fun getStableId(item: TrafficItemEntity?) = item?.hashCode()?.toLong() ?: 0L


	class ViewHolder(itemBinding: TrafficCollectionCardBinding) : BaseCardPresenter.ViewHolder(itemBinding.root){
		var cardTitleText: TextView? = itemBinding.trafficTitle
		var cardPriceText: TextView? = itemBinding.trafficPrice
		var cardFakePriceText: TextView? = itemBinding.trafficFakePrice
		var cardFakePriceContainer: LinearLayout? = itemBinding.trafficFakePriceContainer
		var cardFakePriceLine: View? = itemBinding.trafficFakePriceLine
		var cardButtonText: TextView? = itemBinding.trafficButtonNameButton
		var cardImage: ImageView? = itemBinding.trafficImage
		var cardDescriptionText: TextView? = itemBinding.trafficDescription
	}
}
