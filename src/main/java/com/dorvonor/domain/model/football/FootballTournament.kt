/*
 * Fully defaulted tournament data; isChecked alone is a var, changeable after construction.
 */
package com.dorvonor.domain.model.football

import com.dorvonor.domain.model.menu.LogoItemEntity

data class FootballTournament(
    val id: Long? = null,
    val logo: LogoItemEntity? = null, val title: String? = null,
    val isEmpty: Boolean = false,
    var isChecked: Boolean = false,
)
