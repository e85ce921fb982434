/*
 * Duration parts; days truncates hours / 24, so 50 hours gives 2.
 */
package com.veldaza.olltvbox

data class DetailedDate(
        var hours: Long = 0,
        var minutes: Long = 0,
        var seconds: Long = 0
) {
    val days: Int
        get() = (hours / 24).toInt()

}
