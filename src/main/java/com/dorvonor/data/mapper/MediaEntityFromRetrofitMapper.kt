/*
 * Turns the remote media response into a MediaEntity, the domain description of a playable item
 * with its URLs, audio tracks, subtitles, DRM, ads and other settings. mapMediaResponse() reads
 * result.media and hands each nested part to its own sub-mapper, and audio and subtitles both use
 * mapMediaLanguageEntityResponse() for their language. Every sub-mapper accepts a null input and
 * still returns an object whose fields are all null, so nested objects exist even when the server
 * omitted them, except where the caller guards with let or a safe call. Each mapper is created
 * fresh per call and holds no state.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.remote.model.AdsEntityResponse
import com.dorvonor.data.datasource.remote.model.AudioEntityResponse
import com.dorvonor.data.datasource.remote.model.DrmEntityResponse
import com.dorvonor.data.datasource.remote.model.IviEntityResponse
import com.dorvonor.data.datasource.remote.model.MediaLanguageEntityResponse
import com.dorvonor.data.datasource.remote.model.MediaResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.SubtitleEntityResponse
import com.dorvonor.data.datasource.remote.model.UrlEntityResponse
import com.dorvonor.data.datasource.remote.model.VaEntityResponse
import com.dorvonor.domain.model.media.AdsEntity
import com.dorvonor.domain.model.media.AudioEntity
import com.dorvonor.domain.model.media.DrmEntity
import com.dorvonor.domain.model.media.IviEntity
import com.dorvonor.domain.model.media.MediaEntity
import com.dorvonor.domain.model.media.MediaLanguageEntity
import com.dorvonor.domain.model.media.SubtitleEntity
import com.dorvonor.domain.model.media.UrlEntity
import com.dorvonor.domain.model.media.VaEntity

class MediaEntityFromRetrofitMapper {
    fun mapMediaResponse(): DataMapper<RemoteResponse<MediaResponse>, MediaEntity> =
        object : DataMapper<RemoteResponse<MediaResponse>, MediaEntity> {
            // If result or media is null, id and rewind become null, ivi and the three lists
            // become null, ads, drm and va become objects with null fields, and position falls
            // back to 0L.
            override fun map(input: RemoteResponse<MediaResponse>): MediaEntity {
                // Ivi is built only when present, through let, so unlike ads, drm and va it stays
                // null when missing. Urls, audio and subtitles keep the server's order and are
                // null rather than empty when absent.
                return MediaEntity(
                    id = input.result?.media?.id,
                    ads = mapAdsEntityResponse().map(input.result?.media?.ads),
                    drm = mapDrmEntityResponse().map(input.result?.media?.drm),
                    ivi = input.result?.media?.ivi?.let { mapIviEntityResponse().map(it) },
                    urls = input.result?.media?.urls?.map { mapUrlEntityResponse().map(it) },
                    audio = input.result?.media?.audio?.map { mapAudioEntityResponse().map(it) },
                    subtitles = input.result?.media?.subtitles?.map { mapSubtitleEntityResponse().map(it) },
                    rewind = input.result?.media?.rewind,
                    va = mapVaEntityResponse().map(input.result?.media?.va),
                    position = input.result?.media?.position ?: 0L
                )
            }
        }

    /**
     * Always returns an AdsEntity; a null input gives one whose ads_url is null.
     */
    fun mapAdsEntityResponse(): DataMapper<AdsEntityResponse?, AdsEntity> =
        object : DataMapper<AdsEntityResponse?, AdsEntity> {
            override fun map(input: AdsEntityResponse?): AdsEntity =
                AdsEntity(ads_url = input?.adsUrl)
        }

    fun mapDrmEntityResponse(): DataMapper<DrmEntityResponse?, DrmEntity> =
        object : DataMapper<DrmEntityResponse?, DrmEntity> {
            // Token and type are copied unchanged, and both are null for a null input.
            override fun map(input: DrmEntityResponse?): DrmEntity =
                DrmEntity(token = input?.token, type = input?.type)
        }

    fun mapUrlEntityResponse(): DataMapper<UrlEntityResponse?, UrlEntity> =
        object : DataMapper<UrlEntityResponse?, UrlEntity> {
            // Address, audio, quality and type pass through unchanged; no URL parsing or checking
            // happens here.
            override fun map(input: UrlEntityResponse?): UrlEntity =
                UrlEntity(
                    address = input?.address,
                    audio = input?.audio,
                    quality = input?.quality,
                    type = input?.type
                )
        }

    /**
     * Lang is always a MediaLanguageEntity, even when the track has no language, because the
     * language mapper never returns null.
     */
    fun mapAudioEntityResponse(): DataMapper<AudioEntityResponse?, AudioEntity> =
        object : DataMapper<AudioEntityResponse?, AudioEntity> {
            override fun map(input: AudioEntityResponse?): AudioEntity =
                AudioEntity(
                    default = input?.default,
                    lang = mapMediaLanguageEntityResponse().map(input?.lang),
                    track = input?.track
                )
        }

    /**
     * Uses the same language mapper as audio, so subtitle and audio languages have the same shape.
     */
    fun mapSubtitleEntityResponse(): DataMapper<SubtitleEntityResponse?, SubtitleEntity> =
        object : DataMapper<SubtitleEntityResponse?, SubtitleEntity> {
            override fun map(input: SubtitleEntityResponse?): SubtitleEntity =
                SubtitleEntity(
                    id = input?.id,
                    lang = mapMediaLanguageEntityResponse().map(input?.lang),
                    url = input?.url
                )
        }

    /**
     * Never returns null itself; a null input gives an object with null alias, id and title.
     */
    fun mapMediaLanguageEntityResponse(): DataMapper<MediaLanguageEntityResponse?, MediaLanguageEntity> =
        object : DataMapper<MediaLanguageEntityResponse?, MediaLanguageEntity> {
            override fun map(input: MediaLanguageEntityResponse?): MediaLanguageEntity =
                MediaLanguageEntity(
                    alias = input?.alias,
                    id = input?.id,
                    title = input?.title
                )

        }

    fun mapVaEntityResponse(): DataMapper<VaEntityResponse?, VaEntity> =
        object : DataMapper<VaEntityResponse?, VaEntity> {
            // Host, interval, port and uniqid are copied without checks or defaults.
            override fun map(input: VaEntityResponse?): VaEntity = VaEntity(
                host = input?.host,
                interval = input?.interval,
                port = input?.port,
                uniqid = input?.uniqid
            )
        }

    /**
     * When called from mapMediaResponse() the input is already non-null, but the mapper still
     * accepts null and then returns an IviEntity with every field null.
     */
    fun mapIviEntityResponse(): DataMapper<IviEntityResponse?, IviEntity> =
        object : DataMapper<IviEntityResponse?, IviEntity> {
            override fun map(input: IviEntityResponse?): IviEntity =
                IviEntity(
                    id = input?.id,
                    session = input?.session,
                    iviuid = input?.iviuid,
                    app_version = input?.app_version,
                    key = input?.key,
                    k1 = input?.k1,
                    k2 = input?.k2
                )
        }
}
