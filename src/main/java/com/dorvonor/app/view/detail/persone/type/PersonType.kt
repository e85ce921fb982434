/*
 * Person roles with fixed numeric ids; the ids skip values, so ordinal and id differ.
 */
package com.dorvonor.app.view.detail.persone.type

enum class PersonType(val id: Int) {
    DIRECTOR(1),
    ACTOR(2),
    PRODUCER(3),
    AUTHOR(4),
    COMMENTATOR(5),
    LEADING(6),
    REFEREE(7),
    ASSISTANT_REFEREE(9),
    MAIN_COACH(11),
    PLAYER(13),
    EXECUTOR(16)
}
