/*
 * Shows an error overlay with a message and a single button, and tells a caller when the button
 * closed it. displayError stores the message, button text and listener in companion fields, then
 * adds a new fragment over the activity's content view. onViewCreated copies those fields into the
 * views. Pressing the button sets a flag and removes the fragment, and onDestroy calls the
 * listener only if that flag is set.
 */
package com.veldaza.olltvbox.error

import android.app.Activity
import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.veldaza.olltvbox.R

class ErrorFragment : Fragment() {
    /**
     * Only the button sets this, so destruction for any other reason does not fire the listener.
     */
    private var isButtonClicked = false

    companion object {
        private const val TRANSLUCENT = true
        /**
         * These are companion fields, so each displayError call replaces the values seen by every
         * ErrorFragment.
         */
        var errorMessage: String = ""
        var buttonText: String? = null
        var clickListener: OnErrorButtonClickListener? = null

        @Suppress("UNUSED")
        fun displayError(activity: Activity, errorMessage: String, buttonText: String? = null, clickListener: OnErrorButtonClickListener? = null) {
            this.errorMessage = errorMessage
            this.buttonText = buttonText
            this.clickListener = clickListener
            // Allowing state loss lets the overlay be added even after the activity has saved its
            // state.
            activity.fragmentManager
                    .beginTransaction()
                    .add(android.R.id.content, ErrorFragment())
                    .commitAllowingStateLoss()
        }
    }

    interface OnErrorButtonClickListener {
        fun onErrorButtonClick()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater?.inflate(R.layout.fragment_error, container, false)
        // Taking focus lets the overlay receive remote or key input first.
        view?.requestFocus()
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null buttonText falls back to the string resource str_ok.
        getView()!!.findViewById<TextView>(R.id.tv_error_btn).text = buttonText ?: getString(R.string.str_ok)
        getView()!!.findViewById<TextView>(R.id.tv_error_info).text = errorMessage
        getView()!!.findViewById<TextView>(R.id.tv_error_btn).setOnClickListener {
            isButtonClicked = true
            fragmentManager.beginTransaction().remove(this).commit()
        }
    }

    override fun onDestroy() {
        // The listener runs only after the removal finishes, not at the moment of the click.
        if (isButtonClicked) clickListener?.onErrorButtonClick()
        super.onDestroy()
    }
}
