/*
 * Configures BaseKeyboardView to start on the UA layout, and returns true from both hasSymbols and
 * needSpaceManage.
 */
package com.dorvonor.app.view.keyboard

import android.content.Context
import android.util.AttributeSet

class SymbolKeyboardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseKeyboardView(context, attrs, defStyleAttr) {

    override fun getInitLayout(): KeyboardLanguage = KeyboardLanguage.UA

    override fun hasSymbols(): Boolean = true

    override fun needSpaceManage(): Boolean = true
}
