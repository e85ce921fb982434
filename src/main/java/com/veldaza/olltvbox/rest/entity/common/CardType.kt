/*
 * Lists the card kinds a CardEntity can report, from TV channels and VOD items to football,
 * settings, tariff and poster cards.
 */
package com.veldaza.olltvbox.rest.entity.common

enum class CardType {
    NONE,
    TV_CHANNEL,
    VOD,
    VOD_PREMIUM,
    EPISODE,
    COLLECTIONS,
    DVR_ITEM,
    MUSIC,
    MUSIC_COLLECTIONS,
    RADIO,
    FOOTBALL_MATCH,
    SETTINGS,
    TARIFFS_PRIMARY,
    TARIFFS_SECONDARY,
    CHANNEL_POSTER,
    POSTER,
    CHIPS,
    SEASON,
    FOOTBALL_POSTER,
    FOOTBALL_HIGHLIGHT
}
