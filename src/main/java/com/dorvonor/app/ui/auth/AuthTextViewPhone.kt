/*
 * Keyboard-driven text view for a phone number: nine typed characters follow the fixed +380 prefix
 * held in constant, underscores mark unfilled slots, and formatPhone shapes the displayed text.
 */
package com.dorvonor.app.ui.auth

import android.content.Context
import android.util.AttributeSet
import com.dorvonor.app.common.formatPhone
import com.dorvonor.app.view.keyboard.KeyboardTextView

class AuthTextViewPhone
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : KeyboardTextView(context, attrs, defStyleAttr) {

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getHint_2")
    override var hint: String = "_________"

    // Nine digits plus the three digits of the +380 prefix give a twelve-digit number.
    override var inputLength = 9
    override var inputText: String = ""
    override var constant: String = "+380"

    override fun getHint(): String = hint


    override fun formatField(s: String): String = formatPhone(s)
}
