/*
 * Wraps one IviPlayer behind IPlayerAdapter and keeps it together with the current media item, a
 * saved start position and the chosen audio, quality and subtitle settings. initialize builds the
 * player, prepare starts an item, and playback calls and queries go straight to the player,
 * returning -1, false or null when there is none. switchSettings pushes a MediaSettings choice
 * into the player's localizations, qualities and timed texts, then runs the callback given to
 * initialize. release drops the player and item, so a later initialize can build a new player.
 */
package com.dorvonor.playerIvi.player.adapter

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.dorvonor.playerIvi.player.model.IMediaItem
import com.dorvonor.playerIvi.player.model.MediaSettings
import com.dorvonor.playerIvi.player.model.types.SettingOption
import ru.valvonex.sdk.player.IviPlayer
import ru.valvonex.sdk.player.IviPlayerFactory
import ru.valvonex.sdk.player.IviPlayerListener
import ru.valvonex.sdk.player.IviPlayerTimedText
import timber.log.Timber

class PlayerAdapter(private val context: Context) : IPlayerAdapter {
    /**
     * Callback stored by initialize and run at the end of every switchSettings call; it does
     * nothing until initialize has set it.
     */
    private var switchSettings: () -> Unit = {}

    override var subsEnabled: Boolean = false
    override var videoSettings: MediaSettings = MediaSettings()

    /**
     * Audio is applied before quality because the quality list is read from whichever localization
     * the audio step has just made current.
     */
    override fun switchSettings(settings: MediaSettings) {
        videoSettings.currentAudio = settings.currentAudio
        player?.localizations?.forEach {
            if (it.LangCode == settings.currentAudio.type) {
                it?.let { localization -> player?.currentLocalization = localization }
            }
        }

        videoSettings.currentQuality = settings.currentQuality
        // Falls back to 0 when there is no player, localization or quality list, so the quality
        // step is skipped.
        val qualityCount: Int =
            if (player == null || player?.currentLocalization == null || player?.currentLocalization!!.Qualities == null) 0 else player?.currentLocalization!!.Qualities.size

        // With a single quality there is nothing to choose. With 5 qualities, "med" picks index
        // (5-1)/2 = 2 and "low" picks the last one, index 4.
        if (qualityCount > 1) {
            when (settings.currentQuality.type) {
                "auto" -> player?.currentQuality = player?.currentLocalization!!.Qualities[0]
                "high" -> player?.currentQuality =
                    player?.currentLocalization!!.Qualities[qualityCount / qualityCount]

                "med" -> player?.currentQuality =
                    player?.currentLocalization!!.Qualities[(qualityCount - 1) / 2]

                "low" -> player?.currentQuality =
                    player?.currentLocalization!!.Qualities[qualityCount - 1]
            }
        }

        videoSettings.currentSubtitle = settings.currentSubtitle
        if (videoSettings.currentSubtitle.type == "OFF") {
            // The player is only set to NONE when a timed text is currently selected.
            if (player?.currentTimedText != null)
                player?.currentTimedText = IviPlayerTimedText.NONE
            subsEnabled = false
        } else {
            player?.timedTexts?.forEach {
                if (it.LangCode == settings.currentSubtitle.type) {
                    it?.let { timedText -> player?.currentTimedText = timedText }
                    Timber.d("player?.timedTexts : $it")
                }
            }
            subsEnabled = true
        }

        switchSettings()
    }

    private var mediaItem: IMediaItem? = null
    private var player: IviPlayer? = null
    private var position: Long? = null

    override fun initialize(
        context: Context?,
        playerView: FrameLayout,
        eventListener: IviPlayerListener,
        switchSettings: () -> Unit
    ) {
        // Only the first call builds a player and stores the callback; later calls do nothing
        // until release has cleared the player.
        if (player == null) {
            player = IviPlayerFactory.getPlayer(
                context as? Activity,
                playerView,
                null,
                false,
                eventListener
            )
            this.switchSettings = switchSettings
        }
    }

    override fun prepare(mediaItem: IMediaItem?) {
        Timber.d("prepare: $mediaItem")
        this.mediaItem = mediaItem
        // Playback only starts when iviAppVer is present and non-zero. Otherwise the item is only
        // recorded, and hasMediaItem still reports true.
        if (mediaItem?.iviAppVer != null) {
            if (mediaItem.iviAppVer != 0) {
                position = mediaItem.position
                player?.start(
                    mediaItem.iviAppVer ?: 0,
                    mediaItem.iviKey,
                    mediaItem.iviK1,
                    mediaItem.iviK2,
                    mediaItem.iviSession,
                    mediaItem.iviId ?: 0,
                    false
                )
            }
        }
    }

    override fun continueWatching() {
        position?.let {
            if (it > 0L) {
                // The saved position is multiplied by 1000 after toInt, so a stored 90 seeks to
                // 90000.
                seekTo(it.toInt() * 1000)
            }
        }
    }

    override fun play() {
        player?.resume()
    }

    override fun pause() {
        player?.pause()
    }

    override fun release() {
        Timber.d("releasePlayer")
        player?.release()
        player = null
        mediaItem = null
    }

    override fun seekTo(position: Int) {
        player?.seekTo(position)
    }

    override fun getPlayer(): IviPlayer? {
        return player
    }
    override fun getDuration(): Int {
        return player?.duration ?: -1
    }

    override fun getCurrentProgress(): Int {
        return player?.currentPosition ?: -1
    }

    override fun isPlaying(): Boolean {
        return player?.state == IviPlayer.State.PLAYING
    }

    override fun hasMediaItem(): Boolean {
        return mediaItem != null
    }

    override fun getMediaSettings(): MediaSettings {
        return videoSettings
    }

    override fun getQualities(): List<SettingOption>? {
        return mediaItem?.qualities
    }

    // Mapping iVi library data types to own ones
    override fun getSubtitles(): List<SettingOption>? {
        val timedTexts = arrayListOf<String>()
        // Only non-null language codes are collected. The result is null when no media item is
        // set.
        player?.timedTexts?.forEach {
            if (it.LangCode != null) {
                timedTexts.add(it.LangCode)
            }
        }
        return mediaItem?.getSubtitlesLanguages(timedTexts)
    }

    override fun getAudios(): List<SettingOption>? {
        val localizations = arrayListOf<String>()
        // Non-null localization codes are handed to the media item, which builds the audio
        // options. The result is null without a media item.
        player?.localizations?.forEach {
            if (it.LangCode != null) {
                localizations.add(it.LangCode)
            }
        }
        return mediaItem?.getAudioLanguages(localizations)
    }
}
