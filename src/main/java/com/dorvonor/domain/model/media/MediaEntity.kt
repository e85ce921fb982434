/*
 * Holds one playable media item and derives stream addresses from its url list by type, quality
 * and language, searching again on each read.
 */
package com.dorvonor.domain.model.media

data class MediaEntity(
    val id: String? = null,
    val ads: AdsEntity? = null,
    val drm: DrmEntity? = null,
    val ivi: IviEntity? = null,
    val urls: List<UrlEntity>? = null,
    val audio: List<AudioEntity>? = null,
    val subtitles: List<SubtitleEntity>? = null,
    val rewind: Boolean? = null,
    val va: VaEntity? = null,
    val position: Long = 0
) {

    /**
     * Prefers the first hls auto entry, or else the last auto entry that has an address.
     */
    val defaultUrl: String?
        get() = urls?.find { it.type == "hls" && it.quality == "auto" && !it.address.isNullOrEmpty() }?.address
            ?: urls?.asReversed()?.find { it.quality == "auto" && !it.address.isNullOrEmpty() }?.address

    private fun getUrlForLang(track: Int?): String? {
        return urls?.find { it.language == track && it.quality == "auto" && !it.address.isNullOrEmpty() }?.address
    }

    val audioForPlayer: List<AudioEntity>?
        get() {

            val defaultUrl = defaultUrl
            // Each read writes url into the listed audio objects in place; tracks without a
            // matching auto url get defaultUrl, which may be null.
            audio?.forEach { it.url = getUrlForLang((it.track)) ?: defaultUrl }
            return audio
        }

    val timeShiftUrl: String?
        get() {
            // Without an auto timeshift entry, any timeshift entry with an address is used.
            return urls?.find { it.type == "timeshift" && it.quality == "auto" && !it.address.isNullOrEmpty() }?.address
                ?: urls?.find { it.type == "timeshift" && !it.address.isNullOrEmpty() }?.address
        }
}
