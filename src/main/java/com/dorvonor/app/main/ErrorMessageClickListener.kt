/*
 * Dismisses the wrapped error fragment whenever its error message is clicked.
 */
package com.dorvonor.app.main

import com.dorvonor.app.common.error.ErrorFragment

class ErrorMessageClickListener(private val errorFragment: ErrorFragment) : ErrorFragment.OnErrorClickListener {
    override fun onErrorClick() {
        errorFragment.dismiss()
    }
}
