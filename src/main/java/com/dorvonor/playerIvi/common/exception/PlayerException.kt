package com.dorvonor.playerIvi.common.exception

/**
 * A playback failure reported by the player SDK, carrying its message.
 */
class PlayerException(message: String?) : Exception(message)
