/*
 * Shows the VOD tariff grid as one app-wide dialog. Callers set tariffList, the initializer
 * callbacks and listener on this object before showing it. Each lifecycle callback is forwarded to
 * the presenter, which fills the grid and sends clicks to applyTariff. Applying or closing runs
 * the initializers, then branches on whether the root activity reports a logged-in user.
 */
package com.dorvonor.app.player.vod.upsale.tariff

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment

import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.R
import com.dorvonor.app.common.root
import com.dorvonor.app.databinding.VodTariffSettingsBinding
import com.dorvonor.app.player.vod.upsale.VodUpsaleFragment
import com.dorvonor.app.ui.auth.login.AuthFragment
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.player.common.getDisplayHeight
import com.dorvonor.player.common.getDisplayWidth

import org.koin.android.ext.android.inject

import timber.log.Timber

/**
 * Фрагмент выбора тарифа услуги VOD.
 *
 * **Особенности реализации:**\
 * - Диалог с адаптивными размерами
 * - Grid список доступных тарифов
 * - Интеграция с AuthFragment при отсутствии входа
 */
object VodTariffFragment : DialogFragment(), VodTariffContract.View {

    /**
     * Read only for the analytics log in onResume; a null tariff logs the string "null".
     */
    var currentTariff: TrafficItemItemEntity? = null
    var tariffList: List<TrafficItemItemEntity>? = null
    /**
     * Each initializer, when set, runs on every applyTariff and closeTariff call, so a logged-in
     * apply runs them twice.
     */
    var mainInitializer: (() -> Unit)? = null
    var cardInitializer: (() -> Unit)? = null
    var balanceInitializer: (() -> Unit)? = null
    private var bind: VodTariffSettingsBinding? = null
    /**
     * These are dimension resource ids read as float fractions of the display; a factor of 0.5 on
     * a 1920-pixel-wide display gives a 960-pixel-wide dialog.
     */
    private val dialogWidth = R.dimen.dialog_width
    private val dialogHeight = R.dimen.dialog_height
    /**
     * Must be assigned before a logged-in user picks a tariff; reading it unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: (TrafficItemItemEntity) -> Unit

    /**
     * Resolved once on first use and kept by this singleton, so every show reuses one presenter.
     */
    private val presenter: VodTariffContract.Presenter by inject()
    private val binding get() = bind!!


    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }


    override fun onResume() {
        super.onResume()

        FirebaseAnalyticsHelper.logScreen(this::class.java.simpleName, currentTariff?.id.toString())

        context?.let {
            val width = (getDisplayWidth(it) * ResourcesCompat.getFloat(resources, dialogWidth)).toInt()
            val height = (getDisplayHeight(it) * ResourcesCompat.getFloat(resources, dialogHeight)).toInt()
            dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(it, R.color.ground)))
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
        bind = VodTariffSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.onViewCreated(binding, tariffList)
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
        // Released after the presenter is notified, so this object does not keep the view
        // hierarchy between shows.
        bind = null
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back press is routed to closeTariff instead of the default cancel, so the initializers
        // run and the not-logged-in path also closes payment.
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                closeTariff()
            }
        }
    }

    override fun errorData(item: ErrorModel) {
        Timber.d("errorData: ${item.message}")
    }

    override fun applyTariff(item: TrafficItemItemEntity) {
        mainInitializer?.invoke()
        cardInitializer?.invoke()
        balanceInitializer?.invoke()

        // When the user is not logged in, the elvis branch opens AuthFragment and this dialog
        // stays open; if no root is found, nothing further happens.
        activity?.root()?.takeIf { it.isUserLogin() }?.let {
            listener.invoke(item)
            closeTariff()
        } ?: activity?.root()?.openDialogFragment(AuthFragment(), AuthFragment.TAG)
    }

    override fun closeTariff() {
        mainInitializer?.invoke()
        cardInitializer?.invoke()
        balanceInitializer?.invoke()

        // A logged-in close only dismisses; otherwise, including when no root is found, the upsale
        // payment flow is closed as well.
        activity?.root()?.takeIf { it.isUserLogin() }?.let {
            dismiss()
            return
        }
        dismiss()
        VodUpsaleFragment.closePayment()
    }

    override fun showErrorMessage(messageResId: Int, retryAction: () -> Unit) {

    }

    override fun showErrorMessage(message: String?, retryAction: () -> Unit) {

    }

}
