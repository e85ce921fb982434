/*
 * Player types an IMediaItem answers for, such as for its button labels.
 */
package com.dorvonor.playerIvi.player.model.types

enum class PlayerType {
    VOD,
    TV,
    FOOTBALL
}
