package com.dorvonor.player.common.hardware

/**
 * The host activity implements this and passes its key presses on to the listeners added here.
 */
interface IPlayerButtonsClickProvider {
    fun addHardwareButtonClickListener(hardwareButtonClickListener: IPlayerButtonsClickListener)

    fun removeHardwareButtonClickListener(hardwareButtonClickListener: IPlayerButtonsClickListener)
}
