/*
 * Layout variant codes for modules, with a lookup from a raw view code back to its constant.
 */
package com.dorvonor.app.view.grid.module

enum class ModuleVariant(val view: Int)  {
    UNDEFINED(0), VERTICAL(40), HORIZONTAL(42);

    companion object {
        /**
         * Null or any unlisted code, 0 included, maps to UNDEFINED.
         */
        fun getByView(view: Int?): ModuleVariant {
            return when (view) {
                VERTICAL.view -> VERTICAL
                HORIZONTAL.view -> HORIZONTAL
                else -> UNDEFINED
            }
        }
    }
}
