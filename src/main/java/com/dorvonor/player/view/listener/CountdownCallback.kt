/*
 * Callback that receives a countdown timer value in milliseconds.
 */
package com.dorvonor.player.view.listener

interface CountdownCallback {
    fun updateTimer(timeInMillis: Long)

}
