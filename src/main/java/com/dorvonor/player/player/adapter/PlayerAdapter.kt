/*
 * Wraps a SimpleExoPlayer behind IPlayerAdapter. prepare builds a fresh player for each media
 * item, with IMA ad loading, side-loaded subtitles and its own track selector, attaches it to the
 * stored PlayerView and a new PlayerEventProvider, then seeks and starts playback. The progress
 * and duration getters branch on hasLiveMarker: live items derive times from the wall clock, the
 * item's start, end and shift times and a Handler-driven paused-seconds counter, while other items
 * read the player. Saved MediaSettings are pushed to the track selector on the first tracks change
 * of each player and on every switchSettings call. initialize must run before prepare for the view
 * to be attached; release drops the player and listeners.
 */
package com.dorvonor.player.player.adapter

import android.content.Context
import android.net.Uri
import android.os.Handler
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.dorvonor.player.common.toMillis
import com.dorvonor.player.player.adapter.event.IPlayerEventListener
import com.dorvonor.player.player.adapter.event.PlayerEventProvider
import com.dorvonor.player.player.model.IMediaItem
import com.dorvonor.player.player.model.MediaSettings
import com.dorvonor.player.player.model.types.SettingOption
import timber.log.Timber

class PlayerAdapter(private val context: Context) : IPlayerAdapter {
    private var playerView: PlayerView? = null
    private var videoSettings: MediaSettings = MediaSettings()
    private var player: SimpleExoPlayer? = null
    private var eventProvider: PlayerEventProvider? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var textOutput: TextOutput? = null
    private val bandwidthMeter = DefaultBandwidthMeter()
    /**
     * Cleared by prepare and set by the first onTracksChanged, so that listener applies
     * mediaSettings to each new player once.
     */
    private var isTrackSelected = false
    private var adsLoader: ImaAdsLoader? = null
    /**
     * Built without an explicit Looper, so the pause counter runs on the looper of the thread that
     * constructs the adapter.
     */
    private var pauseHandler = Handler()
    /**
     * Seconds counted while a live item is not playing; reset to 0 by each prepare and subtracted
     * from live currentProgress after toMillis.
     */
    private var pauseTime = 0L

    var mediaItem: IMediaItem? = null

    /**
     * The view is stored only while no player exists; once prepare has built one, later calls are
     * ignored.
     */
    override fun initialize(playerView: PlayerView) {
        if (player == null) {
            this.playerView = playerView
        }
    }

    /**
     * When the output changes, the previous one is removed from the current player and the new one
     * added. With no player, the output is only stored.
     */
    override fun setTextOutput(textOutput: TextOutput) {
        if (this.textOutput != textOutput) {
            this.textOutput?.let {
                player?.removeTextOutput(it)
            }
            player?.addTextOutput(textOutput)
        }
        this.textOutput = textOutput
    }

    /**
     * Returns without changes for a null item. If neither timeShiftUrl nor mediaUrl is set, it
     * also returns, but only after storing the item as mediaItem. Otherwise the old player is
     * stopped and released and a new one is built, so nothing from the previous player, such as
     * its listeners or selection overrides, carries over.
     */
    override fun prepare(item: IMediaItem?, eventListener: IPlayerEventListener?) {
        Timber.d("prepare: $item")
        item ?: return

        // Must be assigned before createSubtitles, which reads the subtitle languages from this
        // field rather than from the parameter.
        mediaItem = item

        // A time-shift URL, when present, takes precedence over the plain media URL.
        val mediaURL = item.timeShiftUrl ?: item.mediaUrl
        if (mediaURL != null) {
            Timber.d("mediaURL: $mediaURL")
            player?.stop()
            player?.release()

            val uri = Uri.parse(mediaURL)
            val adaptiveMimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri))
            val subtitles = createSubtitles()
            val mediaSource = createMediaItem(uri, adaptiveMimeType, subtitles)
            if(mediaSource.isEmpty()) return

            val dataSourceFactory = DataSourceUtil.getDataSourceFactory(context)
            // The ads loader provider and ad view are handed to the factory; the loader is built
            // lazily by createAdsLoader.
            val mediaSourceFactory: MediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
                .setAdsLoaderProvider { createAdsLoader() }
                .setAdViewProvider(playerView)

