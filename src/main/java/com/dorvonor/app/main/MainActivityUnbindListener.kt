/*
 * When the error fragment is dismissed, runs the activity's back press with selection and then
 * dismissAllDialogs, in that order, on the UI thread.
 */
package com.dorvonor.app.main

import com.dorvonor.app.common.error.ErrorFragment

class MainActivityUnbindListener(private val activity: MainActivity) : ErrorFragment.OnErrorClickListener {

    override fun onDismiss() {
        activity.runOnUiThread {
            activity.onBackPressWithSelection()
            activity.dismissAllDialogs()
        }
    }
}
