/*
 * Holds the data for one playable item and exposes it through IMediaItem. Code in the same module
 * fills the internal fields directly, and the getters read them back. The getters turn nulls into
 * defaults with defIfNull, or with a fixed status for football. The item also builds the option
 * lists for the player settings and maps a language alias back to a track URL or index. Football
 * statuses become time limits in milliseconds. Each type check exists in two forms: one compares a
 * PlayerType that is passed in, and the other compares the stored playerType.
 */
package com.dorvonor.app.player.model

import com.dorvonor.domain.model.football.MatchStatusConstants
import com.dorvonor.domain.model.media.AudioEntity
import com.dorvonor.domain.model.media.SubtitleEntity
import com.dorvonor.domain.model.menu.LogoItemEntity
import com.dorvonor.domain.model.menu.SubsItemEntity
import com.dorvonor.player.common.defIfNull
import com.dorvonor.player.player.model.FootballTitle
import com.dorvonor.player.player.model.IMediaItem
import com.dorvonor.player.player.model.VaMedia
import com.dorvonor.player.player.model.types.Audio
import com.dorvonor.player.player.model.types.PlayerType
import com.dorvonor.player.player.model.types.Quality
import com.dorvonor.player.player.model.types.SettingOption
import com.dorvonor.player.player.model.types.Subtitle

class Video: IMediaItem {
    internal var id: String? = null

    /**
     * Defaults to VOD, so the no-argument isVod() is true until another type is assigned.
     */
    internal var playerType: PlayerType = PlayerType.VOD
    internal var timeShiftUrl: String? = null
    internal var title: String? = null
    internal var subTitle: String? = null
    internal var mediaUrl: String? = null
    internal var startTime: Long? = null
    internal var endTime: Long? = null
    internal var drmToken: String? = null
    internal var logo: LogoItemEntity? = null
    internal var timeShift: Long? = null
    internal var footballStatus: Int? = null
    internal var live: Boolean = false
    internal var position: Long  = 0
    internal var rewind: Boolean  = false
    internal var hasPrev: Boolean  = false
    internal var hasNext: Boolean  = false
    internal var va: VaMedia? = null
    internal var ukrUrl: String? = null
    internal var rusUrl: String? = null
    internal var engUrl: String? = null
    internal var footballTitle: FootballTitle? = null
    internal var hasParallelMatches: Boolean = false
    internal var hasSeries: Boolean = false
    internal var playbackLocked: Boolean = false
    internal var liveMarker: Boolean = false
    /**
     * Default text of the TV button that getButtonName returns.
     */
    internal var buttonText: String = "Каналы"
    internal var audioLanguages: List<AudioEntity>? = null
    internal var subtitles: List<SubtitleEntity>? = null
    internal var subs: SubsItemEntity? = null
    internal var buttonLabel: String = ""
    internal var adsUrl: String? = null
    internal var isSubscribed: Boolean = true

    override fun getId(): String? = id

    /**
     * The return type is non-null, so a missing title goes through defIfNull instead of being
     * passed on as null.
     */
    override fun getTitle(): String = title.defIfNull()

    override fun getSubTitle(): String = subTitle.defIfNull()

    override fun getFootballTitle(): FootballTitle? = footballTitle

    override fun getMediaUrl(): String? = mediaUrl

    override fun getStartTime(): Long? = startTime

    override fun setStartTime(startTime: Long?) { this.startTime = startTime }

    override fun getEndTime(): Long? = endTime

    override fun setEndTime(endTime: Long?) { this.endTime = endTime }

    override fun getTimeShiftUrl(): String? = timeShiftUrl

    override fun getTimeShift(): Long? = timeShift

    override fun getAdsUrl(): String? = adsUrl

    override fun getDrmToken(): String? = drmToken

    override fun isLive(): Boolean = live

    override fun hasLiveMarker(): Boolean = liveMarker

    override fun hasPrev(): Boolean = hasPrev

    override fun hasNext(): Boolean = hasNext

    override fun hasSeries(): Boolean = hasSeries

    override fun isSubscribed(): Boolean = isSubscribed

    override fun hasParallelMatches(): Boolean = hasParallelMatches

    override fun hasRewind(): Boolean = rewind

    override fun isPlaybackLocked(): Boolean = playbackLocked

    /**
     * Both logo getters return null while logo is unset.
     */
    override fun getLogo(): String? = logo?.image

    override fun getLogoBackground(): String? = logo?.bgcolor

    override fun getSubsTitle(): String? = subs?.title

    // Offer price takes precedence over the subscription's own price
    override fun getSubsPrice(): String? = subs?.offer?.price ?: subs?.price

    // 31 is used when no football status is set
    override fun getFootballStatus(): Int = footballStatus ?: 31

    /**
     * Uses the type passed in, not the stored playerType. TV gives buttonText, VOD gives the fixed
     * series label, and FOOTBALL or any other type gives an empty list. A type cannot be both TV
     * and VOD, so the list never holds more than one name.
     */
    override fun getButtonName(type: PlayerType): ArrayList<String> {
        val list = ArrayList<String>()
        if (isTv(type)) {
            list.add(buttonText)
        }
        if (isVod(type)) {
            list.add("Серии")
        }
        return list
    }

