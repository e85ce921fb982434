/*
 * Immutable data class of five nullable strings with value-based equality and copy.
 */
package com.dorvonor.app.socket.model

data class FootballLiveHighlightEvent(
        val id:String?,
        val matchId: String?,
        val title: String?,
        val marker: String?,
        val cover: String?)
