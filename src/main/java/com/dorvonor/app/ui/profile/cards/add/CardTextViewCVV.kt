/*
 * Keyboard-driven field for the three-character card security code, rendered through
 * formatCardCVV, with constant and inputText starting empty.
 */
package com.dorvonor.app.ui.profile.cards.add

import android.content.Context
import android.util.AttributeSet
import com.dorvonor.app.common.formatCardCVV
import com.dorvonor.app.view.keyboard.KeyboardTextView

class CardTextViewCVV(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : KeyboardTextView(context, attrs, defStyleAttr) {
    override var inputLength: Int = 3
    override var constant: String = ""
    override var inputText: String = ""
    /**
     * The hint has one underscore for each of the three input characters.
     */
    override var hint: String = "___"

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun formatField(s: String) = formatCardCVV(s)
}
