/*
 * Configures a KeyboardTextView for a four-character parental PIN. It shows a four-underscore
 * placeholder hint, has no constant part, starts with empty input, and passes display formatting
 * to formatParentalPin.
 */
package com.dorvonor.app.ui.profile.parental.code

import android.content.Context
import android.util.AttributeSet
import com.dorvonor.app.common.formatParentalPin
import com.dorvonor.app.view.keyboard.KeyboardTextView

class ParentalTextView : KeyboardTextView {

    override var hint: String = "____"
    override var constant: String = ""
    override var inputLength: Int = 4
    override var inputText: String = ""

    /**
     * The shorter constructors chain to the three-argument one, filling in null attributes and a
     * zero default style.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun formatField(s: String): String {
        return formatParentalPin(s)
    }
}
