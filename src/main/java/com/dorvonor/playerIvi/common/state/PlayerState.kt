/*
 * Playback states; the controls single out only STATE_PLAYING.
 */
package com.dorvonor.playerIvi.common.state

enum class PlayerState {
    STATE_LOADING,
    STATE_BUFFERING,
    STATE_PLAYING,
    STATE_PAUSED,
    STATE_COMPLETED,
    STATE_SEEK
}
