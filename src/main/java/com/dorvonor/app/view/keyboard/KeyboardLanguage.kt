package com.dorvonor.app.view.keyboard

/**
 * The on-screen keyboard's layouts. The language key cycles UA -> RU -> EN -> UA; the numeric
 * layout has no language key and no next language.
 */
enum class KeyboardLanguage(@JvmField val langName: String) {
    UA("UA"),
    RU("RU"),
    EN("EN"),
    NUM("");

    /**
     * The label of the language key.
     */
    fun getLangName(): String = langName

    fun getLayout(): List<ArrayList<String>> = when (this) {
        UA -> getUkrKeyboardKeys()
        RU -> getRusKeyboardKeys()
        EN -> getEngKeyboardKeys()
        NUM -> getNumericKeyboardKeys()
    }

    fun getNextLang(): String? = when (this) {
        UA -> RU.langName
        RU -> EN.langName
        EN -> UA.langName
        NUM -> null
    }
}
