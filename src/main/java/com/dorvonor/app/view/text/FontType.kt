/*
 * Font styles a FontTextView can request, each tied to the integer its XML attribute holds.
 */
package com.dorvonor.app.view.text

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
            // Linear scan of all seven values: for example, 3 gives EXTRA_BOLD, while 7 matches
            // nothing and throws.
            for (fontStyle in values()) {
                if (fontStyle.attrValue == attrValue) {
                    return fontStyle
                }
            }
            throw IllegalArgumentException("Unknown attribute value for FontWeight: $attrValue")
        }
    }
}
