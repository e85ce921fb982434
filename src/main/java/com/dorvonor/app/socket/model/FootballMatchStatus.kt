/*
 * Holds the numeric "status_id" and the "started_at" text of a socket football event, both filled
 * in by Gson; toString reports the status and then the parent event's text.
 */
package com.dorvonor.app.socket.model

import com.google.gson.annotations.SerializedName

class FootballMatchStatus : FootballEvent() {

    @SerializedName("status_id")
    var status: Int? = null

    @SerializedName("started_at")
    var startedAt: String? = null

    override fun toString(): String {
        return "FootballMatchStatus{" +
                "mStatus=" + status +
                "} " + super.toString()
    }
}
