/*
 * Keyboard-driven text view for an eight-character provider code, with eight underscores as the
 * placeholder and no prefix.
 */
package com.dorvonor.app.ui.auth

import android.content.Context
import android.util.AttributeSet
import com.dorvonor.app.view.keyboard.KeyboardTextView

class AuthTextViewProviderCode
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : KeyboardTextView(context, attrs, defStyleAttr) {

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getHint_2")
    override var hint: String = "________"

    override var inputLength = 8
    override var inputText: String = ""
    override var constant: String = ""

    // It does not override formatField, so the base class's formatting applies.
    override fun getHint(): String = hint

}
