/*
 * Builds the player's Video or VideoIvi model from a MediaEntity plus the caller's screen state.
 * The base map fills the shared fields and marks the result VOD. mapTv and mapFootball call map
 * first and then overwrite the player type and add their timing fields, so anything they set after
 * that call replaces what map wrote. mapIvi builds a VideoIvi on its own, reusing only the same
 * card-type series rule and the same VaMedia construction.
 */
package com.dorvonor.app.player.mapper

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.player.model.Video
import com.dorvonor.app.player.model.VideoIvi
import com.dorvonor.app.view.card.type.CardAllType
import com.dorvonor.domain.model.media.MediaEntity
import com.dorvonor.domain.model.menu.LogoItemEntity
import com.dorvonor.domain.model.menu.SubsItemEntity
import com.dorvonor.player.player.model.FootballTitle
import com.dorvonor.player.player.model.VaMedia
import com.dorvonor.player.player.model.types.PlayerType

class VideoMapper {

    fun map(
        title: String?,
        hasPrev: Boolean = false,
        hasNext: Boolean = false,
        type: Int,
        mediaEntity: MediaEntity,
        hasSeries: Boolean = false,
        subTitle: String? = null,
        isSubscribed: Boolean = true,
        logo: LogoItemEntity? = null,
        subs: SubsItemEntity? = null,
        rewind: Boolean = true,
        position: Long = 0L
    ): Video {
        return Video().apply {
            id = mediaEntity.id.defIfNull()
            mediaUrl = mediaEntity.defaultUrl
            // Series navigation is on when the caller asks for it or when the card type is one of
            // six header, series, channel or show types. For example, a SHOW card gives true even
            // when hasSeries is passed as false.
            this.hasSeries =
                hasSeries || (
                        type == CardAllType.HEADER_SERIES.id ||
                                type == CardAllType.HEADER_SEASON.id ||
                                type == CardAllType.SERIES_ITEM.id ||
                                type == CardAllType.TV_CHANNEL.id ||
                                type == CardAllType.SHOW.id ||
                                type == CardAllType.SHOW_ITEM.id
                        )
            this.hasPrev = hasPrev
            this.hasNext = hasNext
            this.title = title
            this.subTitle = subTitle
            audioLanguages = mediaEntity.audioForPlayer
            subtitles = mediaEntity.subtitles
            this.rewind = rewind
            this.isSubscribed = isSubscribed
            this.logo = logo
            this.subs = subs
            // A VaMedia is always created, even when mediaEntity.va is null; in that case all four
            // of its arguments are null.
            va = VaMedia(
                mediaEntity.va?.host,
                mediaEntity.va?.interval,
                mediaEntity.va?.port,
                mediaEntity.va?.uniqid
            )
            // VOD is only the starting value; mapTv and mapFootball replace it after calling map.
            playerType = PlayerType.VOD
            this.position = position
        }
    }

    fun mapTv(
        title: String?,
        hasPrev: Boolean = false,
        hasNext: Boolean = false,
        type: Int,
        mediaEntity: MediaEntity,
        hasSeries: Boolean = false,
        liveMarker: Boolean = false,
        startTime: Long = 0,
        endTime: Long = 0,
        subTitle: String? = null,
        isSubscribed: Boolean = true,
        logo: LogoItemEntity? = null,
        subs: SubsItemEntity? = null,
        rewind: Boolean = false
    ): Video {
        // Arguments are positional, so they must keep map's parameter order. rewind defaults to
        // false here rather than true, and position is not passed, so it stays at map's 0L.
        val video = this.map(
            title, hasPrev, hasNext, type, mediaEntity, hasSeries,
            subTitle, isSubscribed, logo, subs, rewind
        )
        video.liveMarker = liveMarker
        video.startTime = startTime
        video.endTime = endTime
        // Overrides the VOD type that map set.
        video.playerType = PlayerType.TV
        return video
    }

    fun mapFootball(
        hasPrev: Boolean = false,
        hasNext: Boolean = false,
        type: Int,
        mediaEntity: MediaEntity,
        hasSeries: Boolean = false,
        footballTitle: FootballTitle? = null,
        live: Boolean = false,
        liveMarker: Boolean = false,
        startTime: Long = 0,
        endTime: Long = 0,
        subTitle: String? = null,
        playbackLocked: Boolean = false,
        isSubscribed: Boolean = true,
        subs: SubsItemEntity? = null,
        footballStatus: Int? = null
    ): Video {
        // Title is null because football passes footballTitle instead. logo is skipped, so subs
        // must be named, and rewind keeps map's default of true.
        val video = this.map(null, hasPrev, hasNext, type, mediaEntity, hasSeries, subTitle, isSubscribed, subs = subs)
        video.footballTitle = footballTitle
        video.live = live
        video.liveMarker = liveMarker
        video.startTime = startTime
        video.endTime = endTime
        video.playbackLocked = playbackLocked
        video.playerType = PlayerType.FOOTBALL
        // Only live matches change the status or rewind. A live match with footballStatus 2 stores
        // 2 and keeps rewind true. A live match with no status turns rewind off. A match that is
        // not live ignores footballStatus entirely.
        if (live) {
            if (footballStatus != null)
                video.footballStatus = footballStatus
            else
                video.rewind = false
        }
        return video
    }

    /**
     * Unlike map, this takes no hasSeries flag and assigns no player type, media URL or subtitles.
     * position has no default, so every caller must supply it.
     */
    fun mapIvi(
        title: String?,
        hasPrev: Boolean = false,
        hasNext: Boolean = false,
        type: Int,
        mediaEntity: MediaEntity,
        position: Long
    ): VideoIvi {
        return VideoIvi().apply {
            id = mediaEntity.id.defIfNull()
            // Each ivi field goes through defIfNull, so an entity with no ivi block reaches the
            // same defIfNull call as one with a single missing field.
            iviId = mediaEntity.ivi?.id.defIfNull()
            uid = mediaEntity.ivi?.iviuid.defIfNull()
            session = mediaEntity.ivi?.session.defIfNull()
            appVer = mediaEntity.ivi?.app_version.defIfNull()
            key = mediaEntity.ivi?.key.defIfNull()
            k1 = mediaEntity.ivi?.k1.defIfNull()
            k2 = mediaEntity.ivi?.k2.defIfNull()
            // Uses the same six card types as map, but the caller cannot override the result.
            hasSeries = (
                    type == CardAllType.HEADER_SERIES.id ||
                            type == CardAllType.HEADER_SEASON.id ||
                            type == CardAllType.SERIES_ITEM.id ||
                            type == CardAllType.TV_CHANNEL.id ||
                            type == CardAllType.SHOW.id ||
                            type == CardAllType.SHOW_ITEM.id)
            this.hasPrev = hasPrev
            this.hasNext = hasNext
            this.title = title
            va = VaMedia(
                mediaEntity.va?.host,
                mediaEntity.va?.interval,
                mediaEntity.va?.port,
                mediaEntity.va?.uniqid
            )
            this.position = position
        }
    }
}
