package com.dorvonor.player.view.control.volume.manager

import android.media.AudioManager

/**
 * The media volume of the device, changed one step at a time. The system shows its volume panel on
 * each change.
 */
class VolumeManager(private val audioManager: AudioManager) {

    private var volumeBeforeMute = 0

    val volume: Int
        get() = audioManager.getStreamVolume(STREAM)

    fun raise() = setVolume(volume + 1)

    fun lower() = setVolume(volume - 1)

    /**
     * Mutes, or gives back the volume there was before the mute.
     */
    fun toggleMute() {
        if (volume > 0) {
            volumeBeforeMute = volume
            setVolume(0)
        } else {
            setVolume(volumeBeforeMute)
        }
    }

    private fun setVolume(value: Int) {
        val max = audioManager.getStreamMaxVolume(STREAM)
        audioManager.setStreamVolume(STREAM, value.coerceIn(0, max), AudioManager.FLAG_SHOW_UI)
    }

    companion object {
        private const val STREAM = AudioManager.STREAM_MUSIC
    }
}
