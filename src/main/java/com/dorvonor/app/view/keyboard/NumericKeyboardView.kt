/*
 * Configures BaseKeyboardView to start on the NUM layout, and returns false from both hasSymbols
 * and needSpaceManage.
 */
package com.dorvonor.app.view.keyboard

import android.content.Context
import android.util.AttributeSet

class NumericKeyboardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseKeyboardView(context, attrs, defStyleAttr) {

    override fun getInitLayout(): KeyboardLanguage = KeyboardLanguage.NUM

    override fun hasSymbols(): Boolean = false

    override fun needSpaceManage(): Boolean = false
}
