package com.dorvonor.domain.model.media

data class AdsEntity(val ads_url: String? = null)

data class DrmEntity(val token: String? = null, val type: String? = null)

data class IviEntity(
    val id: Int? = null,
    val session: String? = null,
    val iviuid: String? = null,
    val app_version: Int? = null,
    val key: String? = null,
    val k1: String? = null,
    val k2: String? = null
)

/**
 * A stream address; audio is the number of the audio track it carries.
 */
data class UrlEntity(
    val address: String? = null,
    val audio: Int? = null,
    val quality: String? = null,
    val type: String? = null
) {
    val language: Int?
        get() = audio
}

data class MediaLanguageEntity(val alias: String? = null, val id: Int? = null, val title: String? = null)

/**
 * An audio track; url is filled with the track's stream address by MediaEntity.audioForPlayer.
 */
data class AudioEntity(
    val default: Boolean? = null,
    val lang: MediaLanguageEntity? = null,
    val track: Int? = null
) {
    var url: String? = null
}

data class SubtitleEntity(val id: Int? = null, val lang: MediaLanguageEntity? = null, val url: String? = null)

/**
 * The statistics (view accounting) host and the session it counts.
 */
data class VaEntity(
    val host: String? = null,
    val interval: Int? = null,
    val port: Int? = null,
    val uniqid: String? = null
)
