/*
 * The states reported to listeners through onStateChanged.
 */
package com.dorvonor.player.common.state

enum class PlayerState {
    STATE_LOADING,
    STATE_BUFFERING,
    STATE_PLAYING,
    STATE_PAUSED,
    STATE_COMPLETED,
    STATE_SEEK
}
