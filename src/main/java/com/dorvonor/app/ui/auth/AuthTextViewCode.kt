/*
 * Keyboard-driven text view for a four-character SMS code: it caps input at four, shows four
 * underscores as the placeholder, and formats text with formatSmsCode.
 */
package com.dorvonor.app.ui.auth

import android.content.Context
import android.util.AttributeSet
import com.dorvonor.app.common.formatSmsCode
import com.dorvonor.app.view.keyboard.KeyboardTextView

class AuthTextViewCode
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : KeyboardTextView(context, attrs, defStyleAttr) {

    // The getter gets a different JVM name so it does not clash with the getHint() override below.
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getHint_2")
    override var hint: String = "____"

    override var inputLength = 4
    override var inputText: String = ""
    override var constant: String = ""

    override fun getHint(): String = hint


    override fun formatField(s: String): String = formatSmsCode(s)
}
