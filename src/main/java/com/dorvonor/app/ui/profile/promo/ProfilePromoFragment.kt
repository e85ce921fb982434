/*
 * Handles promo code entry with an on-screen symbol keyboard. Tapping the code field toggles the
 * keyboard, whose key and delete events edit the field. A back-press callback is enabled only
 * while the keyboard is shown, so back closes the keyboard instead of leaving the screen. The next
 * button passes the typed text to the presenter, which answers through redirectToPromoInfo or
 * showErrorMessage. A found code opens one of two info dialogs, depending on whether it carries an
 * item, and errors appear in one error dialog at a time.
 */
package com.dorvonor.app.ui.profile.promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.R
import com.dorvonor.app.common.error.ErrorFragment
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.FragmentProfilePromoBinding
import com.dorvonor.app.ui.profile.promo.svod.PromoSvodFragment
import com.dorvonor.app.ui.profile.promo.tvod.PromoTvodFragment
import com.dorvonor.app.view.keyboard.BaseKeyboardView
import com.dorvonor.app.view.keyboard.SimpleKeyboardTextView
import com.dorvonor.app.view.keyboard.SymbolKeyboardView
import com.dorvonor.domain.model.PromoCode
import org.koin.android.ext.android.inject

class ProfilePromoFragment : BaseFragment<ProfilePromoContract.View, ProfilePromoContract.Presenter>(),
    ProfilePromoContract.View {

    companion object {
        val TAG: String = ProfilePromoFragment::class.java.simpleName
    }

    /**
     * Set in onCreateView; binding reads it with !! and throws if read earlier, and every view
     * getter below goes through binding.
     */
    private var bind: FragmentProfilePromoBinding? = null

    private val binding get() = bind!!

    /**
     * Keeps the error dialog currently on screen, so a new error can dismiss the old one first.
     */
    var errorFragment: ErrorFragment? = null
    private var onBackPressedCallback: OnBackPressedCallback? = null

    private val promoKeyboard: SymbolKeyboardView get() = binding.promoKeyboard
    private val tvProfilePromo: SimpleKeyboardTextView get() = binding.tvProfilePromo
    private val tvProfilePromoError: TextView get() = binding.tvProfilePromoError
    private val tvProfilePromoNext: TextView get() = binding.tvProfilePromoNext

    override val presenter: ProfilePromoContract.Presenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Register back button handling
        onBackPressedCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                switchInputState()
            }
        }
        onBackPressedCallback?.let { callback ->
            requireActivity().onBackPressedDispatcher.addCallback(this, callback)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = FragmentProfilePromoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the code field opens or closes the keyboard.
        tvProfilePromo.setOnClickListener { switchInputState() }
        tvProfilePromoNext.setOnClickListener {
            // Sends the field text as it is; for an empty string the presenter returns without
            // making a request.
            presenter.checkCode(tvProfilePromo.text.toString())
        }
    }

    /**
     * The dialog's single OK button only dismisses it.
     */
    override fun showErrorMessage(
        message: String?,
        retryAction: () -> Unit
    ) {
        // Dismissing first keeps at most one error dialog open when errors arrive one after
        // another.
        errorFragment?.dismiss()
        errorFragment = ErrorFragment.newInstance(message, R.string.ok)

        errorFragment?.setOnErrorClickListener(object: ErrorFragment.OnErrorClickListener{
            override fun onErrorClick() {
                errorFragment?.dismiss()
            }
        })

        errorFragment?.show(childFragmentManager, ErrorFragment.TAG)
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsHelper.logScreen("Профіль - Промокод")
    }

    /**
     * Branches on the current isInputActive. When it is true, this hides the keyboard and disables
     * the back callback. Otherwise it shows the keyboard, routes key events to the field, enables
     * the back callback, moves focus onto the keys and hides any error. The flag is flipped last,
     * after the branch has read its old value.
     */
    private fun switchInputState() {
        if (tvProfilePromo.isInputActive) {
            promoKeyboard.visibility = View.GONE
            onBackPressedCallback?.isEnabled = false
        } else {
            promoKeyboard.visibility = View.VISIBLE
            // The events listener is installed again every time the keyboard opens.
            promoKeyboard.setOnKeyboardEventsListener(object:
                BaseKeyboardView.OnKeyboardEventsListener {
                override fun onKeyClicked(keyText: String) {
                    tvProfilePromo.addSymbol(keyText)
                }

                override fun onDelete() {
                    tvProfilePromo.deleteSymbol()
                }

                // Leaving the keyboard to the left or downward closes it here and sets
                // isInputActive to false directly, so the next tap on the field opens it again;
                // other directions do nothing.
                override fun onFocusClose(focusDirection: Int) {
                    when(focusDirection) {
                        View.FOCUS_LEFT -> {
                            promoKeyboard.skipOneSetVisible()
                            tvProfilePromo.requestFocus()
                            promoKeyboard.visibility = View.GONE
                            onBackPressedCallback?.isEnabled = false
                            tvProfilePromo.isInputActive = false
                        }
                        // Moving down puts focus on the next button so the code can be submitted
                        // right away.
                        View.FOCUS_DOWN -> {
                            tvProfilePromoNext.requestFocus()
                            promoKeyboard.visibility = View.GONE
                            onBackPressedCallback?.isEnabled = false
                            tvProfilePromo.isInputActive = false
                        }
                    }
                }
            })
            onBackPressedCallback?.isEnabled = true
            promoKeyboard.requestKeyFocus()
            hideErrors()
        }
        tvProfilePromo.isInputActive = !tvProfilePromo.isInputActive
    }

    private fun hideErrors() {
        tvProfilePromoError.setVisibleOrGone(false)
    }

    /**
     * A code whose item is non-null opens PromoTvodFragment, and any other code opens
     * PromoSvodFragment; either one gets the code and is shown in the child fragment manager under
     * the same tag.
     */
    override fun redirectToPromoInfo(promo: PromoCode) {
        (
            if (promo.item != null) {
                PromoTvodFragment().apply {
                    promoCode = promo
                }
            } else {
                PromoSvodFragment().apply {
                    promoCode = promo
                }
            }
        ).show(childFragmentManager, "TAG_PROMO_INFO")
    }
}
