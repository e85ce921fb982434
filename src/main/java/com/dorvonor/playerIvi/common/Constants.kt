/*
 * Shared player constants: the controls auto-hide delay, dialog tag strings, default player
 * colors, and seek, sizing and timing values.
 */
package com.dorvonor.playerIvi.common

import android.graphics.Color

/**
 * Milliseconds, so five seconds.
 */
const val DEFAULT_CONTROLS_AUTO_HIDE_DELAY = 5000L

/*Dialog tags*/
const val TAG_CARD_DIALOG = "TAG_CARD_DIALOG"
const val TAG_CARD_SAVE_DIALOG = "TAG_CARD_SAVE_DIALOG"
const val TAG_SORT_DIALOG = "TAG_SORT_DIALOG"
const val TAG_PAYMENT_DIALOG = "TAG_PAYMENT_DIALOG"
const val TAG_FILTER_DIALOG = "TAG_FILTER_DIALOG"
const val TAG_SETTINGS_DIALOG = "TAG_SETTINGS_DIALOG"
const val TAG_PAYING_DIALOG = "TAG_PAYING_DIALOG"
const val TAG_TARIFF_DIALOG = "TAG_TARIFF_DIALOG"
const val TAG_SUBSCRIPTION_DIALOG = "TAG_SUBSCRIPTION_DIALOG"
const val TAG_SUBSCRIPTION_COLLECTION_DIALOG = "TAG_SUB_SUBSCRIPTION_COLLECTION_DIALOG"

/*Player*/
val DEFAULT_PRIMARY_FOCUSED_COLOR = Color.argb(0xFF, 0xFF, 0xCC, 0x00)
val DEFAULT_PRIMARY_UNFOCUSED_COLOR = Color.argb(0xFF, 0x4C, 0x4C, 0x50)
/**
 * Alpha 0x7F makes this color about half transparent, unlike the two opaque colors above.
 */
val DEFAULT_SECONDARY_COLOR = Color.argb(0x7F, 0x4C, 0x4C, 0x50)

const val TIME_PLACEHOLDER = "00:00:00"
/**
 * A negative value, outside the range of positions counted up from zero.
 */
const val UNDEFINED_SEEK_VALUE_MS = -1L

const val SEEK_STEPS = 100
const val SEEK_DELAY_MS = 1000L

const val MINIMUM_SEEK_VALUE_MS = 500_000
const val DEFAULT_SEEK_VALUE_MS = 10000L
const val DEFAULT_RADIUS = 4f
const val DEFAULT_TEXT_OFFSET = 6f
const val DEFAULT_TEXT_SIZE = 12f
const val DEFAULT_VOLUME_CONTROL_AUTO_HIDE_DELAY = 2000L
const val DEFAULT_STATUS_CHECK = 5000L
const val DEFAULT_MENU_FOCUS_MS = 500L
