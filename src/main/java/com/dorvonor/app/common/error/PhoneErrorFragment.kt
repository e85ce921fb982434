/*
 * Shows a fixed phone error dialog. The main button and the back action end the current task. The
 * skip button records through AuthInteractor that the error was shown, then restarts MainActivity
 * in a fresh task. The binding is non-null-asserted, so the view accessors may only be read once
 * onCreateView has run. Each resume logs the screen to analytics.
 */
package com.dorvonor.app.common.error

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.R
import com.dorvonor.app.common.BaseDialogFragment
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.FragmentErrorBinding
import com.dorvonor.app.main.MainActivity
import com.dorvonor.domain.interactor.AuthInteractor
import org.koin.android.ext.android.inject
import timber.log.Timber

class PhoneErrorFragment : BaseDialogFragment() {

    private var bind: FragmentErrorBinding? = null
    private val binding
        get() = bind!!
    private val tvError
        get() = binding.tvError
    private val tvErrorEnter
        get() = binding.tvErrorEnter
    private val tvErrorSkip
        get() = binding.tvErrorSkip
    /**
     * Resolved lazily by Koin on first access, which in this class happens only in the skip click.
     */
    private val authInteractor by inject<AuthInteractor>()

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            Timber.e(e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        bind = FragmentErrorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvError.setText(R.string.error_phone)
        tvErrorEnter.requestFocus()
        tvErrorEnter.setOnClickListener { activity?.finishAndRemoveTask() }

        tvErrorSkip.setVisibleOrGone(true)
        tvErrorSkip.setOnClickListener {
            // The shown flag is recorded before any navigation, so it is set even when no activity
            // is attached.
            authInteractor.setPhoneErrorShowed()
            activity?.let {
                Intent(it, MainActivity::class.java).apply {
                    // CLEAR_TASK together with NEW_TASK clears the existing task before
                    // MainActivity starts. The hosting activity is also finished explicitly.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(this)
                    it.finish()
                }
            }
        }
    }

    override fun onBackPressedAction(): Boolean {
        activity?.finishAndRemoveTask()
        return true
    }

    override fun onResume() {
        super.onResume()
        // The screen name is the runtime simple class name, here "PhoneErrorFragment".
        FirebaseAnalyticsHelper.logScreen(javaClass.simpleName)
    }
}
