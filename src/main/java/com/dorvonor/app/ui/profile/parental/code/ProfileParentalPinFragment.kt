/*
 * Shows a dialog in which a parental PIN is typed on an on-screen numeric keyboard. A bundle flag
 * picks one of two modes: requesting access or setting a new PIN. Tapping the PIN field toggles
 * the keyboard and the field's input state. Tapping the next button hands control to the injected
 * presenter, which reads code and can call back showCodeError or accessGranted. The host hears the
 * outcome through OnDismissListener.
 */
package com.dorvonor.app.ui.profile.parental.code

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.dorvonor.app.R
import com.dorvonor.app.common.BaseMvpDialogFragment
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.FragmentProfileParentalPinBinding
import com.dorvonor.app.view.keyboard.BaseKeyboardView
import com.dorvonor.app.view.keyboard.NumericKeyboardView
import org.koin.android.ext.android.inject

class ProfileParentalPinFragment :
    BaseMvpDialogFragment<ProfileParentalPinContract.View, ProfileParentalPinContract.Presenter>(),
    ProfileParentalPinContract.View {

    companion object {
        val TAG: String = ProfileParentalPinFragment::class.java.simpleName
        val EXTRA_IS_GET_ACCESS: String = "$TAG:EXTRA_IS_GET_ACCESS"

        /**
         * The flag is read back in onViewCreated, which falls back to access mode if it is
         * missing.
         */
        fun newInstance(isGetAccess: Boolean) = ProfileParentalPinFragment().apply {
            arguments = Bundle().apply {
                putBoolean(EXTRA_IS_GET_ACCESS, isGetAccess)
            }
        }
    }

    /**
     * Set in onCreateView; binding and the view accessors below it throw if they are used before
     * that.
     */
    private var bind: FragmentProfileParentalPinBinding? = null
    private val binding
        get() = bind!!

    private val profileKeyboard: NumericKeyboardView
        get() = binding.profileKeyboard

    private val tvProfileParentalPinTitle: TextView
        get() = binding.tvProfileParentalPinTitle

    private val tvProfileParentalPin: ParentalTextView
        get() = binding.tvProfileParentalPin

    private val tvProfileParentalPinError: TextView
        get() = binding.tvProfileParentalPinError

    private val tvProfileParentalPinNext: TextView
        get() = binding.tvProfileParentalPinNext

    /**
     * Optional; while it is null, both outcomes end in dismissal without notifying anyone.
     */
    private var onDismissListener: OnDismissListener? = null

    fun setOnDismissListener(listener: OnDismissListener?) {
        onDismissListener = listener
    }

    override val presenter: ProfileParentalPinContract.Presenter by inject()

    var isGetAccess = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind =
            FragmentProfileParentalPinBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the getBoolean default and the elvis fallback are true, so a missing bundle or
        // missing key means access mode.
        isGetAccess = arguments?.getBoolean(EXTRA_IS_GET_ACCESS, true) ?: true

        if (isGetAccess) {
            tvProfileParentalPinNext.setText(R.string.profile_parental_pin_accept)
            tvProfileParentalPinTitle.setText(R.string.profile_parental_pin_access)
        } else {
            tvProfileParentalPinNext.setText(R.string.profile_parental_pin_next)
            tvProfileParentalPinTitle.setText(R.string.profile_parental_pin)
        }
        tvProfileParentalPin.setOnClickListener {
            switchInputState()
        }
        tvProfileParentalPinNext.setOnClickListener {
            if (isGetAccess) {
                presenter.getAccess()
            } else {
                presenter.setNewPin()
            }
        }
    }

    /**
     * The presenter reads this at request time, so it reflects whatever has been typed so far,
     * possibly fewer than four characters.
     */
    override val code: String
        get() = tvProfileParentalPin.inputText

    override fun showCodeError() {
        tvProfileParentalPinError.setVisibleOrGone(true)
    }

    /**
     * The listener is notified before the dialog is dismissed.
     */
    override fun accessGranted() {
        onDismissListener?.accessGranted()
        dismiss()
    }

    /**
     * Both branches test the state from before the toggle, which is flipped at the end. Opening
     * the keyboard attaches a fresh listener that routes each key press into the PIN field, takes
     * key focus, and clears any earlier error.
     */
    private fun switchInputState() {
        if (tvProfileParentalPin.isInputActive) {
            profileKeyboard.isVisible = false
        } else {
            profileKeyboard.isVisible = true
            profileKeyboard.setOnKeyboardEventsListener(object :
                BaseKeyboardView.OnKeyboardEventsListener {
                override fun onKeyClicked(keyText: String) {
                    tvProfileParentalPin.addSymbol(keyText)
                }

                override fun onDelete() {
                    tvProfileParentalPin.deleteSymbol()
                }
            })
            profileKeyboard.requestKeyFocus()
            hideErrors()
        }
        tvProfileParentalPin.isInputActive = !(tvProfileParentalPin.isInputActive)
    }

    /**
     * The first back press only closes an open keyboard. Another one dismisses the dialog and
     * reports onDismiss. The method returns true in both cases.
     */
    override fun onBackPressedAction(): Boolean {
        if (tvProfileParentalPin.isInputActive) {
            profileKeyboard.isVisible = false
            tvProfileParentalPin.isInputActive = false
        } else {
            doDismiss()
        }
        return true
    }

    private fun doDismiss() {
        onDismissListener?.onDismiss()
        dismiss()
    }

    private fun hideErrors() {
        tvProfileParentalPinError.setVisibleOrGone(false)
    }

    /**
     * accessGranted is called only from the accessGranted override, and onDismiss only from the
     * back-press dismissal.
     */
    interface OnDismissListener {
        fun onDismiss()

        fun accessGranted()
    }
}
