/*
 * Restricts both description views of each bound action to digits. After the parent stylist binds
 * the row, the same digit filter is set on the editable view and on the plain description view.
 */
package com.veldaza.olltvbox.settings.login

import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import android.text.InputFilter
import android.text.Spanned

import com.veldaza.olltvbox.CheckableActionStylist

class DigitsInputStylist : CheckableActionStylist() {
    override fun onBindViewHolder(vh: GuidedActionsStylist.ViewHolder?, action: GuidedAction?) {
        super.onBindViewHolder(vh, action)
        vh?.let {
            val filters = arrayOf(DigitsInputFilter())
            it.editableDescriptionView?.let {
                it.filters = filters
            }
            it.descriptionView?.let {
                it.filters = filters
            }
        }
    }

    class DigitsInputFilter : InputFilter {
        // rejects the whole input if it contains any non-digit character
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            source?.let {
                for (i in start until end) {
                    if (!Character.isDigit(source[i])) {
                        // For example, pasting "12a" inserts nothing, not "12". Deletions have an
                        // empty source range and pass through unchanged.
                        return ""
                    }
                }
                // Returning null tells the view to accept the source text as typed.
                return null
            }
            return null
        }
    }
}
