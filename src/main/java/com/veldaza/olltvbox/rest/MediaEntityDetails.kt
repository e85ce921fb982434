/*
 * Gson model returned by MediaService for one media id, carrying the media URL, subtitles, audio
 * languages, URL matrix and time bounds.
 */
package com.veldaza.olltvbox.rest

import com.google.gson.annotations.SerializedName

class MediaEntityDetails {
    @SerializedName("media_url")
    var mediaURL: String? = null
    @SerializedName("subtitle_url")
    var subtitles: SubtitleEntity? = null
    @SerializedName("audio_languages")
    var audioLanguages: ArrayList<String>? = null
    /**
     * Each string key maps to a LangsUrlEntity holding that key's URL variants.
     */
    @SerializedName("url_matrix")
    var urlMatrix: HashMap<String, LangsUrlEntity>? = null
    @SerializedName("ivi_id")
    var iviId: String? = null
    /**
     * The start and end times stay as raw strings and are not parsed here.
     */
    @SerializedName("start_time")
    var startTime: String? = null
    @SerializedName("end_time")
    var endTime: String? = null
}
