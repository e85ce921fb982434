/*
 * Base for Gson-mapped socket payloads; subclasses inherit match_id as matchId.
 */
package com.dorvonor.app.socket.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class FootballEvent : Serializable {

    @SerializedName("match_id")
    var matchId: String? = null
}
