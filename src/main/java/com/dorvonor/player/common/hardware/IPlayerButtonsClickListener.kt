package com.dorvonor.player.common.hardware

import android.view.KeyEvent

/**
 * Gets the remote's keys that no view used. Returning true consumes the key; by default none is.
 */
interface IPlayerButtonsClickListener {
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = false

    fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = false
}
