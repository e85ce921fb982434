/*
 * Text view that takes its typeface from a font attribute in XML. The constructor maps the
 * attribute to a FontType, and setFontType loads a font resource by name for it. Size and spacing
 * are then written back from the values already held.
 */
package com.dorvonor.app.view.text

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.dorvonor.app.R

open class FontTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    init {
        val fontStyle = if (attrs != null) {
            val typed = context.theme.obtainStyledAttributes(
                attrs, R.styleable.FontTextView, defStyle, 0
            )
            try {
                // Index 0 is the styleable's first attribute. When it is unset the value is
                // REGULAR (0), and a value with no FontType match makes forAttributeValue throw.
                val time = typed.getInteger(0, FontType.REGULAR.attrValue)
                FontType.forAttributeValue(time)
            } finally {
                typed.recycle()
            }
        } else {
            FontType.REGULAR
        }
        setFontType(fontStyle)

        val textSize = super.getTextSize()
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        setLineSpacing(super.getLineSpacingExtra(), super.getLineSpacingMultiplier())

        letterSpacing = super.getLetterSpacing()
    }

    private fun setFontType(fontStyle: FontType) {
        // In the layout editor no font is loaded.
        if (!isInEditMode) {
            val typeId = when (fontStyle) {
                // EXTRA_BOLD shares "bold" with BOLD, while BOLD_ITALIC, LIGHT and LIGHT_ITALIC
                // get "normal".
                FontType.EXTRA_BOLD -> context.resources.getIdentifier("bold", "font", context.packageName)
                FontType.BOLD -> context.resources.getIdentifier("bold", "font", context.packageName)
                FontType.REGULAR_ITALIC -> context.resources.getIdentifier("italic", "font", context.packageName)
                else -> context.resources.getIdentifier("normal", "font", context.packageName)
            }

            setTypeface(ResourcesCompat.getFont(context, typeId), Typeface.NORMAL)
        }
    }
}
