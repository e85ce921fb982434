/*
 * Shows a dialog about a promo code for a film: title, year, cover, old and new price, discount
 * badge, duration and expiry date. The proceed tap goes to the presenter, which answers through
 * openCardManageFragment or activateCode. Both open a child dialog whose listener dismisses this
 * one. promoCode must be set before onViewCreated, because the views are filled only from it.
 */
package com.dorvonor.app.ui.profile.promo.tvod

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat

import com.dorvonor.app.R
import com.dorvonor.app.common.BaseMvpDialogFragment
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.getFormattedDate
import com.dorvonor.app.common.getLocale
import com.dorvonor.app.common.getPromoPrice
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.common.parseDate
import com.dorvonor.app.common.round
import com.dorvonor.app.common.setSafeOnClickListener
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.common.payment.AESUtil
import com.dorvonor.app.databinding.FragmentPromoTvodBinding
import com.dorvonor.app.di.modules.makeGson
import com.dorvonor.app.subscription.payment.paying.PayingFragment
import com.dorvonor.app.ui.profile.cards.add.ProfileAddCardFragment
import com.dorvonor.app.ui.profile.promo.PromoInfoContract
import com.dorvonor.data.datasource.local.preference.LocalPrefs
import com.dorvonor.domain.model.PromoCode
import com.dorvonor.domain.model.profile.Card

import java.util.concurrent.TimeUnit

import org.json.JSONObject
import org.koin.android.ext.android.inject

import timber.log.Timber

