/*
 * Keyboard-driven text field for a card number that takes 16 characters and renders them through
 * formatCardNum, starting with empty constant and inputText.
 */
package com.dorvonor.app.ui.profile.cards.add

import android.content.Context
import android.util.AttributeSet
import com.dorvonor.app.common.formatCardNum
import com.dorvonor.app.view.keyboard.KeyboardTextView

class CardTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : KeyboardTextView(context, attrs, defStyleAttr) {
    override var inputLength: Int = 16
    override var constant: String = ""
    override var inputText: String = ""
    /**
     * The hint holds one underscore for each of the 16 input characters.
     */
    override var hint: String = "________________"

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun formatField(s: String) = formatCardNum(s)
}
