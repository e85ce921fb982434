/*
 * Maps a language name to a KeyboardLanguage and builds key grids as lists of rows of key labels.
 * Each letter layout reuses the two numeric rows, then adds a "divider" row and its letter rows.
 * Word tokens such as "delete", "lang" and "space" sit inside rows next to the letters.
 */
package com.dorvonor.app.view.keyboard

/**
 * Any name that matches none of UA, RU or EN falls back to NUM, so the result is never null.
 */
fun getKeyboardLanguage(langName: String): KeyboardLanguage {
    return when (langName) {
        KeyboardLanguage.UA.langName -> KeyboardLanguage.UA
        KeyboardLanguage.RU.langName -> KeyboardLanguage.RU
        KeyboardLanguage.EN.langName -> KeyboardLanguage.EN
        else -> KeyboardLanguage.NUM
    }
}

fun getNumericKeyboardKeys(): ArrayList<ArrayList<String>> {
    return arrayListOf(
        arrayListOf("1", "2", "3", "4", "5", "delete"),
        arrayListOf("6", "7", "8", "9", "0" ))
}

fun getRusKeyboardKeys(): List<ArrayList<String>> {
    // The plus operator returns a new List, so rows 0 and 1 are the numeric rows and row 2 is the
    // divider; empty strings pad short final rows to five letter slots.
    return getNumericKeyboardKeys() + arrayListOf(
        arrayListOf("divider"),
        arrayListOf("А", "Б", "В", "Г", "Д"),
        arrayListOf("Е", "Ё", "Ж", "З", "И"),
        arrayListOf("Й", "К", "Л", "М", "Н"),
        arrayListOf("О", "П", "Р", "С", "Т"),
        arrayListOf("У", "Ф", "Х", "Ц", "Ч"),
        arrayListOf("Ш", "Щ", "Ы", "Ь", "Э", "lang"),
        arrayListOf("Ю", "Я", "", "", "", "space")
    )
}

fun getUkrKeyboardKeys(): List<ArrayList<String>> {
    return getNumericKeyboardKeys() + arrayListOf(
        arrayListOf("divider"),
        arrayListOf("А", "Б", "В", "Г", "Ґ"),
        arrayListOf("Д", "Е", "Є", "Ж", "З"),
        arrayListOf("И", "І", "Ї", "Й", "К"),
        arrayListOf("Л", "М", "Н", "О", "П"),
        arrayListOf("Р", "С", "Т", "У", "Ф"),
        arrayListOf("Х", "Ц", "Ч", "Ш", "Щ", "lang"),
        arrayListOf("Ь", "Ю", "Я", "’", "", "space")
    )
}

fun getEngKeyboardKeys(): List<ArrayList<String>> {
    return getNumericKeyboardKeys() + arrayListOf(
        arrayListOf("divider"),
        arrayListOf("A", "B", "C", "D", "E"),
        arrayListOf("F", "G", "H", "I", "J"),
        arrayListOf("K", "L", "M", "N", "O"),
        arrayListOf("P", "Q", "R", "S", "T"),
        arrayListOf("U", "V", "W", "X", "Y", "lang"),
        arrayListOf("Z", "", "", "", "", "space")
    )
}
