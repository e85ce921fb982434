/*
 * A message-only error, handed to listeners through onPlayerError.
 */
package com.dorvonor.player.common.exception

class PlayerException(message: String) : Exception(message)
