package com.dorvonor.player.common

import android.graphics.Color

/*Player*/
val DEFAULT_PRIMARY_FOCUSED_COLOR = Color.argb(0xFF, 0xFF, 0xCC, 0x00)
val DEFAULT_PRIMARY_UNFOCUSED_COLOR = Color.argb(0xFF, 0x4C, 0x4C, 0x50)
val DEFAULT_SECONDARY_COLOR = Color.argb(0x7F, 0x4C, 0x4C, 0x50)

const val DEFAULT_CONTROLS_AUTO_HIDE_DELAY = 5000L
const val TIME_PLACEHOLDER = "00:00:00"
/**
 * No seek is pending.
 */
const val UNDEFINED_SEEK_VALUE_MS = -1L
/**
 * A seek step is a hundredth of the duration, but never less than DEFAULT_SEEK_VALUE_MS.
 */
const val SEEK_STEPS = 100
const val DEFAULT_SEEK_VALUE_MS = 10000L
/**
 * Steps pressed within this delay add up, and the player seeks once to their sum.
 */
const val SEEK_DELAY_MS = 1000L
/**
 * The channel number typed on the remote is switched to once no digit came for this long.
 */
const val CHANNEL_INPUT_DELAY_MS = 2000L
const val CHANNEL_INPUT_MAX_LENGTH = 4