            val renderersFactory = DefaultRenderersFactory(context.applicationContext)
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)

            // A new selector for each player; switchSettings reads its mapped track info, so
            // settings can only be applied once this player has reported tracks.
            trackSelector = DefaultTrackSelector(context)
            isTrackSelected = false
            val trackSelectorParameters = DefaultTrackSelector.ParametersBuilder(context).build()
            trackSelector?.parameters = trackSelectorParameters

            player = SimpleExoPlayer.Builder(context, renderersFactory)
                .setMediaSourceFactory(mediaSourceFactory)
                .setTrackSelector(trackSelector!!)
                .build()

            // The provider gets the new player, view and listener and starts progress updates;
            // release later clears these references.
            eventProvider = PlayerEventProvider(this).apply {
                player = this@PlayerAdapter.player
                playerView = this@PlayerAdapter.playerView
                listener = eventListener
                enableProgressUpdates(true)
            }

            player?.addListener(object : Player.EventListener {
                override fun onTracksChanged(
                    trackGroups: TrackGroupArray,
                    trackSelections: TrackSelectionArray
                ) {
                    super.onTracksChanged(trackGroups, trackSelections)
                    // The flag is reset on each prepare, so saved settings are applied on the
                    // first tracks change of each new player.
                    if (!isTrackSelected) {
                        switchSettings(mediaSettings)
                        isTrackSelected = true
                    }
                }

                // For live items, any stop of playback starts the per-second pause counter.
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    super.onIsPlayingChanged(isPlaying)
                    if(!isPlaying && item.hasLiveMarker())
                        runPauseCounter()
                }

                // Loading cancels the pending counter tick but keeps the seconds counted so far;
                // only prepare resets pauseTime.
                override fun onIsLoadingChanged(isLoading: Boolean) {
                    super.onIsLoadingChanged(isLoading)
                    if(isLoading && item.hasLiveMarker())
                        clearPauseCounter()
                }

                // After an error the same player is prepared again, keeping its media items.
                override fun onPlayerError(error: ExoPlaybackException) {
                    super.onPlayerError(error)
                    player?.prepare()
                }
            })

            playerView?.player = player
            player?.addAnalyticsListener(EventLogger(trackSelector))
            player?.setMediaItems(mediaSource)
            player?.prepare()
            pauseTime = 0
            val position = item.position
            // item.position is multiplied by 1000 because seekTo takes milliseconds, e.g. 90
            // becomes 90000; zero or negative positions start from the beginning.
            if (position > 0) seekTo(position * 1000)
            play(true)
        }
    }

    /**
     * One ImaAdsLoader is created on first use and reused across prepares; each call rebinds it to
     * the current player.
     */
    private fun createAdsLoader(): AdsLoader? {
        if (adsLoader == null) {
            adsLoader = ImaAdsLoader.Builder(context).build()
        }
        adsLoader?.setPlayer(player)
        return adsLoader
    }

    private fun createMediaItem(
        uri: Uri,
        adaptiveMimeType: String?,
        subtitles: ArrayList<MediaItem.Subtitle>
    ): List<com.google.android.exoplayer2.MediaItem> {
        val mediaSources = ArrayList<com.google.android.exoplayer2.MediaItem>()
        mediaSources.add(
            com.google.android.exoplayer2.MediaItem.Builder()
                .setUri(uri)
                .setMimeType(adaptiveMimeType)
                .setSubtitles(subtitles)
                .build())

        return if (mediaSources.isEmpty()) emptyList() else mediaSources
    }

    /**
     * Adds one SubRip subtitle per language whose getSubsLanguage returns a URL, with the language
     * type as its language and the default selection flag; languages without a URL are skipped.
     */
    private fun createSubtitles(): ArrayList<MediaItem.Subtitle> {
        val subtitles = ArrayList<MediaItem.Subtitle>()

        mediaItem?.subtitlesLanguages?.forEach {
            val type = it.type
            val url = mediaItem?.getSubsLanguage(type)
            if (url != null) {
                subtitles.add(MediaItem.Subtitle(Uri.parse(url), MimeTypes.APPLICATION_SUBRIP, type, C.SELECTION_FLAG_DEFAULT))
            }
        }

        return subtitles
    }

    /**
     * Returns an array as long as audioLanguages; slot i stays null when language i has no audio
     * URL, so callers must handle null entries.
     */
    private fun createAudios(
        mediaItem: IMediaItem,
        dataSourceFactory: DefaultDataSourceFactory
    ): Array<SingleSampleMediaSource?> {
        val audios = mediaItem.audioLanguages
        val audioSources = arrayOfNulls<SingleSampleMediaSource>(audios.size)
        if (audios.isNotEmpty()) {
            for (i in audios.indices) {
                val lang = audios[i].type
                val audioFmt: Format = Format.createAudioSampleFormat(
                    "aac:$lang",
                    MimeTypes.AUDIO_AAC,
                    null,
                    Format.NO_VALUE,
                    Format.NO_VALUE,
                    2,
                    44100,
                    null,
                    null,
                    0,
                    lang
                )
                val audUrl = mediaItem.getAudioLanguage(lang)
                // Create a single-sample media source for the audio track url.
                if (audUrl != null) {
                    audioSources[i] = SingleSampleMediaSource.Factory(
                        dataSourceFactory
                    ).createMediaSource(Uri.parse(audUrl), audioFmt, C.TIME_UNSET)
                }
            }
        }
        return audioSources
    }

    /**
     * Copies only the start and end times onto the current item; does nothing when no item is
     * held.
     */
    override fun updateLiveTime(item: IMediaItem) {
        mediaItem?.startTime = item.startTime
        mediaItem?.endTime = item.endTime
    }

    override fun updateMedia(item: IMediaItem) {
        mediaItem = item
    }

    private fun getUserAgent(context: Context): String {
        return Util.getUserAgent(context, "examplePlayer")
    }

    override fun play(isFirstRun: Boolean) {
        player?.playWhenReady = true
    }

    override fun pause() {
        player?.playWhenReady = false
    }

    /**
     * Passing null removes every pending callback on this handler, which stops the counter chain.
     */
    private fun clearPauseCounter(){
        pauseHandler.removeCallbacksAndMessages(null)
    }

    // Counts paused seconds; used to shift the live progress back.
    private fun runPauseCounter() {
        clearPauseCounter()

        // Each tick adds one second and reschedules itself, so the counter runs until
        // clearPauseCounter; clearing first keeps a single chain alive.
        pauseHandler.postDelayed(object:Runnable{
            override fun run() {
                pauseTime += 1
                runPauseCounter()
            }
        }, 1000)
    }

    /**
     * Event provider references are cleared before the player is released; videoSettings are kept,
     * so the next prepare reapplies them.
     */
    override fun release() {
        Timber.d("releasePlayer")
        eventProvider?.player = null
        eventProvider?.playerView = null
        eventProvider?.listener = null
        eventProvider = null
        textOutput?.let {
            player?.removeTextOutput(it)
        }
        textOutput = null
        player?.release()
        player = null
        trackSelector = null
        mediaItem = null
        clearPauseCounter()
    }

    /**
     * Live football items use footballMatchDuration, other live items endTime minus startTime with
     * missing values as 0 (start 1000, end 61000 gives 60000). Non-live items return the player's
     * value, and -1 when there is no player.
     */
    override val duration: Long
        get() {
            return when {
                mediaItem?.hasLiveMarker() == true -> {
                    if (mediaItem?.isFootball == true)
                        mediaItem?.footballMatchDuration ?: 0
                    else {
                        (mediaItem?.endTime?:0) -(mediaItem?.startTime?:0)
                    }
                }
                player != null -> {
                    player?.duration ?: -1
                }
                else -> -1
            }
        }

    override fun seekTo(position: Long) {
        player?.seekTo(position)
    }

    override val currentProgress: Long
        get() {
            return when {
                mediaItem?.hasLiveMarker() == true -> {
                    // Elapsed wall time since startTime, plus timeShift, minus the paused seconds
                    // converted with toMillis, so pausing a live stream moves progress back.
                    val currentTime: Long =
                        System.currentTimeMillis() - (mediaItem?.startTime ?: 0) + (mediaItem?.timeShift ?: 0) - pauseTime.toMillis()
                    // For football, values above footballMatchMaxTime are capped: takeUnless
                    // yields null and the elvis returns the maximum.
                    if(mediaItem?.isFootball == true)
                        currentTime.takeUnless { it > (mediaItem?.footballMatchMaxTime ?: 0) } ?:
                            (mediaItem?.footballMatchMaxTime ?: 0)
                    else
                        currentTime
                }
                player != null -> {
                    player?.currentPosition ?: -1
                }
                else -> -1
            }
        }

    /**
     * Live buffered progress is plain elapsed time since startTime, ignoring timeShift and pauses,
     * so it runs ahead of currentProgress; football values get the same cap.
     */
    override val bufferedProgress: Long
        get() {
            return when {
                mediaItem?.hasLiveMarker() == true -> {
                    val bufferedTime: Long =
                        System.currentTimeMillis() - (mediaItem?.startTime ?: 0)
                    if(mediaItem?.isFootball == true)
                        bufferedTime.takeUnless { it > (mediaItem?.footballMatchMaxTime ?: 0) } ?:
                            (mediaItem?.footballMatchMaxTime ?: 0)
                    else
                        bufferedTime
                }
                player != null -> {
                    player?.bufferedPosition ?: -1
                }
                else -> -1
            }
        }

    /**
     * Buffering counts as playing: only ENDED, IDLE or playWhenReady set to false give false.
     */
    override val isPlaying: Boolean
        get() = player?.let { player ->
            player.playbackState != Player.STATE_ENDED && player.playbackState != Player.STATE_IDLE && player.playWhenReady
        } ?: false

    override fun hasMediaItem(): Boolean = mediaItem != null

    override fun setVolume(volume: Float) {
        player?.volume = volume
    }

    override fun getVolume() = player?.volume ?: -1f

    override val mediaSettings: MediaSettings
        get() = videoSettings

    override val qualities: List<SettingOption>?
        get() = mediaItem?.qualities

    override val subtitles: List<SettingOption>?
        get() = mediaItem?.subtitlesLanguages

    override val audios: List<SettingOption>?
        get() = mediaItem?.audioLanguages

    /**
     * The fields are copied into the held videoSettings object rather than replacing it. When
     * onTracksChanged passes mediaSettings, that is this same object, so only the track selection
     * is reapplied.
     */
    override fun switchSettings(settings: MediaSettings) {
        videoSettings.apply {
            currentQuality = settings.currentQuality
            currentSubtitle = settings.currentSubtitle
            currentAudio = settings.currentAudio
        }

        run {
            // Renderer 0 is treated as video, 1 as audio and 2 as text. If there is no mapped info
            // or no video group, this block sets nothing, subtitle choice included.
            val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
            val videoGroups = mappedTrackInfo?.getTrackGroups(0)
            videoGroups?.takeIf { it.length > 0 }?.get(0)?.let {
                // Picks a track in video group 0; for 5 tracks, "high" gives 4, "med" 5/2 = 2 and
                // "low" 0, and any other type falls back to the last track.
                val index = when (settings.currentQuality.type) {
                    "high" ->
                        it.length - 1
                    "med" ->
                        it.length/2
                    "low" ->
                        0
                    else ->
                        it.length - 1
                }
                val videoTrackSelectionOverride = DefaultTrackSelector.SelectionOverride(0, index)
                // A default subtitle disables renderer 2 and clears the preferred language;
                // otherwise that renderer is enabled and its type becomes the preferred text
                // language.
                val lang = if (videoSettings.currentSubtitle.isDefault) null else videoSettings.currentSubtitle.type

                trackSelector?.let { trackSelector ->
                    trackSelector.parameters = trackSelector
                        .buildUponParameters()
                        .setRendererDisabled(2, lang == null)
                        .setPreferredTextLanguage(lang)
                        .setSelectionOverride(0, videoGroups, videoTrackSelectionOverride)
                        .build()
                }
            }

        }
        var MIN: Int

        run {
            val mappedTrackInfo2 = trackSelector?.currentMappedTrackInfo
            val audioGroups = mappedTrackInfo2?.getTrackGroups(1)
            // Starts from group 0 and moves to any group whose first format's language occurs in
            // the current audio type; with groups "en" and "ru" and type "ru", group 1 is chosen.
            // The last match wins, and a group without a language is checked as "none".
            if (audioGroups != null && audioGroups.length > 0) {
                MIN = 0
                for (i in 0 until audioGroups.length) {
                    val labelAudio = videoSettings.currentAudio.type
                    if (labelAudio.contains(audioGroups[i].getFormat(0).language ?: "none")) {
                        MIN = i
                    }
                }
                val audioTrackSelectionOverride = DefaultTrackSelector.SelectionOverride(MIN, 0)
                trackSelector?.let { trackSelector ->
                    trackSelector.parameters = trackSelector
                        .buildUponParameters()
                        .setSelectionOverride(1, audioGroups, audioTrackSelectionOverride)
                        .build()
                }
            }
        }
    }
}
