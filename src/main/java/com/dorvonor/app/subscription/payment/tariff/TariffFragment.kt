/*
 * Shows a tariff choice as a dialog sized to a fraction of the screen, and forwards each lifecycle
 * step to an injected presenter, handing it the view binding where the contract asks. The host
 * fills the public fields (title, list, current tariff, the three initializer callbacks and the
 * selection listener) before showing. The presenter answers through applyTariff or closeTariff.
 * Both run the initializers first, then branch on whether the root activity reports a logged-in
 * user.
 */
package com.dorvonor.app.subscription.payment.tariff

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.R
import com.dorvonor.app.common.root
import com.dorvonor.app.databinding.TariffSettingsBinding
import com.dorvonor.app.subscription.payment.PaymentFragment
import com.dorvonor.app.ui.auth.login.AuthFragment
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.player.common.getDisplayHeight
import com.dorvonor.player.common.getDisplayWidth
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * As an object there is one instance, so the fields below keep whatever the last caller set until
 * overwritten.
 */
object TariffFragment : DialogFragment(), TariffContract.View {
    private val presenter: TariffContract.Presenter by inject()

    private var bind: TariffSettingsBinding? = null
    /**
     * Throws outside the span from onCreateView to onDestroyView, when bind is null.
     */
    private val binding get() = bind!!

    /**
     * Resource ids, not sizes: onResume reads them as floats and multiplies the display size by
     * them.
     */
    private val dialogWidth = R.dimen.dialog_width
    private val dialogHeight = R.dimen.dialog_height

    var currentTariff: TrafficItemItemEntity? = null
    var tariffList: List<TrafficItemItemEntity>? = null
    var tariffTitle: String? = null
    var cardInitializer: (() -> Unit)? = null
    var mainInitializer: (() -> Unit)? = null
    var balanceInitializer: (() -> Unit)? = null
    /**
     * Must be assigned before applyTariff runs for a logged-in user, or the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: ((TrafficItemItemEntity) -> Unit)


    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }

    override fun onResume() {
        super.onResume()

        FirebaseAnalyticsHelper.logScreen(javaClass.simpleName, currentTariff?.id.toString())
        val context = context

        if (context != null) {
            // For a display 1080 pixels wide and a stored float of 0.9, width is 972 after
            // truncation.
            val width = (getDisplayWidth(context) * ResourcesCompat.getFloat(resources, dialogWidth)).toInt()
            val height = (getDisplayHeight(context) * ResourcesCompat.getFloat(resources, dialogHeight)).toInt()

            dialog?.window?.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(context, R.color.ground))
            )

            dialog?.window?.setLayout(width, height)
        }

        presenter.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = TariffSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.onViewCreated(
            binding,
            context,
            tariffTitle,
            tariffList
        )
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart(binding)
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause(binding)
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroyView()
        // Dropping the reference lets the view hierarchy be released; binding reads after this
        // throw.
        bind = null
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun errorData(item: ErrorModel) {
        Timber.d("errorData: ${item.message}")
    }

    /**
     * A logged-in user gets the tariff passed to listener and the dialog closed; otherwise the
     * auth dialog opens over it and this dialog stays.
     */
    override fun applyTariff(item: TrafficItemItemEntity) {

        mainInitializer?.invoke()
        cardInitializer?.invoke()
        balanceInitializer?.invoke()

        activity?.root()?.let {
            if (it.isUserLogin()) {
                listener.invoke(item)
                closeTariff()
                return@applyTariff
            }
        }

        activity?.root()?.openDialogFragment(AuthFragment(), AuthFragment.TAG)
    }

    /**
     * For a logged-in user only this dialog is dismissed; otherwise PaymentFragment is dismissed
     * too.
     */
    override fun closeTariff() {
        mainInitializer?.invoke()
        cardInitializer?.invoke()
        balanceInitializer?.invoke()

        activity?.root()?.let {
            if (it.isUserLogin()) {
                dismiss()
                return@closeTariff
            }
        }
        dismiss()
        PaymentFragment.dismiss()
    }

    /**
     * Back press is routed to closeTariff, so it runs the same initializers and login check as an
     * explicit close.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                closeTariff()
            }
        }
    }

    /**
     * Both overloads do nothing, so an error shown this way gives the user no feedback.
     */
    override fun showErrorMessage(messageResId: Int, retryAction: () -> Unit) {
        // ничего не умеет
    }

    override fun showErrorMessage(message: String?, retryAction: () -> Unit) {
    }
}
