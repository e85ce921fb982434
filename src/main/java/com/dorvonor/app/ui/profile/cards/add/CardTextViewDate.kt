/*
 * Keyboard-driven field for the card's expiry date as four characters, rendered through
 * formatCardDate, with constant and inputText starting empty.
 */
package com.dorvonor.app.ui.profile.cards.add

import android.content.Context
import android.util.AttributeSet
import com.dorvonor.app.common.formatCardDate
import com.dorvonor.app.view.keyboard.KeyboardTextView

class CardTextViewDate(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : KeyboardTextView(context, attrs, defStyleAttr) {
    override var inputLength: Int = 4
    override var constant: String = ""
    override var inputText: String = ""
    /**
     * The hint has one underscore for each of the four input characters.
     */
    override var hint: String = "____"

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun formatField(s: String) = formatCardDate(s)
}
