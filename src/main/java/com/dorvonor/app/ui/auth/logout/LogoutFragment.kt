/*
 * Shows the logout confirmation, where the negative button dismisses it and the positive one asks
 * the injected presenter to log out. After the view is built, it fills in the app version, queues
 * focus onto the negative button and asks the presenter for data, which comes back as the support
 * phone. The view binding exists only between onCreateView and onDestroyView, so the view getters
 * must not be read outside that span.
 */
package com.dorvonor.app.ui.auth.logout

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.common.root
import com.dorvonor.app.common.setAppVersionInfo
import com.dorvonor.app.databinding.FragmentLogoutBinding
import com.dorvonor.app.ui.auth.base.BaseAuthFragment
import com.dorvonor.app.view.text.FontTextView
import org.koin.android.ext.android.inject

class LogoutFragment : BaseAuthFragment<LogoutContract.View, LogoutContract.Presenter>(),
    LogoutContract.View {

    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    override val presenter: LogoutContract.Presenter by inject()


    private var bind: FragmentLogoutBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, and every view accessor below
     * goes through it.
     */
    private val binding: FragmentLogoutBinding get() = bind!!

    private val tvLogoutNegative: FontTextView get() = binding.tvLogoutNegative
    private val tvLogoutPositive: FontTextView get() = binding.tvLogoutPositive
    private val tvLogoutSupportPhone: FontTextView get() = binding.tvLogoutSupportPhone
    private val tvAppVersion: FontTextView get() = binding.tvAppVersion


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bind = FragmentLogoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvAppVersion.setAppVersionInfo()

        requestFocus()
        tvLogoutNegative.setOnClickListener { dismiss() }
        tvLogoutPositive.setOnClickListener { presenter.logOut() }

        loadData()
    }

    private fun loadData() {
        presenter.loadData()
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsHelper.logScreen("Профіль - Вихід")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view tree.
        bind = null
    }

    override fun onBackPressedAction(): Boolean {
        dismiss()
        // Returns true after closing the dialog, reporting back as handled.
        return true
    }


    /**
     * Posted, so the request comes once the dialog shows, when the window would otherwise give
     * focus to its first button.
     */
    private fun requestFocus() {
        // Uses bind rather than binding because the view may be destroyed before the posted block
        // runs.
        mainHandler.post { bind?.tvLogoutNegative?.requestFocus() }
    }


    override fun showErrorMessage(message: String?, retryAction: () -> Unit) {
        // If there is no activity or no root, the error is dropped without being shown.
        activity?.root()?.let { root ->
            root.showErrorMessage(message, retryAction)
        }
    }

    override fun setSupportPhone(phone: String) {
        tvLogoutSupportPhone.text = phone
    }

    companion object {
        val TAG: String = LogoutFragment::class.java.simpleName
    }
}
