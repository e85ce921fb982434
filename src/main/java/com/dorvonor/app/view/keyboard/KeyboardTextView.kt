/*
 * Abstract text view that collects typed symbols and redraws as constant prefix, then input, then
 * the unfilled tail of the hint. addSymbol and deleteSymbol change inputText and call updateText,
 * which passes the result through the formatField hook.
 */
package com.dorvonor.app.view.keyboard

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

abstract class KeyboardTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var isInputActive = false
        set(value) {
            field = value
            // isActivated follows the flag, so activated-state drawables and colors show the
            // active input.
            isActivated = value
        }

    abstract var constant: String
    abstract var inputText: String

    // Getter renamed so it does not clash with TextView.getHint()
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getHint_2")
    abstract var hint: String
    abstract var inputLength: Int

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateText()
    }

    fun addSymbol(symbol: String) {
        // With inputLength 4 and inputText "1234", a further symbol is dropped; the check counts
        // characters already present, not the added symbol's length.
        if (inputText.length >= inputLength) {
            return
        }
        inputText += symbol
        updateText()
    }

    fun deleteSymbol() {
        if (inputText.isNotEmpty()) {
            inputText = inputText.subSequence(0, inputText.lastIndex).toString()
            updateText()
        }
    }

    private fun updateText() {
        var newText = constant + inputText
        if (hint.isNotEmpty()) {
            // With hint "____" and inputText "12", this appends "__" to give "12__"; the hint must
            // be at least as long as inputText.
            newText += hint.subSequence(inputText.length, hint.length)
        }
        text = formatField(newText)
    }

    /**
     * The hint is left out, so only the prefix and the typed characters are returned.
     */
    fun getInput(): String {
        return constant + inputText
    }

    open fun formatField(s: String): String {
        return s
    }
}