class PromoTvodFragment : BaseMvpDialogFragment<PromoInfoContract.View, PromoInfoContract.Presenter>(),
	PromoInfoContract.View {

	private var bind: FragmentPromoTvodBinding? = null
	/**
	 * The getter asserts non-null, so it and every view accessor below it work only after
	 * onCreateView has set bind.
	 */
	private val binding
		get() = bind!!
	private val tvTitle
		get() = binding.tvTitle
	private val tvSubtitle
		get() = binding.tvSubtitle
	private val ivIcon
		get() = binding.ivIcon
	private val clPrice
		get() = binding.clPrice
	private val tvPriceNew
		get() = binding.tvPriceNew
	private val tvPriceOld
		get() = binding.tvPriceOld
	private val ivSaleLogo
		get() = binding.ivSaleLogo
	private val tvSaleLogo
		get() = binding.tvSaleLogo
	private val tvDuration
		get() = binding.tvDuration
	private val proceedButton
		get() = binding.btnProceed
	private val tvPromoLabel
		get() = binding.tvPromoLabel

	override val presenter: PromoInfoContract.Presenter by inject()
	/**
	 * If this is still null at onViewCreated, initViews is skipped, so the views keep their layout
	 * contents and the proceed button gets no click listener.
	 */
	var promoCode: PromoCode? = null

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		bind = FragmentPromoTvodBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		promoCode?.let { initViews(it) }
		// Focus is requested at once only if the button is already laid out. Otherwise a one-shot
		// listener removes itself on the first layout pass and then requests focus.
		if (ViewCompat.isLaidOut(proceedButton) && !proceedButton.isLayoutRequested) {
			proceedButton.requestFocus()
		} else {
			proceedButton.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
				override fun onLayoutChange(
					view: View?,
					left: Int,
					top: Int,
					right: Int,
					bottom: Int,
					oldLeft: Int,
					oldTop: Int,
					oldRight: Int,
					oldBottom: Int,
				) {
					proceedButton.removeOnLayoutChangeListener(this)
					proceedButton.requestFocus()
				}
			})
		}
	}

	/**
	 * Returning true reports the back press as handled after the dialog is dismissed.
	 */
	override fun onBackPressedAction(): Boolean {
		dismiss()
		return true
	}

	override fun openCardManageFragment() {
		Timber.e("")
		ProfileAddCardFragment.getInstance()
			.apply {
				// Once the card dialog calls its listener, this promo dialog is dismissed as well.
				this.listener = { dismiss() }
			}.show(childFragmentManager, "TAG_CARD_SAVE_DIALOG")
	}

	override fun activateCode(card: Card, isActivation: Boolean) {
		// The payload holds "token" only when card.hash is non-null, and always holds "t" as the
		// current time in milliseconds. Its encrypted JSON text is passed as currentData.
		val map = JSONObject()
		if (card.hash != null) map.put("token", card.hash)
		map.put("t", System.currentTimeMillis())
		val encrypted = AESUtil.encrypt(map.toString())
		PayingFragment.getInstance()
			.apply {
				this.currentOfferId = this@PromoTvodFragment.promoCode?.subs?.offerOrTariffId
				this.currentTitle = this@PromoTvodFragment.promoCode?.subs?.title
				this.currentData = encrypted
				this.isActivation = isActivation
				this.promoCode = (this@PromoTvodFragment.promoCode?.code)
				this.listener = this@PromoTvodFragment::finishPromo
			}.show(childFragmentManager, "TAG_PAYING_DIALOG")
	}

	private fun finishPromo() {
		this.dismiss()
	}

	private fun initViews(promoCode: PromoCode) {
		val film = promoCode.item
		val ifNull1 = film?.title.defIfNull()
		tvTitle.text = ifNull1
		tvSubtitle.text = "${film?.year}${blank()}${film?.originalTitle.defIfNull()}"
		ivIcon.apply {
			// The cover is requested at the view's measured width and height, so loading waits for
			// layout when the view has not been laid out yet.
			if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
				film?.cover?.let {
					loadFromUrl(
						it,
						Point(ivIcon.width, ivIcon.height),
						placeholderId = R.drawable.bg_grey_with_round_corner
					)
				}
			} else {
				this.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
					override fun onLayoutChange(
						view: View?,
						left: Int,
						top: Int,
						right: Int,
						bottom: Int,
						oldLeft: Int,
						oldTop: Int,
						oldRight: Int,
						oldBottom: Int,
					) {
						ivIcon.removeOnLayoutChangeListener(this)
						film?.cover?.let {
							loadFromUrl(
								it,
								Point(ivIcon.width, ivIcon.height),
								placeholderId = R.drawable.bg_grey_with_round_corner
							)
						}
					}
				})
			}
		}
		// A missing tariff price falls back to the string "0.0", which parses to 0.0.
		val initialPrice = promoCode.subs?.tariff?.price.defIfNull("0.0").toDouble().round()

		// Calculate the sale price based on real values
		val promoFixed: Boolean = promoCode.fixed.defIfNull() // is fixed then - value, else -%
		// A fixed discount is subtracted from the price. For example, price 150.0 with discount 50
		// gives 100.0 and a badge of "-50.0" followed by the currency string on a second line.
		// Otherwise the discount is a percentage: getPromoPrice derives the new price from it, and
		// the badge shows the percentage followed by "%".
		val salePrice = if (promoFixed) {
			getString(R.string.uah).let {
				tvPriceOld.text = initialPrice.toString()
				val discount = promoCode.discount.defIfNull().round()
				val finalPrice = initialPrice.minus(discount)
				tvPriceNew.text = finalPrice.toString()
				tvSaleLogo.text = "-${promoCode.discount.defIfNull().round()}\n$it"
				finalPrice
			}
		} else {
			tvPriceOld.text = initialPrice.toString()
			val finalPrice = promoCode.discount.defIfNull().let { initialPrice.getPromoPrice(it) }.round()
			tvPriceNew.text = finalPrice.toString()
			tvSaleLogo.text = "-${promoCode.discount.defIfNull().round()}%"
			finalPrice
		}
		// The tariff duration is in seconds and is converted to whole days, so 2592000 shows 30. A
		// zero or missing duration uses the payment_period_8 text instead.
		tvDuration.text =
			if (promoCode.subs?.tariff?.duration.defIfNull() > 0L) getString(R.string.promo_duration_first)
				.plus(" ${TimeUnit.SECONDS.toDays(promoCode.subs?.tariff?.duration.defIfNull())} ")
				.plus(getString(R.string.promo_duration_second))
			else getString(R.string.payment_period_8)
		// Because && binds tighter than ||, activation means either a fixed discount that brings
		// the price to zero or below (discount 200 on 150 gives -50), or a percentage of exactly
		// 100 or 0. In that case the price block and badge are hidden and the button reads
		// activate.
		val isActivation: Boolean =
			promoFixed && salePrice <= 0 || !promoFixed && (promoCode.discount.defIfNull() == 100.0 || promoCode.discount.defIfNull() == 0.0)
		if (isActivation) {
			ivSaleLogo.setVisibleOrGone(false)
			tvSaleLogo.setVisibleOrGone(false)
			clPrice.setVisibleOrGone(false)
			proceedButton.setText(R.string.btn_activate)
		} else {
			ivSaleLogo.setVisibleOrGone(true)
			tvSaleLogo.setVisibleOrGone(true)
			clPrice.setVisibleOrGone(true)
			proceedButton.setText(R.string.btn_continue)
		}
		// The presenter gets both the mode and the computed price, and it decides which follow-up
		// callback to call.
		proceedButton.setSafeOnClickListener { presenter.handleProceedClick(isActivation, salePrice) }

		// Only a positive expire value fills and shows the label. The value is treated as seconds
		// and multiplied by 1000 before it is parsed.
		promoCode.expire.defIfNull().takeIf { it > 0 }?.let {
			// The language code comes from the "app_prefs" preferences. Without a context it stays
			// null, and null is passed to getLocale.
			val langCode = context?.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)?.let {
				LocalPrefs(makeGson(), it).langCode
			}
			val locale = getLocale(langCode)
			val formattedActivateDate = getFormattedDate(parseDate(it * 1000L), locale, "dd MMMM yyy")
			tvPromoLabel.text = "${getString(R.string.payment_duration)} $formattedActivateDate"
			tvPromoLabel.setVisibleOrGone(true)
		}
	}
}
