/*
 * Shows the phone-login dialog, where a custom on-screen numeric keyboard types digits into the
 * phone field. The presenter reads the phone from the field through getPhone and answers with
 * showPhoneError, navigateToConfirmation or showErrorMessage. Keyboard visibility and the field's
 * isInputActive flag change together, only through showKeyboard and hideKeyboard. Focus moves
 * between the phone field, the keyboard and the get-SMS button. View references live in bind
 * between onCreateView and onDestroyView.
 */
package com.dorvonor.app.ui.auth.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.firebase.analytics.FirebaseAnalytics
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.App
import com.dorvonor.app.common.eventLogin
import com.dorvonor.app.common.eventLoginError
import com.dorvonor.app.common.root
import com.dorvonor.app.common.setAppVersionInfo
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.cross.FeatureManager
import com.dorvonor.app.databinding.FragmentAuthBinding
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.ui.auth.activation.AuthActivationFragment
import com.dorvonor.app.ui.auth.base.BaseAuthFragment
import com.dorvonor.app.ui.auth.confirmation.AuthConfirmationFragment
import com.dorvonor.app.ui.auth.partners.AuthPartnersFragment
import com.dorvonor.app.view.keyboard.BaseKeyboardView
import org.koin.android.ext.android.getKoin

/**
 * Фрагмент аутентификации пользователя: на этом экране отображается числовая панель для ввода номера телефона.
 * View - [AuthContract.View].
 * Presenter - [AuthContract.Presenter].
 */
class AuthFragment : BaseAuthFragment<AuthContract.View, AuthContract.Presenter>(), AuthContract.View {
    /**
     * Non-null access to the view binding; it is only valid after onCreateView and before
     * onDestroyView, and throws outside that window.
     */
    private val binding get() = bind!!

    private var bind: FragmentAuthBinding? = null

    /**
     * These getters read through binding on each call, so they share its lifetime rule.
     */
    private val authKeyboard get() = binding.authKeyboard
    private val tvAuthPhone get() = binding.tvAuthPhone
    private val tvAuthPhoneError get() = binding.tvAuthPhoneError
    private val tvAuthGetSms get() = binding.tvAuthGetSms
    private val tvAppVersion get() = binding.tvAppVersion

    /**
     * Resolved on first use, in eventLogin or eventLoginError; the fragment must then be attached
     * to an activity whose application is App.
     */
    private val analytics : FirebaseAnalytics by lazy { (activity?.application as App).firebaseAnalytics }
    /**
     * Resolved once from the Koin root scope on first access, not from a fragment scope.
     */
    private val presenterLazy by lazy {
        getKoin().scopeRegistry.rootScope.get<AuthContract.Presenter>()
    }

    /**
     * Run by onBackPressedAction just before dismiss when the keyboard is already hidden; the
     * default does nothing.
     */
    var dismissAction: () -> Unit = {}

    override val presenter: AuthContract.Presenter
        get() = presenterLazy

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bind = FragmentAuthBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvAppVersion.setAppVersionInfo()
        // loadData fills the support phone; authDevice sends device parameters in the background
        // unless they were already sent.
        presenter.loadData()
        presenter.authDevice()

        authKeyboard.setOnKeyboardEventsListener(object : BaseKeyboardView.OnKeyboardEventsListener {
            // нажатие на клавиши числовой клавиатуры
            override fun onKeyClicked(keyText: String) {
                tvAuthPhone.addSymbol(keyText)
            }

            // очистка поля ввода номера телефона
            override fun onDelete() {
                tvAuthPhone.deleteSymbol()
            }

            // направление фокуса
            override fun onFocusClose(focusDirection: Int) {
                // Focus directions other than left and down are ignored.
                when (focusDirection) {
                    View.FOCUS_LEFT -> {
                        // skipOneSetVisible is called before the phone field takes focus, because
                        // that focus change runs showKeyboard through the focus listener;
                        // hideKeyboard then closes the keyboard.
                        authKeyboard.skipOneSetVisible()
                        tvAuthPhone.requestFocus()
                        hideKeyboard()
                    }
                    View.FOCUS_DOWN -> {
                        tvAuthGetSms.requestFocus()
                        hideKeyboard()
                    }
                }
            }
        })