    /**
     * Only TV gets an entry, and the entry is added even when buttonLabel is still the empty
     * default.
     */
    override fun getButtonLabel(type: PlayerType): ArrayList<String> {
        val list = ArrayList<String>()
        if (isTv(type)) {
            list.add(buttonLabel)
        }
        return list
    }

    /**
     * Builds a new list on every call with the same four options, with the automatic option first.
     */
    override fun getQualities(): List<SettingOption> {
        val list = ArrayList<SettingOption>()
        list.add(Quality("Авто", "auto"))
        list.add(Quality("Высокое", "high"))
        list.add(Quality("Среднее", "med"))
        list.add(Quality("Низкое", "low"))
        return list
    }

    /**
     * The "off" entry always comes first and is the selected one. Each subtitle entity follows
     * with selected set to false, so the subtitle at index i of subtitles sits at index i + 1
     * here. With null subtitles, only "off" is returned.
     */
    override fun getSubtitlesLanguages(): List<SettingOption> {
        val list = ArrayList<SettingOption>()
        list.add(Subtitle("Выкл.", "off", true))
        subtitles?.forEach { entity ->
            list.add(Subtitle(entity.lang?.title.defIfNull(), entity.lang?.alias.defIfNull(), false))
        }
        return list
    }

    // The first audio track is marked as the selected one
    override fun getAudioLanguages(): List<SettingOption> {
        val list = ArrayList<SettingOption>()
        // Tracks keep their source order. A null audioLanguages gives an empty list.
        audioLanguages?.forEachIndexed { index, entity ->
            list.add(
                Audio(
                    entity.lang?.title.defIfNull(),
                    entity.lang?.alias.defIfNull(),
                    entity.url.defIfNull(),
                    index == 0
                )
            )
        }
        return list
    }

    /**
     * Returns the URL of the first track whose alias equals audioCode. It returns null when
     * nothing matches or audioLanguages is null. A track without lang never matches, because its
     * alias is null.
     */
    override fun getAudioLanguage(audioCode: String): String? {
        audioLanguages?.forEach { entity ->
            if (entity.lang?.alias == audioCode) {
                return entity.url
            }
        }
        return null
    }

    /**
     * Falls back to 0 when no track matches, which cannot be told apart from a match on the first
     * track, the one getAudioLanguages marks as selected.
     */
    override fun getAudioLanguagePosition(audioCode: String): Int {
        audioLanguages?.forEachIndexed { index, entity ->
            if (entity.lang?.alias == audioCode) {
                return index
            }
        }
        return 0
    }

    /**
     * Runs the same alias search as getAudioLanguage, but over subtitles. The first match wins,
     * and no match gives null.
     */
    override fun getSubsLanguage(audioCode: String): String? {
        subtitles?.forEach { entity ->
            if (entity.lang?.alias == audioCode) {
                return entity.url
            }
        }
        return null
    }

    /**
     * Gives the index within subtitles, not within getSubtitlesLanguages, and returns 0 when
     * nothing matches.
     */
    override fun getSubsLanguagePosition(audioCode: String): Int {
        subtitles?.forEachIndexed { index, entity ->
            if (entity.lang?.alias == audioCode) {
                return index
            }
        }
        return 0
    }

    override fun isTv(type: PlayerType): Boolean = type == PlayerType.TV

    override fun isVod(type: PlayerType): Boolean = type == PlayerType.VOD

    override fun isFootball(type: PlayerType?): Boolean = type == PlayerType.FOOTBALL

    override fun isTv(): Boolean = playerType == PlayerType.TV

    override fun isVod(): Boolean = playerType == PlayerType.VOD

    override fun isFootball(): Boolean = playerType == PlayerType.FOOTBALL

    // Statuses 125, 127 and 128 mean extra time: 120 minutes instead of 90
    override fun getFootballMatchDuration(): Long {
        // For example, FIRST_EXTRA_TIME gives 7200000 ms (120 min), while FIRST_HALF gives 5400000
        // ms (90 min).
        val status = getFootballStatus()
        return if (status != MatchStatusConstants.EXTRA_TIME_HALFTIME && status != MatchStatusConstants.FIRST_EXTRA_TIME && status != MatchStatusConstants.SECOND_EXTRA_TIME) 5400000L else 7200000L
    }

    // Upper bound of the playback time for the current match period, in milliseconds
    override fun getFootballMatchMaxTime(): Long {
        // For example, FIRST_HALF caps playback at 2700000 ms (45 min) and SECOND_HALF at 5400000
        // ms (90 min). All three extra-time statuses are matched above the else branch, so any
        // status that reaches it gets 5400000 from getFootballMatchDuration.
        return when (getFootballStatus()) {
            MatchStatusConstants.FIRST_HALF, MatchStatusConstants.HALFTIME -> 2700000L
            MatchStatusConstants.SECOND_HALF, MatchStatusConstants.AWAITING_EXTRA_TIME -> 5400000L
            MatchStatusConstants.EXTRA_TIME_HALFTIME, MatchStatusConstants.FIRST_EXTRA_TIME -> 6300000L
            MatchStatusConstants.SECOND_EXTRA_TIME -> 7200000L
            else -> getFootballMatchDuration()
        }
    }

    /**
     * Has no setter here, so the value changes only through the internal field.
     */
    override fun getPosition(): Long = position
}
