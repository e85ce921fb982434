package com.dorvonor.playerIvi.view.text

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.dorvonor.playerIvi.R

class FontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    init {
        var fontType = FontType.REGULAR
        // Without attrs the font stays REGULAR; a fontType value outside FontType throws during
        // inflation.
        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(
                attrs, R.styleable.FontTextView, defStyle, 0
            )
            try {
                val attrValue = typedArray.getInteger(R.styleable.FontTextView_fontType, fontType.attrValue)
                fontType = FontType.forAttributeValue(attrValue)
            } finally {
                // Recycled in finally so the TypedArray is returned even when the lookup throws.
                typedArray.recycle()
            }
        }
        setFontType(fontType)
        // getTextSize returns pixels, so reapplying it in PX keeps the size unchanged.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, super.getTextSize())
        setLineSpacing(super.getLineSpacingExtra(), super.getLineSpacingMultiplier())
        letterSpacing = super.getLetterSpacing()
    }

    private fun setFontType(fontStyle: FontType) {
        // Skipped in the layout editor preview, which keeps its default typeface.
        if (!isInEditMode) {
            val typefaceName: String
            val fontResource: Int
            when (fontStyle) {
                // Only BOLD and EXTRA_BOLD get the "bold" font; all other types use "normal".
                FontType.BOLD, FontType.EXTRA_BOLD -> {
                    typefaceName = "bold"
                    fontResource = resources.getIdentifier(typefaceName, "font", context.packageName)
                }
                else -> {
                    typefaceName = "normal"
                    fontResource = resources.getIdentifier(typefaceName, "font", context.packageName)
                }
            }
            setTypeface(ResourcesCompat.getFont(context, fontResource), Typeface.NORMAL)
        }
    }
}
