/*
 * Small extensions that replace nulls with defaults and convert strings, seconds and integer
 * flags.
 */
package com.dorvonor.domain.common

fun String?.defIfNull(def: String = ""): String {
    return this ?: def
}
fun Int?.defIfNull(def: Int = 0): Int {
    return this ?: def
}
fun Long?.defIfNull(def: Long = 0): Long {
    return this ?: def
}
fun Double?.defIfNull(def: Double = 0.0): Double {
    return this ?: def
}
fun Boolean?.defIfNull(): Boolean {
    return this ?: false
}

fun String.safeToInt(): Int {
    // Only the empty string maps to 0; any other non-numeric text, including blanks, makes toInt
    // throw NumberFormatException.
    return if (this != "") this.toInt() else 0
}
fun String?.defIfNullWithDiv(): String {
    return this ?: "-"
}

fun Long.secondToMillis(): Long {
    return this * 1000
}
/**
 * Only 1 is true; 0, 2 or -1 all give false.
 */
fun Int.toBool(): Boolean {
    return this == 1
}
