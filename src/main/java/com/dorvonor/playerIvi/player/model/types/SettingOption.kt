/*
 * Common base that lets the quality, subtitle and audio options share one list type and one
 * click-listener type.
 */
package com.dorvonor.playerIvi.player.model.types

import com.dorvonor.playerIvi.common.empty

abstract class SettingOption {
    open val name: String = empty()
    open val type: String = empty()
}
