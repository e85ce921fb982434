/*
 * Shows a dialog with one message and one button, configured by arguments that the companion
 * factories write into a Bundle and onViewCreated reads back. The message comes either as raw text
 * or as a string resource, and a resource id wins when both keys are present. Button clicks and
 * back presses go to an optional listener. The listener lives only in a field, so it is not kept
 * in the arguments and must be set again on any recreated instance.
 */
package com.dorvonor.app.common.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import com.dorvonor.app.common.BaseDialogFragment
import com.dorvonor.app.databinding.FragmentErrorBinding
import timber.log.Timber

class ErrorFragment : BaseDialogFragment() {

    companion object {
        val TAG: String = ErrorFragment::class.java.simpleName
        /**
         * Keys are prefixed with TAG so they stay distinct from other entries in the same Bundle.
         */
        val EXTRA_ERROR: String = "$TAG:EXTRA_ERROR"
        val EXTRA_ERROR_RES: String = "$TAG:EXTRA_ERROR_RES"
        val EXTRA_BUTTON_RES: String = "$TAG:EXTRA_BUTTON_RES"

        /**
         * The raw message is stored even when null. A button id is written only when given, so
         * when it is absent the button keeps the layout's own text.
         */
        fun newInstance(message: String?, buttonResId: Int? = null) = ErrorFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_ERROR, message)
                buttonResId?.let {
                    putInt(EXTRA_BUTTON_RES, it)
                }
            }
        }

        /**
         * A null message id writes no key, and this overload never sets EXTRA_ERROR, so the
         * message text ends up null.
         */
        fun newInstance(@StringRes messageResId: Int?, @StringRes buttonResId: Int? = null) =
            ErrorFragment().apply {
                arguments = Bundle().apply {
                    messageResId?.let {
                        putInt(EXTRA_ERROR_RES, it)
                    }
                    buttonResId?.let {
                        putInt(EXTRA_BUTTON_RES, it)
                    }
                }
            }
    }

    private var bind: FragmentErrorBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView has assigned bind.
     */
    private val binding
        get() = bind!!
    private val tvError
        get() = binding.tvError
    private val tvErrorEnter
        get() = binding.tvErrorEnter

    private var onErrorClickListener: OnErrorClickListener? = null

    fun setOnErrorClickListener(listener: OnErrorClickListener?) {
        onErrorClickListener = listener
    }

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
    ): View {
        bind = FragmentErrorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // -1 means no resource id was passed
        val errorResId = arguments?.getInt(EXTRA_ERROR_RES, -1)
        val buttonResId = arguments?.getInt(EXTRA_BUTTON_RES, -1)
        val error = arguments?.getString(EXTRA_ERROR)
        // Example: built with the String overload and "Timeout", the resource key is absent, so
        // getInt returns -1 and "Timeout" is shown. With no arguments at all, both values are null
        // and the text is set to null.
        if (errorResId != null && errorResId != -1) {
            tvError.setText(errorResId)
        } else {
            tvError.text = error
        }
        if (buttonResId != null && buttonResId != -1) {
            tvErrorEnter.setText(buttonResId)
        }
        tvErrorEnter.requestFocus()
        // The click only notifies the listener, so the dialog stays open unless the listener
        // dismisses it.
        tvErrorEnter.setOnClickListener { onErrorClickListener?.onErrorClick() }
    }

    override fun onBackPressedAction(): Boolean {
        // The listener is notified before dismiss runs.
        onErrorClickListener?.onDismiss()
        dismiss()
        return true
    }

    /**
     * Both callbacks have empty defaults, so implementers override only the events they need.
     */
    interface OnErrorClickListener {
        fun onErrorClick() {}
        fun onDismiss() {}
    }
}
