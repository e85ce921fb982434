/*
 * A setting option for a quality choice, made only of a name and a type.
 */
package com.dorvonor.player.player.model.types

import com.dorvonor.player.common.empty

data class Quality(
    override val name: String = empty(),
    override val type: String = empty(),
) : SettingOption()
