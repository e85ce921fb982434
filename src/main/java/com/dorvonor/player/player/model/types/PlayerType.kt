/*
 * Player kinds passed to IMediaItem's type-specific button and kind queries.
 */
package com.dorvonor.player.player.model.types

enum class PlayerType {
    VOD,
    TV,
    FOOTBALL
}
