/*
 * The three kinds of event a match event can carry in its type field.
 */
package com.dorvonor.domain.model.football

enum class FootballEventType {
    CARD,
    GOAL,
    SWAP
}
