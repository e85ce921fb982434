package com.dorvonor.player.player.model

import com.dorvonor.player.player.model.types.PlayerType
import com.dorvonor.player.player.model.types.SettingOption
import java.util.ArrayList

interface IMediaItem {
    val id: String?
    val mediaUrl: String
    val drmToken: String
    /**
     * Nullable, unlike mediaUrl, so an item can have no time-shift source.
     */
    val timeShiftUrl: String?

    val isFootball: Boolean
    val footballStatus: Int
    val footballTitle: FootballTitle
    val footballMatchMaxTime: Long
    val footballMatchDuration: Long

    val logo: String?
    val logoBackground: String?
    val title: String
    val subTitle: String
    val isLive: Boolean
    val isVod: Boolean
    val isTv: Boolean
    val timeShift: Long?
    val isSubscribed: Boolean
    val adsUrl: String?
    val position: Long

    val isPlaybackLocked: Boolean

    val subsPrice: String?
    val subsTitle: String?

    var startTime: Long?
    var endTime: Long?

    val subtitlesLanguages: List<SettingOption>
    val audioLanguages: List<SettingOption>
    val qualities: List<SettingOption>

    /**
     * Both return mutable lists whose entries may be null.
     */
    fun getButtonName(type: PlayerType): ArrayList<String?>
    fun getButtonLabel(type: PlayerType): ArrayList<String?>

    /**
     * Unlike the same-named properties, these take a PlayerType argument.
     */
    fun isFootball(type: PlayerType): Boolean
    fun isVod(type: PlayerType): Boolean
    fun isTv(type: PlayerType): Boolean

    fun hasSeries(): Boolean
    fun hasRewind(): Boolean
    fun hasNext(): Boolean
    fun hasPrev(): Boolean
    fun hasLiveMarker(): Boolean
    fun hasParallelMatches(): Boolean

    fun getAudioLanguagePosition(audioCode: String): Int
    fun getAudioLanguage(audioCode: String): String?

    fun getSubsLanguagePosition(audioCode: String): Int
    fun getSubsLanguage(audioCode: String): String?
}
