/*
 * Shows a dialog that runs a card payment and then shows its outcome. The caller sets the public
 * payment fields and listener, then shows the dialog. onViewCreated passes those fields to a
 * presenter provided by Koin. Every lifecycle callback is forwarded to that presenter. Its
 * congratulation and error callbacks replace the loading state with a result panel whose click
 * runs listener and then dismisses the dialog.
 */
package com.dorvonor.app.subscription.payment.paying

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment

import com.google.firebase.analytics.FirebaseAnalytics
import com.dorvonor.app.App
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.eventPurchase
import com.dorvonor.app.common.eventPurchaseError
import com.dorvonor.app.common.payment.EncryptData
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.common.visibility
import com.dorvonor.app.databinding.PayingSettingsBinding
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.player.common.getDisplayHeight
import com.dorvonor.player.common.getDisplayWidth

import org.koin.android.ext.android.getKoin

import timber.log.Timber

class PayingFragment : DialogFragment(), PayingContract.View {


    /**
     * This holds the resource id of a float dimension, not a pixel size, and onResume reads it as
     * a fraction of the display width.
     */
    private val dialogWidth: Int = R.dimen.dialog_width

    private val dialogHeight: Int = R.dimen.dialog_height

    private var bind: PayingSettingsBinding? = null

    /**
     * checkNotNull throws IllegalStateException if this is read before onCreateView or after
     * onDestroyView, while bind is null.
     */
    private val binding: PayingSettingsBinding
        get() = checkNotNull(bind)

    /**
     * The presenter is resolved from Koin on first use, which is presenter.onAttach, and
     * PayingModule's factory gives each fragment instance its own presenter.
     */
    private val presenterLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<PayingContract.Presenter>() }

    private val presenter by presenterLazy

    val handler = Handler(Looper.getMainLooper())

    /**
     * This must be assigned before the user clicks the result panel, or the click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: () -> Unit

    /**
     * The payment fields are read in onViewCreated, so they must be set before the view is
     * created, and later changes do not reach payByCard.
     */
    var acquirer: Int? = null

    var currentTitle: String?= null

    var currentPrice: String?= null

    var promoCode: String?= null

    var currentOfferId: Int? = null

    var currentData: EncryptData? = null

    var isActivation: Boolean? = null

    private lateinit var analitics: FirebaseAnalytics


    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }


    override fun onResume() {
        super.onResume()
        context?.let {
            // For example, a fraction of 0.8 on a 1920-pixel-wide display gives a dialog width of
            // 1536 pixels, applied once the dialog's window is set up.
            val width = (it.getDisplayWidth() * ResourcesCompat.getFloat(resources, dialogWidth)).toInt()
            val height = (it.getDisplayHeight() * ResourcesCompat.getFloat(resources, dialogHeight)).toInt()

            dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(it, R.color.ground)))
            dialog?.window?.setLayout(width, height)
        }
        presenter.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onCreate(savedInstanceState)
        analitics = (activity?.application as App).firebaseAnalytics
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bind = PayingSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activation wording is chosen for the loading text when isActivation.defIfNull() is
        // true.
        binding.paymentCongratulation.setText(if (isActivation.defIfNull()) R.string.payment_loading_2 else R.string.payment_loading)
        presenter.onViewCreated()
        // The payment starts as soon as the view exists, so each newly created view calls
        // payByCard again.
        presenter.payByCard(currentOfferId, currentData, promoCode, acquirer)
    }


    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }


    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroyView()
        // Pending handler work is dropped before bind is cleared, so no posted task touches a null
        // binding.
        handler.removeCallbacksAndMessages(null)
        bind = null
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }


    override fun congratulation() {
        // The purchase is logged with empty strings in place of a missing title or price.
        analitics.eventPurchase(currentTitle.orEmpty(), currentPrice.orEmpty())
        binding.paymentLoadingView.setVisibleOrGone(false)
        binding.paymentLoading.setImageResource(R.drawable.pay_success)
        handler.removeCallbacksAndMessages(null)
        binding.paymentCongratulation.text = context?.resources?.getString(R.string.payment_congratulation)
        // This builds the pack_2 text, a blank, the title, a blank and the pack_3 text, and
        // StringBuilder appends a null title as "null".
        binding.paymentCongratulationDesc.text = buildString {
            append(context?.resources?.getString(R.string.payment_pack_2))
            append(blank())
            append(currentTitle)
            append(blank())
            append(context?.resources?.getString(R.string.payment_pack_3))
        }
        binding.paymentCongratulationContainer.visibility(true)
        binding.paymentCongratulationContainer.requestFocus()
        // The panel is the only way out because onCreateDialog ignores back presses, and a click
        // runs listener first and then closes the dialog.
        binding.paymentCongratulationContainer.setOnClickListener {
            listener.invoke()
            dismiss()
        }
    }

    override fun error() {
        analitics.eventPurchaseError()
        // Unlike congratulation, this relabels the panel's button and leaves the handler
        // untouched.
        binding.paymentCongratulationNameButton.text = context?.resources?.getString(R.string.payment_pack_6)
        binding.paymentLoadingView.setVisibleOrGone(false)
        binding.paymentLoading.setImageResource(R.drawable.ic_payment_error)
        binding.paymentCongratulation.text = context?.resources?.getString(R.string.payment_error)
        binding.paymentCongratulationDesc.text = buildString {
            // Activation failures get their own description text.
            if (isActivation.defIfNull()) append(context?.resources?.getString(R.string.payment_pack_7))
            else append(context?.resources?.getString(R.string.payment_pack_4))
        }
        binding.paymentCongratulationContainer.visibility(true)
        binding.paymentCongratulationContainer.requestFocus()
        binding.paymentCongratulationContainer.setOnClickListener {
            listener.invoke()
            dismiss()
        }
    }

    override fun errorData(item: ErrorModel) {
        // This only logs the message, and the dialog stays in its loading state.
        Timber.d("errorData: ${item.message}")
    }


    /**
     * Only onBackPressed is overridden, which keeps the dialog open during payment, and the dialog
     * uses the fragment's theme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                // Back press is ignored while the payment is in progress
            }
        }
    }

    /**
     * Both showErrorMessage variants have empty bodies, so retryAction is not run here.
     */
    override fun showErrorMessage(messageResId: Int, retryAction: () -> Unit) {
    }

    override fun showErrorMessage(message: String?, retryAction: () -> Unit) {
    }

    companion object {
        /**
         * This returns a fresh fragment with all payment fields unset, which callers assign before
         * showing it.
         */
        fun getInstance() = PayingFragment()
    }
}
