/*
 * Gson data model for one media item parsed from JSON. Each property is bound by its
 * @field:SerializedName key, and nested objects map to their own response classes.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Kotlin also emits a no-argument constructor; absent JSON
 * keys leave properties null. The urls, audio and subtitles lists may contain null elements, so
 * callers must filter entries before use.
 */
data class MediaEntityResponse(

    @field:SerializedName("id")
    val id: String? = null,

    @field:SerializedName("ads")
    val ads: AdsEntityResponse? = null,

    @field:SerializedName("drm")
    val drm: DrmEntityResponse? = null,

    @field:SerializedName("ivi")
    val ivi: IviEntityResponse? = null,

    @field:SerializedName("urls")
    val urls: List<UrlEntityResponse?>? = null,

    @field:SerializedName("audio")
    val audio: List<AudioEntityResponse?>? = null,

    @field:SerializedName("subtitles")
    val subtitles: List<SubtitleEntityResponse?>? = null,

    @field:SerializedName("rewind")
    val rewind: Boolean? = null,

    @field:SerializedName("va")
    val va: VaEntityResponse? = null,

    @field:SerializedName("position")
    val position: Long? = null
)
