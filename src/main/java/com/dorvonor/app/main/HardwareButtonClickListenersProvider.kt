/*
 * Each invocation returns a fresh, empty copy-on-write set for hardware player button click
 * listeners, which can then change while the set is being iterated.
 */
package com.dorvonor.app.main

import com.dorvonor.player.common.hardware.IPlayerButtonsClickListener
import java.util.concurrent.CopyOnWriteArraySet

internal object HardwareButtonClickListenersProvider: (() -> CopyOnWriteArraySet<IPlayerButtonsClickListener>) {
    override fun invoke(): CopyOnWriteArraySet<IPlayerButtonsClickListener> = CopyOnWriteArraySet()
}
