/*
 * Holds the metadata and settings for one playable item and exposes them through IMediaItem. Code
 * in the same module fills the internal mutable fields after construction, and each getter returns
 * the matching field unchanged. Beyond those getters, the class builds UI option lists. Button
 * names and labels depend on the PlayerType passed in. Subtitle and audio options come from
 * scanning a caller-supplied list of language codes. Quality options are a fixed list that is
 * rebuilt on every call.
 */
package com.dorvonor.app.player.model

import com.dorvonor.player.player.model.VaMedia
import com.dorvonor.playerIvi.common.empty
import com.dorvonor.playerIvi.player.model.IMediaItem
import com.dorvonor.playerIvi.player.model.types.Audio
import com.dorvonor.playerIvi.player.model.types.PlayerType
import com.dorvonor.playerIvi.player.model.types.Quality
import com.dorvonor.playerIvi.player.model.types.SettingOption
import com.dorvonor.playerIvi.player.model.types.Subtitle

class VideoIvi : IMediaItem {
    /**
     * Nothing here validates the fields, so any value written by the module is passed through as
     * is. Every nullable field stays null until something sets it.
     */
    internal var position: Long = 0
    internal var id: String? = null
    internal var va: VaMedia? = null
    internal var title: String? = null
    internal var iviId: Int? = null
    internal var uid: String? = null
    internal var session: String? = null
    internal var appVer: Int? = null
    internal var key: String? = null
    internal var k1: String? = null
    internal var k2: String? = null
    internal var live = false
    internal var hasPrev = false
    internal var hasNext = false
    override fun getPosition(): Long = position

    override fun getId(): String? = id

    override fun getTitle(): String? = title

    override fun getIviId(): Int? = iviId

    override fun getIviUid(): String? = uid

    override fun getIviSession(): String? = session

    override fun getIviAppVer(): Int? = appVer

    override fun getIviKey(): String? = key

    override fun getIviK1(): String? = k1

    override fun getIviK2(): String? = k2

    override fun hasPrev(): Boolean = hasPrev

    override fun hasNext(): Boolean = hasNext

    override fun hasSeries(): Boolean = hasSeries
    /**
     * The type can equal only one PlayerType constant, so the list holds at most one entry. TV
     * adds buttonText, VOD adds the fixed series label, and FOOTBALL or any other type returns an
     * empty list.
     */
    override fun getButtonName(type: PlayerType): ArrayList<String> {
        val options = ArrayList<String>()
        if (isTv(type)) options.add(buttonText)
        if (isVod(type)) options.add("Серии")
        return options
    }

    /**
     * Only TV yields an entry here, and it is the current buttonLabel. Every other type gets an
     * empty list.
     */
    override fun getButtonLabel(type: PlayerType): ArrayList<String> {
        val options = ArrayList<String>()
        if (isTv(type)) options.add(buttonLabel)
        return options
    }

    internal var engUrl: String? = null
    internal var rusUrl: String? = null
    internal var ukrUrl: String? = null

    /**
     * The match is exact and case-sensitive. For example, "en" or "OFF" falls through to empty()
     * instead of returning engUrl or null.
     */
    override fun getAvailableSubtitleUrl(langCode: String): String? = when (langCode) {
        "EN" -> engUrl
        "RU" -> rusUrl
        "UK" -> ukrUrl
        else -> empty()
    }

    internal var audioLanguages = ArrayList<String>()
    /**
     * This defaults to true, so hasSeries() reports true until module code sets it to false.
     */
    internal var hasSeries: Boolean = true

    override fun isSubscribed(): Boolean = true

    override fun getQualities(): MutableList<SettingOption> {
        val qualities = mutableListOf<SettingOption>()
        qualities.add(Quality("Авто", "auto"))
        qualities.add(Quality("Высокое", "high"))
        qualities.add(Quality("Среднее", "med"))
        qualities.add(Quality("Низкое", "low"))
        return qualities
    }

    /**
     * The "OFF" option is always first. After it, each recognised code adds one entry in input
     * order. Duplicates are not removed and unknown codes are skipped. For example,
     * ["RU","EN","XX","RU"] gives OFF, Русские, English, Русские.
     */
    override fun getSubtitlesLanguages(subtitles: MutableList<String>): MutableList<SettingOption> {
        val subtitlesLang = mutableListOf<SettingOption>()
        subtitlesLang.add(Subtitle("Выкл.", "OFF"))

        for (s in subtitles.indices) {
            if (hasEng(subtitles, s)) subtitlesLang.add(Subtitle("English", "EN"))
            if (hasRus(subtitles, s)) subtitlesLang.add(Subtitle("Русские", "RU"))
            if (hasUkr(subtitles, s)) subtitlesLang.add(Subtitle("Українські", "UK"))
        }

        return subtitlesLang
    }

    /**
     * Unlike the subtitle list, this has no "OFF" entry. An empty or unrecognised input therefore
     * returns an empty list, and repeated codes produce repeated options.
     */
    override fun getAudioLanguages(audios: MutableList<String>): MutableList<SettingOption> {
        val audioLangOptions = mutableListOf<SettingOption>()
        for (i in audios.indices) {
            if (hasEng(audios, i)) audioLangOptions.add(Audio("English", "EN"))
            if (hasRus(audios, i)) audioLangOptions.add(Audio("Русская", "RU"))
            if (hasUkr(audios, i)) audioLangOptions.add(Audio("Українська", "UK"))
        }
        return audioLangOptions
    }

    /**
     * The index must be in range for the list. Callers only pass values from indices.
     */
    private fun hasEng(alias: MutableList<String>, index: Int): Boolean = alias[index] == "EN"

    private fun hasRus(alias: MutableList<String>, index: Int): Boolean = alias[index] == "RU"

    private fun hasUkr(alias: MutableList<String>, index: Int): Boolean = alias[index] == "UK"

    private fun hasEng(): Boolean = !engUrl.isNullOrEmpty()

    private fun hasRus(): Boolean = !rusUrl.isNullOrEmpty()

    private fun hasUkr(): Boolean = !ukrUrl.isNullOrEmpty()

    internal var buttonLabel = ""
    /**
     * This is the text getButtonName adds for TV. Module code can replace it.
     */
    internal var buttonText = "Каналы"
    override fun isTv(type: PlayerType): Boolean = type == PlayerType.TV

    override fun isVod(type: PlayerType): Boolean = type == PlayerType.VOD

    override fun isFootball(type: PlayerType): Boolean = type == PlayerType.FOOTBALL
}
