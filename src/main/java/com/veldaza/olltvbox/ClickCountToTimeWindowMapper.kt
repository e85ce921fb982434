/*
 * Maps a click count to a time window in milliseconds that grows with the count, for use as an
 * RxJava function.
 */
package com.veldaza.olltvbox

import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

class ClickCountToTimeWindowMapper: Function<Int, Long> {

    /**
     * Counts 1 and 2 both give 10000 ms and 5 gives 60000 ms; counts above 8, and negative counts,
     * fall to else and give 300000 ms.
     */
    override fun apply(clickCount: Int): Long {
        return when (clickCount) {
            0 -> 0
            1 -> TimeUnit.SECONDS.toMillis(10)
            2 -> TimeUnit.SECONDS.toMillis(10)
            3 -> TimeUnit.SECONDS.toMillis(20)
            4 -> TimeUnit.SECONDS.toMillis(30)
            5 -> TimeUnit.MINUTES.toMillis(1)
            6 -> TimeUnit.MINUTES.toMillis(2)
            7 -> TimeUnit.MINUTES.toMillis(3)
            8 -> TimeUnit.MINUTES.toMillis(4)
            else -> TimeUnit.MINUTES.toMillis(5)
        }
    }
}
