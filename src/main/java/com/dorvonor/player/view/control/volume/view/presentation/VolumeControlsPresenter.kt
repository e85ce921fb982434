package com.dorvonor.player.view.control.volume.view.presentation

import android.view.KeyEvent
import com.dorvonor.player.view.control.volume.hardware.VolumeButtonClickProvider
import com.dorvonor.player.view.control.volume.manager.VolumeManager

/**
 * Changes the volume by the remote's volume keys from its creation until detachVolumeView.
 */
class VolumeControlsPresenter(
    private val volumeManager: VolumeManager,
    private val buttonClickProvider: VolumeButtonClickProvider,
) : VolumeViewContract.VolumePresenter {

    init {
        buttonClickProvider.setOnVolumeKeyListener { keyCode ->
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> volumeManager.raise()
                KeyEvent.KEYCODE_VOLUME_DOWN -> volumeManager.lower()
                else -> volumeManager.toggleMute()
            }
        }
    }

    override fun detachVolumeView() {
        buttonClickProvider.setOnVolumeKeyListener(null)
    }
}
