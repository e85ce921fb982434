package com.dorvonor.playerIvi.common.hardware

import android.view.KeyEvent

/**
 * Gets the remote-control keys the host activity receives. Returning true consumes the key.
 */
interface IPlayerIviButtonsClickListener {
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean

    fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean
}
