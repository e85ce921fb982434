/*
 * A fixed series episode for the ivi tests. Its ivi id is 42 unless one is given, so a test can
 * pass 0 to get a player error. It has two qualities and a next episode but no previous one. Audio
 * and subtitle options are built from the language codes passed in, with an OFF entry placed
 * before the subtitles.
 */
package com.dorvonor.playerIvi

import com.dorvonor.playerIvi.player.model.IMediaItem
import com.dorvonor.playerIvi.player.model.types.Audio
import com.dorvonor.playerIvi.player.model.types.PlayerType
import com.dorvonor.playerIvi.player.model.types.Quality
import com.dorvonor.playerIvi.player.model.types.SettingOption
import com.dorvonor.playerIvi.player.model.types.Subtitle

/** A media item as the app hands it to the player: ivi keys, two qualities, a series with a next episode. */
class TestMediaItem(private val iviId: Int? = 42, private val position: Long = 0) : IMediaItem {
    override fun getIviId() = iviId
    override fun getPosition() = position
    override fun getTitle() = "Episode 1"
    override fun getId() = "7"
    override fun getIviKey() = "key"
    override fun getIviK1() = "k1"
    override fun getIviK2() = "k2"
    override fun getIviSession() = "session"
    override fun getIviAppVer(): Int? = 1
    override fun getIviUid() = "uid"
    override fun isSubscribed() = true
    override fun getQualities(): List<SettingOption> = listOf(Quality("Auto", "auto"), Quality("Low", "low"))
    override fun isFootball(type: PlayerType?) = type == PlayerType.FOOTBALL
    override fun isVod(type: PlayerType?) = type == PlayerType.VOD
    override fun isTv(type: PlayerType?) = type == PlayerType.TV
    override fun hasNext() = true
    override fun hasPrev() = false
    override fun hasSeries() = true
    /**
     * Each code becomes an option named "audio <code>", with the code as its type.
     */
    override fun getAudioLanguages(audios: List<String>) = audios.map { Audio("audio $it", it!!) }
    /**
     * For example, ["RU"] gives OFF, then RU.
     */
    override fun getSubtitlesLanguages(subtitles: List<String>): List<SettingOption> =
        listOf(Subtitle("Off", "OFF")) + subtitles.map { Subtitle("subtitles $it", it!!) }
    /**
     * "Series" is the name the fragment test sees on the channel button.
     */
    override fun getButtonName(type: PlayerType?) = arrayListOf("Series")
    override fun getButtonLabel(type: PlayerType?) = arrayListOf<String>()
    override fun getAvailableSubtitleUrl(langCode: String): String? = null
}
