/*
 * Passes add and remove straight to the host activity's provider; the state manager uses it to
 * register its key listener on attach and drop it on detach.
 */
package com.dorvonor.playerIvi.view.control.hardware

import com.dorvonor.playerIvi.common.hardware.IPlayerIviButtonsClickListener
import com.dorvonor.playerIvi.common.hardware.IPlayerIviButtonsClickProvider

/**
 * Lets the controls hear the host activity's remote-control keys.
 */
class ControlsButtonClickProvider(private val playerButtonsClickProvider: IPlayerIviButtonsClickProvider) {

    fun addListener(listener: IPlayerIviButtonsClickListener) =
        playerButtonsClickProvider.addHardwareButtonClickListener(listener)

    fun removeListener(listener: IPlayerIviButtonsClickListener) =
        playerButtonsClickProvider.removeHardwareButtonClickListener(listener)
}
