/*
 * Holds the "live_status" text of a socket football event, filled in by Gson from JSON; toString
 * appends the parent event's own text.
 */
package com.dorvonor.app.socket.model

import com.google.gson.annotations.SerializedName

class FootballMatchLiveStatus : FootballEvent() {

    @SerializedName("live_status")
    var liveStatus: String? = null


    override fun toString(): String {
        return "FootballMatchLiveStatus{" +
                "mLiveStatus='" + liveStatus + '\''.toString() +
                "} " + super.toString()
    }
}
