/*
 * Holds a nullable auto flag and a time value for a transition.
 */
package com.dorvonor.domain.model

data class BackgroundTransition(
    val auto: Boolean?,
    val time: Long?
)
