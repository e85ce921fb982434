/*
 * Carries the id, type and group values attached to a football menu entry.
 */
package com.veldaza.olltvbox.rest.entity.football

data class FootballMenuParams(
        val id: String,
        val type: String,
        val group: String
)
