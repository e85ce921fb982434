/*
 * Drives a phone-and-code sign-in screen on an on-screen numeric keyboard that is moved beside
 * whichever field is active. Clicking a field toggles the keyboard, focusing a field opens it, and
 * key events go to the field captured when it was last opened. Leaving the keyboard by directional
 * focus moves between phone, code and the enter button, which hands the login to the presenter.
 * The presenter reads input through getPhone and getCode and answers through the error and
 * navigation methods.
 */
package com.dorvonor.app.ui.auth.partners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import com.dorvonor.app.R
import com.dorvonor.app.common.root
import com.dorvonor.app.common.setAppVersionInfo
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.FragmentAuthPartnersBinding
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.ui.auth.AuthTextViewPhone
import com.dorvonor.app.ui.auth.AuthTextViewProviderCode
import com.dorvonor.app.ui.auth.base.BaseAuthFragment
import com.dorvonor.app.ui.auth.confirmation.AuthConfirmationFragment
import com.dorvonor.app.view.keyboard.BaseKeyboardView
import com.dorvonor.app.view.keyboard.KeyboardTextView
import com.dorvonor.app.view.keyboard.NumericKeyboardView
import com.dorvonor.player.view.text.FontTextView
import org.koin.android.ext.android.inject

class AuthPartnersFragment : BaseAuthFragment<AuthPartnersContract.View,
    AuthPartnersContract.Presenter>(), AuthPartnersContract.View {

    private var bind: FragmentAuthPartnersBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading this or any accessor below
     * outside that window throws from the !! check.
     */
    private val binding: FragmentAuthPartnersBinding
        get() = bind!!
    private val tvAuthPhone: AuthTextViewPhone get() = binding.tvAuthPhone
    private val tvAuthCode: AuthTextViewProviderCode get() = binding.tvAuthCode
    private val tvAuthEnter: FontTextView get() = binding.tvAuthEnter
    private val authKeyboard: NumericKeyboardView get() = binding.authKeyboard
    private val tvAuthPhoneError: FontTextView get() = binding.tvAuthPhoneError
    private val tvAuthCodeError: FontTextView get() = binding.tvAuthCodeError

    private val tvAppVersion: com.dorvonor.app.view.text.FontTextView get() = binding.tvAppVersion

    // Нужен для обработки взаимодействия с кнопками с клавиатуры во время ее показа
    private var lastItem: KeyboardTextView? = null

    override val presenter: AuthPartnersContract.Presenter by inject()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        bind = FragmentAuthPartnersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAppVersionInfo(tvAppVersion)
        loadData()
        tvAuthPhone.setOnClickListener { switchInputState(tvAuthPhone) }
        tvAuthPhone.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) showKeyboard(tvAuthPhone) }
        tvAuthCode.setOnClickListener { switchInputState(tvAuthCode) }
        tvAuthCode.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) showKeyboard(tvAuthCode) }
        tvAuthEnter.setOnClickListener { presenter.doProviderLogin() }
        // This runs after the listeners are attached, so when the phone field takes focus, its
        // listener opens the keyboard beside it.
        tvAuthPhone.requestFocus()
    }

    /**
     * Back is always consumed: with the keyboard open, a press only closes it, and a later press
     * dismisses the screen.
     */
    override fun onBackPressedAction(): Boolean {
        if (isKeyboardVisible()) {
            authKeyboard.skipOneSetVisible()
            hideKeyboard()
        } else {
            dismiss()
        }
        return true
    }

    private fun switchInputState(keyboardTextView: KeyboardTextView?) {
        if (isKeyboardVisible()) {
            hideKeyboard()
        } else {
            showKeyboard(keyboardTextView)
        }
    }

    private fun hideKeyboard() {
        // A false result ends the call with the field's active flag left as it was; lastItem keeps
        // its reference either way, so FOCUS_LEFT can return focus to it.
        if (!authKeyboard.changeVisibility(View.GONE)) return

        lastItem?.isInputActive = false
    }

    /**
     * Does nothing beyond the first line when changeVisibility returns false.
     */
    private fun showKeyboard(keyboardTextView: KeyboardTextView?) {
        if (!authKeyboard.changeVisibility(View.VISIBLE)) return
        // Clears the previous field's active flag, so only the newly opened field shows as active.
        lastItem?.isInputActive = false
        lastItem = keyboardTextView
        keyboardTextView?.isInputActive = true
        changeKeyboardPosition(keyboardTextView)
        authKeyboard.requestKeyFocus()
        // A new listener replaces the old one on each open and captures keyboardTextView, so
        // typing and deleting go to the field that was opened.
        authKeyboard.setOnKeyboardEventsListener(object : BaseKeyboardView.OnKeyboardEventsListener {
            override fun onKeyClicked(keyText: String) {
                keyboardTextView?.addSymbol(keyText)
            }

            override fun onDelete() {
                keyboardTextView?.deleteSymbol()
            }

            override fun onFocusClose(focusDirection: Int) {
                when (focusDirection) {
                    // Requesting focus on lastItem fires its focus listener, which calls
                    // showKeyboard again; skipOneSetVisible is called before that happens.
                    View.FOCUS_LEFT -> {
                        authKeyboard.skipOneSetVisible()
                        lastItem?.requestFocus()
                        hideKeyboard()
                    }
                    // From phone, the keyboard hides first and then code gains focus, and code's
                    // focus listener reopens the keyboard beside it; from code, focus moves to the
                    // enter button before hiding.
                    View.FOCUS_DOWN -> {
                        if (lastItem is AuthTextViewPhone) {
                            hideKeyboard()
                            tvAuthCode.requestFocus()
                        } else if (lastItem is AuthTextViewProviderCode) {
                            tvAuthEnter.requestFocus()
                            hideKeyboard()
                        }
                    }
                    // From code, focus goes to phone while the keyboard is still visible, which
                    // fires phone's focus listener; from phone, only the keyboard closes.
                    View.FOCUS_UP -> {
                        if (lastItem is AuthTextViewProviderCode) {
                            tvAuthPhone.requestFocus()
                        }
                        hideKeyboard()
                    }
                }
            }
        })
        // Opening the keyboard clears both error labels, so errors shown by the presenter last
        // until the keyboard is next opened.
        hideErrors()
    }

    private fun isKeyboardVisible() = authKeyboard.visibility == View.VISIBLE

    private fun hideErrors() {
        setVisibleOrGone(tvAuthPhoneError, false)
        setVisibleOrGone(tvAuthCodeError, false)
    }

    /**
     * Example: for the code field, the keyboard's top and bottom are pinned to that field's top
     * and bottom, and its start to the field's end plus keyboard_view_margin. The keyboard then
     * sits to the right, level with the field. A null field leaves the layout unchanged.
     */
    private fun changeKeyboardPosition(keyboardTextView: KeyboardTextView?) {
        if (keyboardTextView != null) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.root)
            constraintSet.connect(authKeyboard.id, ConstraintSet.BOTTOM, keyboardTextView.id, ConstraintSet.BOTTOM, 0)
            constraintSet.connect(authKeyboard.id, ConstraintSet.START, keyboardTextView.id, ConstraintSet.END, resources.getDimensionPixelSize(R.dimen.keyboard_view_margin))
            constraintSet.connect(authKeyboard.id, ConstraintSet.TOP, keyboardTextView.id, ConstraintSet.TOP, 0)
            constraintSet.applyTo(binding.root)
        }
    }

    private fun loadData() {
        presenter.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding means the fragment keeps no views after they are destroyed; the
        // accessors throw until onCreateView runs again.
        bind = null
    }

    companion object {
        val TAG: String = AuthPartnersFragment::class.java.simpleName
    }

    /**
     * If the fragment has no activity or root() yields null, nothing is shown.
     */
    override fun showErrorMessage(message: String?, retryAction: () -> Unit) {
        activity?.root()?.showErrorMessage(message, retryAction)
    }

    override fun showPhoneError() {
        setVisibleOrGone(tvAuthPhoneError, true)
    }

    override fun showCodeError() {
        setVisibleOrGone(tvAuthCodeError, true)
    }

    override fun setSupportPhone(phone: String) {
        binding.tvAuthSupportPhone.text = phone
    }

    override fun getPhone(): String = tvAuthPhone.getInput()

    override fun getCode(): String = tvAuthCode.getInput()

    /**
     * Confirmation opens only when the host is MainActivity, and any other host ignores the call;
     * phone and code are passed on as given, nulls included.
     */
    override fun navigateToConfirmation(phone: String?, code: String?) {
        if (activity is MainActivity) {
            val fragment = AuthConfirmationFragment.newInstance(phone, code, true)
            (activity as MainActivity).openDialogFragment(fragment, AuthConfirmationFragment.TAG)
        }
    }


}
