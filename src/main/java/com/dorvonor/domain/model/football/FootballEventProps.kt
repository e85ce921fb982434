/*
 * Holds the detail for an event: a card subtype, a goal subtype, or a swap id.
 */
package com.dorvonor.domain.model.football

data class FootballEventProps(
    val card: FootballEventSubType? = null,
    val goal: FootballEventSubType? = null,
    val swap: Long? = null
)
