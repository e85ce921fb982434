/*
 * Shows a promo code as a dialog and lets the user either activate it or pay the discounted price
 * for its tariff. The caller sets promoCode before the view is created; initViews then works out
 * the price and the activation case, and fills the list, the duration and the expiry label. The
 * proceed button hands the decision to the injected presenter. The presenter calls back into
 * openCardManageFragment or activateCode, and these open child dialogs whose listeners close this
 * one.
 */
package com.dorvonor.app.ui.profile.promo.svod

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvonor.app.R
import com.dorvonor.app.common.BaseMvpDialogFragment
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.round
import com.dorvonor.app.common.getPromoPrice
import com.dorvonor.app.common.parseDate
import com.dorvonor.app.common.getFormattedDate
import com.dorvonor.app.common.getLocale
import com.dorvonor.app.common.setSafeOnClickListener
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.common.payment.AESUtil
import com.dorvonor.app.databinding.FragmentPromoSvodBinding
import com.dorvonor.app.di.modules.makeGson
import com.dorvonor.app.subscription.payment.paying.PayingFragment
import com.dorvonor.app.ui.profile.cards.add.ProfileAddCardFragment
import com.dorvonor.app.ui.profile.promo.PromoInfoContract
import com.dorvonor.data.datasource.local.preference.LocalPrefs
import com.dorvonor.domain.model.PromoCode
import com.dorvonor.domain.model.menu.TrafficItemEntity
import com.dorvonor.domain.model.profile.Card

import java.util.concurrent.TimeUnit

import org.json.JSONObject
import org.koin.android.ext.android.inject

import timber.log.Timber

