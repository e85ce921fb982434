/*
 * Drives the SMS confirmation screen: digits from a numeric keyboard view go into a code field,
 * and the enter button asks the presenter to log in as a partner or a regular user. The phone,
 * code and partner flag come from the arguments, and the presenter reads them back through the
 * View getters. The resend button is locked during a countdown that the presenter reports through
 * timerEventLiveData, and that same state stream re-enables it. The view binding is valid only
 * between onCreateView and onDestroyView.
 */
package com.dorvonor.app.ui.auth.confirmation

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.R
import com.dorvonor.app.common.formatPhone
import com.dorvonor.app.common.root
import com.dorvonor.app.common.secondToStringTime
import com.dorvonor.app.common.setAppVersionInfo
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.common.state.TimerState
import com.dorvonor.app.databinding.FragmentAuthConfirmationBinding
import com.dorvonor.app.ui.auth.AuthTextViewCode
import com.dorvonor.app.ui.auth.base.BaseAuthFragment
import com.dorvonor.app.view.keyboard.BaseKeyboardView
import com.dorvonor.app.view.keyboard.NumericKeyboardView
import com.dorvonor.app.view.text.FontTextView
import org.koin.android.ext.android.getKoin

class AuthConfirmationFragment :
    BaseAuthFragment<AuthConfirmationContract.View, AuthConfirmationContract.Presenter>(),
    AuthConfirmationContract.View {

    companion object {

        /**
         * Default countdown in seconds, also used when startTimer receives null or a non-positive
         * value.
         */
        private const val SEND_SMS_MORE_TIME = 59L

        val TAG: String = AuthConfirmationFragment::class.java.simpleName
        /**
         * Keys are prefixed with TAG so they cannot collide with other fragments' argument keys.
         */
        val EXTRA_PHONE: String = "$TAG:EXTRA_PHONE"
        val EXTRA_CODE: String = "$TAG:EXTRA_CODE"
        val EXTRA_PARTNER: String = "$TAG:EXTRA_PARTNER"

        fun newInstance(phone: String?, code: String? = null, isPartner: Boolean = false):
                AuthConfirmationFragment {
            return AuthConfirmationFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_PHONE, phone)
                    putString(EXTRA_CODE, code)
                    putBoolean(EXTRA_PARTNER, isPartner)
                }
            }
        }
    }

    private var bind: FragmentAuthConfirmationBinding? = null
    /**
     * Throws if accessed before onCreateView or after onDestroyView, and every view getter below
     * reads through it.
     */
    private val binding: FragmentAuthConfirmationBinding get() = bind!!
    private val authKeyboard: NumericKeyboardView get() = binding.authKeyboard
    private val tvAuthSms: AuthTextViewCode get() = binding.tvAuthSms
    private val tvAuthOtpError: FontTextView get() = binding.tvAuthOtpError
    private val tvAuthEnter: FontTextView get() = binding.tvAuthEnter
    private val tvAuthSmsResend: FontTextView get() = binding.tvAuthSmsResend
    private val tvAuthSmsSent: FontTextView get() = binding.tvAuthSmsSent
    private val tvAppVersion: FontTextView get() = binding.tvAppVersion

    private var phone: String? = null
    private var code: String? = null
    private var isPartner: Boolean = false

    /**
     * Its pending callbacks are removed in onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = FragmentAuthConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvAppVersion.setAppVersionInfo()

        // loadData and startTimer run before the arguments are read, so phone, code and isPartner
        // still hold their defaults if the presenter queries them during these calls.
        loadData()

        // starting timer
        startTimer(SEND_SMS_MORE_TIME)

        arguments?.let {
            phone = it.getString(EXTRA_PHONE)
            code = it.getString(EXTRA_CODE)
            isPartner = it.getBoolean(EXTRA_PARTNER)

            // The title is left unchanged when no phone was passed.
            phone?.let { phone -> setUserPhone(phone) }
        }

        tvAuthEnter.setOnClickListener {
            if (isPartner) {
                presenter.logInPartner()
            } else {
                presenter.logIn()
            }
        }

        tvAuthSms.apply {
            setOnClickListener {
                switchInputState()
            }
            // Gaining focus opens the keyboard, so any requestFocus on this field can show it.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    showKeyboard()
                }
            }
        }

        tvAuthSmsResend.setOnClickListener {
            presenter.resendSms(isPartner)
        }

        authKeyboard.setOnKeyboardEventsListener(object : BaseKeyboardView.OnKeyboardEventsListener {

            override fun onKeyClicked(keyText: String) {
                tvAuthSms.addSymbol(keyText)
            }

            override fun onDelete() {
                tvAuthSms.deleteSymbol()
            }

            // Only FOCUS_LEFT and FOCUS_DOWN are handled. Other directions leave focus and the
            // keyboard as they are.
            override fun onFocusClose(focusDirection: Int) {

                if (focusDirection == View.FOCUS_LEFT) {
                    // requestFocus below fires the focus listener, which calls showKeyboard, so
                    // skipOneSetVisible is called first and hideKeyboard runs last.
                    authKeyboard.skipOneSetVisible()
                    tvAuthSms.requestFocus()
                    hideKeyboard()
                } else if (focusDirection == View.FOCUS_DOWN) {
                    tvAuthEnter.requestFocus()
                    hideKeyboard()
                }
            }
        })

        // Through the focus listener, this opens the keyboard when the screen first appears.
        tvAuthSms.requestFocus()

        presenter.timerEventLiveData.observe(viewLifecycleOwner, { state ->
            when (state) {
                is TimerState.TimerStart -> {
                    // Always shows the default 59 seconds, even when startTimer was given a
                    // different timeout.
                    setTextSmsSentMore(SEND_SMS_MORE_TIME)
                }
                is TimerState.TimerAction -> {
                    setTextSmsSentMore(state.counter)
                }
                is TimerState.TimerFinish -> {
                    // Timer Finish
                    tvAuthSmsResend.isEnabled = true
                    tvAuthSmsResend.text = getString(R.string.auth_sms_resend)
                    with (binding) {
                        // Restores the button's state-dependent text colors, replacing the single
                        // white color set during the countdown.
                        val colorStateList = ContextCompat.getColorStateList(root.context, R.color.ic_button_text)
                        tvAuthSmsResend.setTextColor(colorStateList)
                    }
                }
            }
        })
    }

    /**
     * Toggles the keyboard. skipOneSetVisible is called before hiding, as in onFocusClose.
     */
    private fun switchInputState() {
        if (isKeyboardVisible()) {
            authKeyboard.skipOneSetVisible()
            hideKeyboard()
        } else {
            showKeyboard()
        }
    }

    private fun hideKeyboard() {
        // When changeVisibility returns false, the input-active flag is left as it was.
        if (!authKeyboard.changeVisibility(View.GONE)) return

        tvAuthSms.isInputActive = false
    }

    private fun showKeyboard() {
        if (!authKeyboard.changeVisibility(View.VISIBLE)) return

        tvAuthSms.isInputActive = true
        authKeyboard.requestKeyFocus()
        // Opening the keyboard clears any previous code error, so the error stays visible only
        // until the user starts typing again.
        tvAuthOtpError.setVisibleOrGone(false)
    }

    private fun isKeyboardVisible(): Boolean = authKeyboard.visibility == View.VISIBLE

    /**
     * Back first closes an open keyboard and otherwise dismisses the screen. It returns true in
     * both cases, so the event is always consumed.
     */
    override fun onBackPressedAction(): Boolean {
        if (isKeyboardVisible()) {
            hideKeyboard()
        } else {
            dismiss()
        }
        return true
    }

    private fun loadData() {
        presenter.loadData()
    }

    override fun onResume() {
        super.onResume()
        // The screen view is logged on every resume, not only the first time.
        FirebaseAnalyticsHelper.logScreen("Логін - СМС код")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling bind makes any later access to binding fail, so observers and callbacks must not
        // touch views after this.
        bind = null
        handler.removeCallbacksAndMessages(null)
    }

    override fun setSupportPhone(phone: String) {
        binding.tvAuthSupportPhone.text = phone
    }

    override fun setUserPhone(phone: String) {
        binding.tvAuthTitle.text = formatPhone(phone)
    }

    override fun getPhone(): String? = phone

    override fun getCode(): String? = code

    /**
     * Returns whatever digits the field currently holds. No length check is done here.
     */
    override fun getOtpCode(): String = tvAuthSms.getInput()

    override fun showCodeError() {
        tvAuthOtpError.setVisibleOrGone(true)
    }

    //////////////////////////// Timer ///////////////////////////////////////

    private fun onTimer(seconds: Long) {
        presenter.onTimer(seconds)
    }

    private fun setTextSmsSentMore(counter: Long) {

        // Below one minute the raw seconds are shown, for example 45 gives "45". From 60 up,
        // secondToStringTime formats the value, for example 90.
        val counterMessage = if (counter < 60) {
            getString(R.string.auth_text_sms_send_more_seconds, counter.toString())
        } else {
            getString(R.string.auth_text_sms_send_more, counter.secondToStringTime())
        }

        with (binding) {
            val auxiliaryColor = ContextCompat.getColor(root.context, R.color.white)
            tvAuthSmsResend.setTextColor(ColorStateList.valueOf(auxiliaryColor))
            // The button stays disabled for every tick until TimerFinish re-enables it.
            tvAuthSmsResend.isEnabled = false
            tvAuthSmsResend.text = counterMessage
        }
    }

    //////////////////////////// Error Dialog ///////////////////////////////////////

    override fun showError(message: String?, timeout: Long?, retryAction: () -> Unit) {
        // A non-null timeout restarts the countdown before the error is shown. If the activity or
        // root() is null, the message is skipped silently.
        timeout?.let { startTimer(it) }
        activity?.root()?.showErrorMessage(message, retryAction)
    }

    override fun showErrorMessage(message: String?, retryAction: () -> Unit) {
        activity?.root()?.showErrorMessage(message, retryAction)
    }

    override fun startTimer(timeout: Long?) {
        // For example, null, 0 and -5 each become 59, while 120 stays 120.
        onTimer(timeout?.takeIf { t -> t > 0L } ?: SEND_SMS_MORE_TIME)
    }

    // MVP //////////////////////////////////////////////////////////////////////////////

    override val presenter: AuthConfirmationContract.Presenter
            by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                // Resolved from Koin on first access, under a lock, so the same instance serves
                // every later call.
                getKoin().get<AuthConfirmationContract.Presenter>()
            }
}
