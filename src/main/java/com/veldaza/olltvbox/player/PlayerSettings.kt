/*
 * Holds the quality, language and subtitle choices; resetDefaults puts all three back to DEFAULT.
 */
package com.veldaza.olltvbox.player

class PlayerSettings {
    var quality: String = DEFAULT

    var language: String = DEFAULT

    var subs: String = DEFAULT

    fun resetDefaults() {
        quality = DEFAULT
        language = DEFAULT
        subs = DEFAULT
    }

    companion object {

        const val DEFAULT = ""
    }
}
