/*
 * Converts a live football highlight socket event into a FootballHighlightEntity.
 */
package com.veldaza.olltvbox

import com.veldaza.olltvbox.player.FootballHighlightEntity
import com.dorvonor.app.socket.model.FootballLiveHighlightEvent

object DataMapper {

    fun highlightLiveEventToHighlight(event: FootballLiveHighlightEvent): FootballHighlightEntity {
        val result = FootballHighlightEntity()
        result.id = event.id
        result.matchId = event.matchId
        result.marker = event.marker
        result.title = event.title
        // The event's cover becomes the entity's poster; fields not set here keep the entity's
        // defaults.
        result.poster = event.cover
        return result
    }
}
