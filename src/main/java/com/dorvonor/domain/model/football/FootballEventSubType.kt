/*
 * Values shared by both the card and goal fields of the event props.
 */
package com.dorvonor.domain.model.football

enum class FootballEventSubType {
    YELLOW,
    RED,
    YELLOW_RED,
    PENALTY,
    OWN_GOAL
}
