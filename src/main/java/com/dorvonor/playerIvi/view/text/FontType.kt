package com.dorvonor.playerIvi.view.text

/**
 * attrValue is matched against the fontType XML integer, so values must stay unique.
 */
enum class FontType(val attrValue: Int) {

    REGULAR(0),
    REGULAR_ITALIC(1),
    BOLD(2),
    EXTRA_BOLD(3),
    BOLD_ITALIC(4),
    LIGHT(5),
    LIGHT_ITALIC(6);

    companion object {
        @JvmStatic
        fun forAttributeValue(attrValue: Int): FontType {
            values().forEach { value ->
                if (value.attrValue == attrValue) {
                    return value
                }
            }
            throw IllegalArgumentException("Unknown attribute value for FontWeight: $attrValue")
        }
    }
}
