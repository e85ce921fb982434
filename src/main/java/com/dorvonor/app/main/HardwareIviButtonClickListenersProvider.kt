/*
 * Each invocation returns a fresh, empty copy-on-write set to hold Ivi player hardware button
 * click listeners.
 */
package com.dorvonor.app.main

import com.dorvonor.playerIvi.common.hardware.IPlayerIviButtonsClickListener
import java.util.concurrent.CopyOnWriteArraySet

internal object HardwareIviButtonClickListenersProvider: (() -> CopyOnWriteArraySet<IPlayerIviButtonsClickListener>) {
    override fun invoke(): CopyOnWriteArraySet<IPlayerIviButtonsClickListener> = CopyOnWriteArraySet()
}
