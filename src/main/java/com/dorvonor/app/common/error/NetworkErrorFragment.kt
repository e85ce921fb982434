/*
 * Shows a fixed network error dialog whose exits all end the current task. The main button and the
 * back action only close the task, while the skip button also relaunches MainActivity. Every view
 * access goes through a nullable binding with ?. calls, so calls made while no view exists do
 * nothing instead of throwing. isNetworkError lets a caller switch the message between the
 * no-connection and server-error texts once the view exists.
 */
package com.dorvonor.app.common.error

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.dorvonor.app.R
import com.dorvonor.app.common.BaseDialogFragment
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.FragmentErrorBinding
import com.dorvonor.app.main.MainActivity
import timber.log.Timber

class NetworkErrorFragment : BaseDialogFragment() {

    companion object {
        val TAG: String = NetworkErrorFragment::class.java.simpleName
    }

    private var bind: FragmentErrorBinding? = null
    private val binding
        get() = bind
    private val tvError
        get() = binding?.tvError
    private val tvErrorEnter
        get() = binding?.tvErrorEnter
    private val tvErrorSkip
        get() = binding?.tvErrorSkip

    /**
     * An IllegalStateException from showing, such as after the host has saved its state, is logged
     * rather than thrown to the caller.
     */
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
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvError?.setText(R.string.no_internet_connection)
        tvErrorEnter?.setText(R.string.error_exit)
        tvErrorEnter?.requestFocus()
        tvErrorEnter?.setOnClickListener { activity?.finishAndRemoveTask() }

        tvErrorSkip?.setVisibleOrGone(true)
        tvErrorSkip?.setOnClickListener {
            activity?.finishAndRemoveTask()
            // The activity that was just told to finish is still used as the Context and launcher
            // for the new MainActivity.
            activity?.startActivity(Intent(activity, MainActivity::class.java))
        }
    }

    override fun onBackPressedAction(): Boolean {
        activity?.finishAndRemoveTask()
        return true
    }

    /**
     * onViewCreated always sets the no-connection text, so a call made before the view exists
     * changes nothing visible.
     */
    fun isNetworkError(networkError: Boolean) {
        tvError?.setText(
            if (networkError) R.string.no_internet_connection else R.string.error_500_message
        )
    }
}
