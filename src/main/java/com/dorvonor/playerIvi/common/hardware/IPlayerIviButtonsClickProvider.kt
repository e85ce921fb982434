package com.dorvonor.playerIvi.common.hardware

/**
 * Implemented by the host activity, which hands its key events to the registered listeners.
 */
interface IPlayerIviButtonsClickProvider {
    fun addHardwareButtonClickListener(hardwareButtonClickListener: IPlayerIviButtonsClickListener)

    fun removeHardwareButtonClickListener(hardwareButtonClickListener: IPlayerIviButtonsClickListener)
}
