/*
 * Shows a dialog for choosing a payment card, sized on resume as fractions of the display. Every
 * lifecycle callback is forwarded to a presenter, which gets the binding between onViewCreated and
 * onPause. A picked card goes to listener and dismisses the dialog. Saving a card in a child
 * add-card dialog reloads the list.
 */
package com.dorvonor.app.subscription.payment.paycard

import android.annotation.SuppressLint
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
import com.dorvonor.app.databinding.PayCardSettingsBinding
import com.dorvonor.app.ui.profile.cards.add.ProfileAddCardFragment
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.profile.Card
import com.dorvonor.player.common.getDisplayHeight
import com.dorvonor.player.common.getDisplayWidth
import org.koin.android.ext.android.getKoin
import timber.log.Timber

class PayCardFragment : DialogFragment(), PayCardContract.View {

    companion object {

        fun getInstance(): PayCardFragment {
            return PayCardFragment()
        }
    }

    private var bind: PayCardSettingsBinding? = null
    /**
     * Throws IllegalStateException outside the onCreateView to onDestroyView window, because bind
     * is null there.
     */
    private val binding get() = checkNotNull(bind)

    /**
     * Resource ids of float fractions that onResume multiplies by the display width and height.
     */
    private val dialogWidth = R.dimen.dialog_width
    private val dialogHeight = R.dimen.dialog_height

    /**
     * Must be assigned by the caller before a card is applied; otherwise applyCard throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: ((Card) -> Unit)

    /**
     * Resolved on first use in onAttach; payCardModule registers a factory, so each fragment gets
     * its own presenter.
     */
    private val presenter: PayCardContract.Presenter by lazy {
        getKoin().scopeRegistry.rootScope.get<PayCardContract.Presenter>(
            PayCardContract.Presenter::class,
            null,
            null
        )
    }

    /**
     * Read only in onViewCreated, so it must be set before the view is created; later changes are
     * not passed on.
     */
    var cardList : List<Card>? = null
    var currentCard : Card? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }

    override fun showErrorMessage(message: String?, retryAction: () -> Unit) {
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsHelper.logScreen(this::class.java.simpleName)

        context?.let {
            // For a 1080-pixel-wide display and a fraction of 0.9, the width is 972; toInt drops
            // any fractional pixel.
            val width: Int = (getDisplayWidth(it) * ResourcesCompat.getFloat(resources, dialogWidth)).toInt()
            val height: Int = (getDisplayHeight(it) * ResourcesCompat.getFloat(resources, dialogHeight)).toInt()

            dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(it, R.color.ground)))
            dialog?.window?.setLayout(width, height)
        }

        presenter.onResume()

    }

    override fun showErrorMessage(messageResId: Int, retryAction: () -> Unit) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onCreate(savedInstanceState)

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        bind = PayCardSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated(binding, this.cardList)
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
        // Released so the fragment does not keep the destroyed view hierarchy; any later binding
        // read throws.
        bind = null
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun errorData(item: ErrorModel) {
        Timber.d("errorData: ${item.message}")

    }

    override fun applyCard(item: Card) {
        // The listener receives the card before dismiss, while the dialog is still attached.
        this.listener(item)
        closeCard()
    }

    override fun closeCard() {
        dismiss()
    }

    override fun openSaveCard() {
        val dlg = ProfileAddCardFragment.getInstance()
        // A save reported by the child dialog triggers a reload of the card list through the
        // presenter.
        dlg.listener = {
            applySaveCard()
        }
        dlg.show(childFragmentManager, "TAG_CARD_SAVE_DIALOG")
    }

    override fun applySaveCard() {
        presenter.loadCards()
    }


}
