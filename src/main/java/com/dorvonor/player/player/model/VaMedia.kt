package com.dorvonor.player.player.model

/**
 * Where and how often the viewing statistics of a media item are reported.
 */
data class VaMedia(
    val host: String?,
    val interval: Int?,
    val port: Int?,
    val uniqid: String?,
)
