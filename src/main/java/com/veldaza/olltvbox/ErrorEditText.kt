/*
 * EditText that switches between a normal and an error background drawable and records in
 * isErrorDisplaying which one is showing.
 */
package com.veldaza.olltvbox

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

class ErrorEditText : EditText {

    var isErrorDisplaying = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Called from every constructor, so each creation path starts with the normal background.
     */
    private fun init() {
        setBackgroundResource(R.drawable.card_edit_text_background)
    }

    /**
     * showError and dissmissError each set the drawable and the flag together, which keeps the two
     * in step.
     */
    fun showError() {
        setBackgroundResource(R.drawable.card_edit_text_background_error)
        isErrorDisplaying = true
    }

    fun dissmissError() {
        setBackgroundResource(R.drawable.card_edit_text_background)
        isErrorDisplaying = false
    }
}
