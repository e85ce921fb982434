/*
 * Shows a confirmation dialog whose label text comes from the fragment arguments and forwards the
 * Yes and No clicks to an optional listener. Callers build it with newInstance, which stores the
 * label in a Bundle, then set onExitClickListener before the user can click. The view binding
 * exists only from onCreateView onward. A back press closes the dialog without calling the
 * listener.
 */
package com.dorvonor.app.common.exit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvonor.app.common.BaseDialogFragment
import com.dorvonor.app.databinding.FragmentExitBinding

class ExitFragment : BaseDialogFragment() {

    companion object {

        val TAG = ExitFragment::class.java.simpleName
        val EXTRA_EXIT_LABEL = TAG + ":EXTRA_EXIT_LABEL"

        fun newInstance(message: String?): ExitFragment {

            val myFragment = ExitFragment()

            val args = Bundle()
            // A null message is stored as is, so the label at onViewCreated ends up empty.
            args.putString(EXTRA_EXIT_LABEL, message)
            myFragment.arguments = args

            return myFragment
        }
    }

    private var bind: FragmentExitBinding? = null
    /**
     * Throws if read before onCreateView has set bind.
     */
    private val binding: FragmentExitBinding get() = bind!!

    private val tvExit get() = binding.tvExit
    private val tvExitYes get() = binding.tvExitYes
    private val tvExitNo get() = binding.tvExitNo

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bind = FragmentExitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val exitName = arguments?.getString(EXTRA_EXIT_LABEL)
        tvExit.text = exitName
        // Starts focus on Yes, so key input lands on the confirm button.
        tvExitYes.requestFocus()

        tvExitYes.setOnClickListener {
            // With no listener set, the click does nothing and the dialog stays open.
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
     * Held only on this instance and not in the arguments, so a recreated fragment starts with
     * null here.
     */
    var onExitClickListener: OnExitClickListener? = null

    interface OnExitClickListener {

        fun onYesClick()

        fun onNoClick()
    }
}