class PromoSvodFragment : BaseMvpDialogFragment<PromoInfoContract.View, PromoInfoContract.Presenter>(),
    PromoInfoContract.View {

    private var bind: FragmentPromoSvodBinding? = null

    override val presenter: PromoInfoContract.Presenter by inject()

    var promoCode: PromoCode? = null
    /**
     * Throws if read while bind is null, so every view accessor below is only valid after
     * onCreateView has run.
     */
    private val binding get() = bind!!
    private val tvDuration get() = binding.tvDuration
    private val btnProceed get() = binding.btnProceed
    private val tvPromoLabel get() = binding.tvPromoLabel
    private val rvPromo get() = binding.rvPromo

    /**
     * Starts as the tariff picked in initViews and is replaced whenever the user taps a list item;
     * activateCode reads it for a purchase.
     */
    private var selectedTariff: TrafficItemEntity? = null

    private lateinit var adapter: PromoSvodViewAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = FragmentPromoSvodBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let {ctx->
            adapter = PromoSvodViewAdapter(ctx) {item, price ->
                setDuration(item.duration.defIfNull())
                // A list tap also rewrites the button label with the price the adapter gives, e.g.
                // "<payment_buy> 120.0 <uah>".
                selectedTariff = item
                btnProceed.text = getString(R.string.payment_buy) + blank() + price + blank() + getString(R.string.uah)
            }
            rvPromo.layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
            rvPromo.adapter = adapter
        }

        // Must run after the adapter is built, because initViews calls adapter.replace on the
        // lateinit adapter.
        promoCode?.let { initViews(it, ) }

        // If the button is already laid out, it gets focus at once. Otherwise the listener removes
        // itself on the first layout change, so focus is requested only once.
        if (ViewCompat.isLaidOut(btnProceed) && !btnProceed.isLayoutRequested) {
            btnProceed.requestFocus()
        } else {
            btnProceed.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    btnProceed.requestFocus()
                }
            })

        }
    }

    /**
     * Returns true so the back press counts as handled after the dialog is dismissed.
     */
    override fun onBackPressedAction() = run {
        dismiss()
        true
    }

    override fun openCardManageFragment() {
        Timber.e("")
        ProfileAddCardFragment.getInstance().apply {
            // Once the card dialog reports back, this promo dialog closes too.
            listener = { dismiss() }
            show(childFragmentManager, "TAG_CARD_SAVE_DIALOG")
        }
    }

    override fun activateCode(card: Card, isActivation: Boolean) {
        // Builds a JSON object with the card hash (left out when null) and the current time in
        // milliseconds. The string is passed to AESUtil.encrypt, and the result goes to the paying
        // dialog as currentData.
        val params = JSONObject().apply {
            card.hash?.let { put("token", it) }
            put("t", System.currentTimeMillis())
        }.toString()
        val data = AESUtil.encrypt(params)

        PayingFragment.getInstance().apply {
            // Activation sends the promo subscription's offerOrTariffId. A purchase sends the
            // selected tariff's offer id, or the tariff's own id when it has no offer.
            currentOfferId = if (isActivation) this@PromoSvodFragment.promoCode?.subs?.offerOrTariffId else selectedTariff?.offer?.id ?: selectedTariff?.id
            currentTitle = this@PromoSvodFragment.promoCode?.subs?.title
            currentData = data
            this.isActivation = isActivation
            promoCode = this@PromoSvodFragment.promoCode?.code
            // A finished payment closes this dialog as well.
            listener = {
                finishPromo()
            }
            show(childFragmentManager, "TAG_PAYING_DIALOG")
        }
    }

    private fun finishPromo() {
        dismiss()
    }

    private fun initViews(code: PromoCode) = with(code) {
        // Uses the first tariff of the promo and falls back to the subscription's tariff when the
        // list is null or empty.
        var tariff = tariffs?.firstOrNull()
        if (tariff == null) {
            tariff = subs?.tariff
        }
        selectedTariff = tariff
        val amount =
            defIfNull(tariff?.price, "0.0")
                .toDouble()
                .round()
        // A fixed discount is subtracted from the price: 200.0 with a discount of 50.0 gives
        // 150.0. Otherwise the price goes through getPromoPrice with the discount.
        val valueToPay = if (fixed.defIfNull())
            amount - discount.defIfNull().round()
        else
            getPromoPrice(amount, discount.defIfNull()).round()

        setDuration(tariff?.duration?.defIfNull() ?: tariffs?.firstOrNull()?.duration.defIfNull())

        // Nothing left to pay: the code is activated instead of bought
        val isActivation = discount.defIfNull().let {
            (fixed.defIfNull() && valueToPay <= 0) || (!fixed.defIfNull() && (it == 100.0 || it == .0))
        }

        btnProceed.apply {
            if (isActivation) {
                text = getString(R.string.btn_activate)
            } else {
                text = getString(R.string.payment_buy) + blank() + valueToPay + blank() + getString(R.string.uah)
            }
            setSafeOnClickListener {
                // valueToPay is captured here once; a later list tap changes only the label, not
                // this value.
                presenter.handleProceedClick(isActivation, valueToPay)
            }
        }

        adapter.replace(arrayListOf(code))

        val exp = expire.defIfNull()
        // expire is in seconds; it is multiplied by 1000 before parseDate and shown only when
        // positive. The date uses the locale from the saved language code.
        if (exp > 0) {
            val prefs = context?.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            val langCode: String? = prefs?.let { LocalPrefs(makeGson(), it).langCode }
            val locale = getLocale(langCode)
            getFormattedDate(parseDate(exp * 1000), locale, "dd MMMM yyy").apply {
                tvPromoLabel.text = "${getString(R.string.payment_duration)} $this"
                tvPromoLabel.setVisibleOrGone(true)
            }
        }
    }

    private fun setDuration(duration: Long) {
        if (duration > 0) {
            // duration is in seconds: 2592000 becomes 30 days. Zero or a negative value shows the
            // payment_period_8 text instead.
            val days = TimeUnit.SECONDS.toDays(duration)
            tvDuration.text = getString(R.string.promo_duration_first) + " " + days + " " + getString(R.string.promo_duration_second)
        } else {
            tvDuration.text = getString(R.string.payment_period_8)
        }
    }

}