        // нажатие на кнопку получения кода
        tvAuthGetSms.setOnClickListener {
            presenter.getSmsCode()
        }

        // нажатие на поле ввода номера телефона
        tvAuthPhone.setOnClickListener {
            switchInputState()
        }

        // The keyboard opens whenever the phone field gains focus, which also makes the
        // requestFocus at the end of onViewCreated open it on start.
        tvAuthPhone.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) showKeyboard()
        }

        binding.tvAuthLinkDevice.setOnClickListener {
            (activity as? MainActivity)?.openDialogFragment(
                AuthActivationFragment(),
                AuthActivationFragment.TAG
            )
        }

        binding.tvAuthViaPartner.setOnClickListener {
            (activity as? MainActivity)?.openDialogFragment(
                AuthPartnersFragment(),
                AuthPartnersFragment.TAG
            )
        }
        tvAuthPhone.requestFocus()
        // The partner sign-in link is shown only when FeatureManager reports the partners
        // entrance.
        binding.tvAuthViaPartner.setVisibleOrGone(FeatureManager.hasPartnersEntrance())
    }

    /**
     * Действие при нажатии системной кнопки "Назад".
     */
    override fun onBackPressedAction(): Boolean {
        // Back is always consumed. An open keyboard is closed first, and only a second press runs
        // dismissAction and closes the dialog.
        if (isKeyboardVisible()) {
            authKeyboard.skipOneSetVisible()
            hideKeyboard()
        } else {
            dismissAction()
            dismiss()
        }
        return true
    }

    /**
     * Смена состояния видимости клавиатуры.
     */
    private fun switchInputState() {
        if (isKeyboardVisible()) hideKeyboard() else showKeyboard()
    }

    /**
     * Скрыть цифровую клавиатуру ввода.
     */
    private fun hideKeyboard() {
        // When changeVisibility returns false, the input flag is left as it was, so it stays in
        // step with the real keyboard state.
        if (!authKeyboard.changeVisibility(View.GONE)) return
        tvAuthPhone.isInputActive = false
    }

    /**
     * Открыть цифровую клавиатуру ввода.
     */
    private fun showKeyboard() {
        // Opening the keyboard also moves focus onto a key and hides any phone error shown earlier
        // by showPhoneError.
        if (!authKeyboard.changeVisibility(View.VISIBLE)) return
        tvAuthPhone.isInputActive = true
        authKeyboard.requestKeyFocus()
        tvAuthPhoneError.setVisibleOrGone(false)
    }

    /**
     * Получить состояние видимости цифровой клавиатуры: открыта/закрыта.
     */
    private fun isKeyboardVisible() = authKeyboard.visibility == View.VISIBLE

    override fun onResume() {
        super.onResume()
        // The screen is logged on every resume, so returning from a child dialog logs it again.
        FirebaseAnalyticsHelper.logScreen("Логін")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, binding and the view getters throw until the next onCreateView.
        bind = null
    }

    override fun setSupportPhone(phone: String) {
        binding.tvAuthSupportPhone.text = phone
    }

    override fun getPhone(): String? {
        // May be null; the presenter's validation decides what to do with it.
        return tvAuthPhone.getInput()
    }

    override fun navigateToConfirmation(phone: String?) {
        // The login event is logged even when the activity is not a MainActivity and no
        // confirmation dialog opens.
        analytics.eventLogin()
        (activity as? MainActivity)?.openDialogFragment(
            AuthConfirmationFragment.newInstance(phone),
            AuthConfirmationFragment.TAG
        )
    }

    override fun showPhoneError() {
        tvAuthPhoneError.setVisibleOrGone(true)
    }

    override fun showErrorMessage(message: String?, retryAction: () -> Unit) {
        // Each error shown here is also logged as a login error before it is handed to the
        // activity's root view.
        analytics.eventLoginError()
        activity?.root()?.showErrorMessage(message, retryAction)
    }

    companion object {
        val TAG : String = AuthFragment::class.java.simpleName
    }
}
