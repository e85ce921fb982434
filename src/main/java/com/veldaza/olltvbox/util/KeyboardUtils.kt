package com.veldaza.olltvbox.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** The soft keyboard of the card form and the guided steps' text fields. */
object KeyboardUtils {

    fun showSoftKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        inputMethodManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideSoftKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        inputMethodManager(activity).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Each field shows the keyboard when it takes focus. */
    fun setOnFocusShowKeyboardListener(fields: Array<EditText>) {
        for (field in fields) {
            field.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) inputMethodManager(view.context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    private fun inputMethodManager(context: Context) =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
