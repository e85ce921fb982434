/*
 * Bridges the host's key provider to one optional lambda, which decides whether each unused remote
 * key is consumed.
 */
package com.dorvonor.player.view.control.hardware

import android.view.KeyEvent
import com.dorvonor.player.common.hardware.IPlayerButtonsClickListener
import com.dorvonor.player.common.hardware.IPlayerButtonsClickProvider

/**
 * Hands the remote's keys that no view used to the controls, while a key listener is set.
 */
class ControlsButtonClickProvider(
    private val playerButtonsClickProvider: IPlayerButtonsClickProvider,
) : IPlayerButtonsClickListener {

    private var onKeyDown: ((keyCode: Int, event: KeyEvent) -> Boolean)? = null

    fun setOnKeyDownListener(listener: ((keyCode: Int, event: KeyEvent) -> Boolean)?) {
        onKeyDown = listener
        // A non-null lambda registers this object with the host; null unregisters it, so keys stop
        // arriving.
        if (listener != null) playerButtonsClickProvider.addHardwareButtonClickListener(this)
        else playerButtonsClickProvider.removeHardwareButtonClickListener(this)
    }

    /**
     * With no lambda set, returns false and leaves the key unconsumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        onKeyDown?.invoke(keyCode, event) ?: false
}
