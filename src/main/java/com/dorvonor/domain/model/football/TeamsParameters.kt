/*
 * Describes a team by id, logo and title, with a score that stays reassignable.
 */
package com.dorvonor.domain.model.football

import com.dorvonor.domain.model.menu.LogoItemEntity

data class TeamsParameters(
    val id: Long?,
    val logo: LogoItemEntity?,
    var score: Int?,
    val title: String?,
)
