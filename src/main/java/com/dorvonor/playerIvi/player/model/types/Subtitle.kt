/*
 * Subtitle option for the settings lists; both fields default to empty().
 */
package com.dorvonor.playerIvi.player.model.types

import com.dorvonor.playerIvi.common.empty

data class Subtitle(override val name: String = empty(),
                    override val type: String = empty()) : SettingOption()
