package com.dorvonor.playerIvi.player.model

import com.dorvonor.playerIvi.player.model.types.PlayerType
import com.dorvonor.playerIvi.player.model.types.SettingOption

interface IMediaItem {
    fun isFootball(type: PlayerType?): Boolean
    fun isVod(type: PlayerType?): Boolean
    fun isTv(type: PlayerType?): Boolean
    val title: String?
    val id: String
    val iviKey: String?
    val iviK1: String?
    val iviK2: String?
    val iviSession: String?
    val iviId: Int?
    val iviAppVer: Int?
    val iviUid: String?
    val isSubscribed: Boolean
    /**
     * In seconds. continueWatching multiplies it by 1000 and skips values of 0 or less.
     */
    val position: Long
    fun hasNext(): Boolean
    fun hasPrev(): Boolean
    /**
     * Receives player LangCodes, with nulls already removed by the adapter.
     */
    fun getAudioLanguages(audios: List<String?>): List<SettingOption>?
    fun getSubtitlesLanguages(subtitles: List<String?>): List<SettingOption>?
    fun hasSeries(): Boolean
    fun getButtonName(type: PlayerType?): ArrayList<String>?
    fun getButtonLabel(type: PlayerType?): ArrayList<String>?
    fun getAvailableSubtitleUrl(langCode: String?): String?
    val qualities: List<SettingOption>?
}
