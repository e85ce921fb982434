package com.veldaza.olltvbox.rest.entity.football

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class FootballEvent : Serializable {

    @SerializedName("match_id")
    var matchId: String? = null

    /**
     * Kotlin == compares the id strings by value, not by reference.
     */
    fun belongsTo(match: FootballItemEntity): Boolean {
        return match.id == matchId
    }
}
