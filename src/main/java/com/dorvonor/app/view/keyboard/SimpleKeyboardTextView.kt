/*
 * Concrete KeyboardTextView with an empty prefix and hint, so the displayed text is exactly the
 * typed input, capped at 20 characters and left unformatted.
 */
package com.dorvonor.app.view.keyboard

import android.content.Context
import android.util.AttributeSet

class SimpleKeyboardTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : KeyboardTextView(context, attrs, defStyleAttr) {

    override var constant: String = ""

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getHint_2")
    override var hint: String = ""
    override var inputText: String = ""
    override var inputLength: Int = 20

    override fun formatField(s: String): String {
        return s
    }
}
