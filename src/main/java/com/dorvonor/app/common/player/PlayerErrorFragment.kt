/*
 * Shows a player error dialog with Yes and No buttons, reusing the exit dialog layout. One factory
 * takes a plain string and the other a string resource id. onViewCreated shows the resource when
 * one was stored, else the string. show logs and swallows an IllegalStateException, so a failed
 * show leaves no dialog. Clicks go to a listener set through setOnExitClickListener.
 */
package com.dorvonor.app.common.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import com.dorvonor.app.common.BaseDialogFragment
import com.dorvonor.app.databinding.FragmentExitBinding
import timber.log.Timber

class PlayerErrorFragment : BaseDialogFragment() {

    companion object {

        val TAG = PlayerErrorFragment::class.java.simpleName
        /**
         * The value ends in ":EXTRA_EXIT_LABEL", but the TAG prefix keeps it apart from
         * ExitFragment's key.
         */
        val EXTRA_ERROR_LABEL = TAG + ":EXTRA_EXIT_LABEL"
        val EXTRA_ERROR_LABEL_RES = TAG + ":EXTRA_ERROR_LABEL_RES"

        fun newInstance(message: String?): PlayerErrorFragment {

            val myFragment = PlayerErrorFragment()

            val args = Bundle()
            args.putString(EXTRA_ERROR_LABEL, message)
            myFragment.arguments = args

            return myFragment
        }

        fun newInstance(@StringRes message: Int?): PlayerErrorFragment {

            val myFragment = PlayerErrorFragment()

            val args = Bundle()
            // A null id stores nothing, so onViewCreated reads the default -1 and falls back to
            // the string.
            message?.let { args.putInt(EXTRA_ERROR_LABEL_RES, it) }
            myFragment.arguments = args

            return myFragment
        }
    }

    private var bind: FragmentExitBinding? = null
    private val binding: FragmentExitBinding get() = bind!!

    private val tvExit get() = binding.tvExit
    private val tvExitYes get() = binding.tvExitYes
    private val tvExitNo get() = binding.tvExitNo

    override fun show(manager: FragmentManager, tag: String?) {
        // The IllegalStateException is logged through Timber and not rethrown, so callers never
        // see it.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            Timber.e(e)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bind = FragmentExitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The -1 default marks a missing id; for example, newInstance("Oops") stores no id, so
        // this is -1 and tvExit shows "Oops".
        val errorResId = arguments?.getInt(EXTRA_ERROR_LABEL_RES, -1)
        val exitName = arguments?.getString(EXTRA_ERROR_LABEL)

        // A stored id wins over the string; an id of -1 is treated the same as none.
        if (errorResId != null && errorResId != -1)
            tvExit.setText(errorResId)
        else
            tvExit.text = exitName

        tvExitYes.requestFocus()

        tvExitYes.setOnClickListener {
            onExitClickListener?.onYesClick()
        }

        tvExitNo.setOnClickListener {
            onExitClickListener?.onNoClick()
        }
    }

    override fun onBackPressedAction(): Boolean {
        dismiss()
        return true
    }

    /**
     * Private, unlike ExitFragment's, so it can only be set through the setter below; null means
     * clicks are ignored.
     */
    private var onExitClickListener: OnExitClickListener? = null

    fun setOnExitClickListener(listener: OnExitClickListener?) {
        onExitClickListener = listener
    }

    interface OnExitClickListener {

        fun onYesClick()

        fun onNoClick()
    }
}
