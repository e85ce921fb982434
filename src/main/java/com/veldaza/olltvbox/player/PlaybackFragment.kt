/*
 * Runs the full-screen player: it builds an ExoPlayer with an adaptive track selector, wraps it in
 * a Leanback glue, and asks the player model for each item's stream before preparing an HLS source
 * merged with separate subtitle and audio tracks. Below the controls it shows playlist rows and a
 * related-items row; clicks there, glue actions and channel keys all end in play(), often after a
 * parental PIN check. The player is built in onResume and released in onPause, with the position
 * kept in progress and restored on the next prepare while isRelatedOpen is set. Audio, subtitle
 * and quality menus change the track selector's parameters, and live football socket events update
 * the current match model and playback.
 */
package com.veldaza.olltvbox.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.app.BackgroundManager
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.app.VideoFragment
import androidx.leanback.app.VideoFragmentGlueHost
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.PlaybackControlsRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.core.content.ContextCompat
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.veldaza.olltvbox.ActionCallback
import com.veldaza.olltvbox.DataMapper
import com.veldaza.olltvbox.FavouritesManager
import com.veldaza.olltvbox.FilterSelectMenuSelectionListener
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.ParentalProtectManager
import com.veldaza.olltvbox.PlayerSettingsMenuFragment
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.TvChannelsMenuFragment
import com.veldaza.olltvbox.TvProgramsMenuFragment
import com.veldaza.olltvbox.UpdateObservable
import com.veldaza.olltvbox.player.controllers.OnStateChangedListener
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import com.veldaza.olltvbox.rest.entity.football.FootballItemEntity
import com.dorvonor.app.socket.model.FootballLiveHighlightEvent
import com.dorvonor.app.socket.model.FootballMatchLiveStatus
import com.dorvonor.app.socket.model.FootballMatchStatus
import com.dorvonor.app.socket.model.GoalInfo
import com.veldaza.olltvbox.rest.entity.tv.TvItemEntity
import com.veldaza.olltvbox.rest.entity.vod.MediaMapper
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.dorvonor.app.socket.FootballRealTimeService
import com.veldaza.olltvbox.ui.CardPresenterSelector
import com.veldaza.olltvbox.util.TariffsUtil
import com.veldaza.olltvbox.util.blur.BitmapUtils
import com.veldaza.olltvbox.util.showToast
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.CaptionStyleCompat
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.DebugTextViewHelper
import com.google.android.exoplayer2.ui.SubtitleView
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util

import java.util.Observable
import java.util.Observer

/**
 * Handles video playback with media controls.
 */
class PlaybackFragment : VideoFragment(), FootballRealTimeService.FootballMatchEventsListener {

    /**
     * When true, showControlsOverlay returns at once, so the controls stay hidden and the
     * auto-hide timer is not restarted.
     */
    var glueLocked = false
    /**
     * Works as a "restore position" flag: prepareMediaForPlaying seeks to progress and clears the
     * flag only while it is true. onPause, related-item clicks and parental removal set it.
     */
    var isRelatedOpen = false
    /**
     * Created in initializePlayer and set to null in releasePlayer, so between onPause and
     * onResume every call through it does nothing.
     */
    var playerGlue: VideoPlayerGlue? = null
    private var playerAdapter: LeanbackPlayerAdapter? = null
    /**
     * Kept after prepare because the audio, subtitle and quality menus rebuild its parameters;
     * while the player is released it is null and a menu pick changes nothing.
     */
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Built in initializePlayer around the current model; setVideo must be called whenever video
     * is replaced so glue actions act on the new model.
     */
    var playlistActionListener: PlaylistActionListener? = null
    private var debugViewHelper: DebugTextViewHelper? = null
    private var viewRoot: View? = null
    private var introStubLayout: View? = null
    /**
     * Kept so onDestroyView can remove exactly the observer that onViewCreated registered with the
     * app-wide observable.
     */
    private var updateObserver: Observer? = null

    /**
     * Makes initRows a one-time step; reloadPlayList clears it to rebuild all rows.
     */
    private var isRowsInited = false

    /**
     * Set when a parental grant in switchChannel has already called play, so the next
     * initializePlayer does not start the same model a second time; onResume clears it right
     * after.
     */
    private var isRestartAfterParentalControlActivity = false
    /**
     * Read from the launching intent in onCreate only while null; replaced by channel switches and
     * related-item clicks.
     */
    private var video: PlayerModel<*, *>? = null
    /**
     * Free TV items from the model's master playlist, or null when there are none, so later null
     * checks mean "no channels".
     */
    private var channels: ArrayList<TvItemEntity>? = null
    /**
     * Holds the model's recommendations list itself; purchase and item-change events edit its
     * entries in place and then reset the row adapter.
     */
    private var recommendations: ArrayList<MediaEntity>? = null
    private var listRowAdapter: ArrayObjectAdapter? = null
    private var exoSubtitles: SubtitleView? = null
    private var player: SimpleExoPlayer? = null
    private var debugTextView: TextView? = null

    private var tvProgramsMenuFragment: TvProgramsMenuFragment? = null
    private var tvChannelsMenuFragment: TvChannelsMenuFragment? = null
    private var playerSettingsMenuFragment: PlayerSettingsMenuFragment? = null

    /**
     * One meter is shared by the player and the data source factory, so transfer rates measured
     * while loading feed the adaptive track selection.
     */
    private val bandwidthMeter = DefaultBandwidthMeter()

    private var controlsFadeOutAnimDurationMs = 500
    /**
     * Single handler for the auto-hide timer; removing all its callbacks cancels a pending hide.
     */
    private val hideControlsHandler: Handler = Handler()

    /**
     * Labels picked in the audio, subtitle and quality menus; an empty string means nothing picked
     * yet. Reset at each prepare.
     */
    private val playerSettings = PlayerSettings()

    /**
     * Playback position in milliseconds taken in onPause before release; consumed and cleared by
     * the next prepare when isRelatedOpen is set.
     */
    private var progress: Long? = null

    /**
     * Context overload on newer platforms; both overloads give a card adapter before any row is
     * built.
     */
    @TargetApi(Build.VERSION_CODES.M)
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        context?.let {
            listRowAdapter = ArrayObjectAdapter(CardPresenterSelector(it))
        }
    }

    /**
     * Older platform path doing the same as the Context overload.
     */
    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        activity?.let {
            listRowAdapter = ArrayObjectAdapter(CardPresenterSelector(it))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // Replaces the 500 ms default with Leanback's own background fade-out time when an
            // activity is present.
            controlsFadeOutAnimDurationMs = it.getResources().getInteger(
                    R.integer.lb_playback_bg_fade_out_ms)
        }

        // The launching intent must carry a PlayerModel under "extras", otherwise the cast throws;
        // on a later onCreate with video already set this step is skipped.
        if (video == null) {
            video = activity.intent.getParcelableExtra<Parcelable>("extras") as PlayerModel<*, *>
        }

        // Example: a master playlist with three TV items, one of them not free, leaves two
        // channels; a model with no master playlist leaves an empty list, turned into null below.
        if (channels == null) {
            channels = arrayListOf()
            video?.masterPlayList?.let {
                for (item: MediaEntity in it) {
                    if (item is TvItemEntity && item.isItemFreeFlag()) {
                        channels?.add(item)
                    }
                }
            }

            channels?.let {
                if (it.isEmpty()) {
                    channels = null
                }
            }
        }
        Log.i(TAG, "loaded:${video}")
        setOnItemViewSelectedListener(ItemSelectedListener)
        prepareBackgroundManager()
    }

    /**
     * Attaches Leanback's background manager to the activity window and paints it with the app's
     * black colour behind the video.
     */
    private fun prepareBackgroundManager() {
        val backgroundManager = BackgroundManager.getInstance(activity)
        backgroundManager?.attach(activity.window)
        val metrics = DisplayMetrics()

        activity.windowManager.defaultDisplay.getMetrics(metrics)
        backgroundManager?.color = ContextCompat.getColor(activity, R.color.main_black)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reacts to two event kinds: content changes of a known type update the related row
        // through handleItemUpdate, and purchases unlock recommendations covered by the bought
        // subscription.
        val observer = object : Observer {
            override fun update(observable: Observable?, data: Any?) {
                if (observable is UpdateObservable) {

                    if (data is UpdateObservable.ItemChangeEntity) {
                        if (UpdateObservable.isContentUpdateType(data.type)) {
                            handleItemUpdate(data)
                        }
                    } else if (data is UpdateObservable.ItemPurchaseEntity) {
                        // Example: if two recommendations belong to the bought subscription, both
                        // get isItemFree = 1 and the row adapter is reset once after the loop, not
                        // per item.
                        var needToUpdate = false
                        recommendations?.forEach { mediaItem ->
                            if (TariffsUtil.hasTariff(data.subsId, mediaItem.subs?.subsId)) {
                                mediaItem.isItemFree = 1
                                if (!needToUpdate) {
                                    needToUpdate = true
                                }
                            }
                        }
                        if (needToUpdate) {
                            // setItems with a null callback swaps in the whole list and refreshes
                            // every card in the related row.
                            listRowAdapter?.setItems(recommendations, null)
                        }
                    }
                }
            }

        }
        updateObserver = observer
        OllTvApplication.updateObservable.addObserver(observer)
    }

    override fun onDestroyView() {
        // Removed before super so the app-wide observable no longer calls into this fragment once
        // its view is gone.
        updateObserver?.let { OllTvApplication.updateObservable.deleteObserver(it) }
        updateObserver = null
        super.onDestroyView()
    }

    /**
     * Only VOD changes reach the related row; other entity kinds are ignored.
     */
    private fun handleItemUpdate(itemChangeEntity: UpdateObservable.ItemChangeEntity) {
        when (itemChangeEntity.entity) {
            is VodItemEntity -> {
                val entity = itemChangeEntity.entity
                if (changeItemInList(recommendations, entity)) {
                    listRowAdapter?.setItems(recommendations, null)
                }
            }

        }
    }


    /**
     * Copies favourite and parental flags onto the first item with the same id and returns true so
     * the caller refreshes; returns false for a null list or no match.
     */
    private fun changeItemInList(list: ArrayList<MediaEntity>?, entity: MediaEntity): Boolean {
        list?.forEach { item ->
            if (item.id == entity.id) {
                item.setIsFavorite(entity.isFavorite())
                item.setIsUnderParentalProtect(entity.isUnderParentalProtect())
                return true
            }
        }
        return false
    }

    /**
     * Each time the controls appear the hide timer restarts, so they fade FADE_DELAY after the
     * last interaction.
     */
    override fun showControlsOverlay(runAnimation: Boolean) {
        if (glueLocked) return
        super.showControlsOverlay(runAnimation)
        startHideTimer()
    }

    override fun onResume() {
        super.onResume()
        // The player is null on first resume and after onPause released it; only then is it
        // rebuilt, and the flag is cleared afterwards so it affects just this one initializePlayer
        // call.
        if (player == null) initializePlayer()
        isRestartAfterParentalControlActivity = false
    }

    /**
     * Cancels any pending hide and posts a new one after FADE_DELAY (5000 ms). It hides only if
     * the glue is still playing, so paused controls stay on screen.
     */
    fun startHideTimer() {
        hideControlsHandler.removeCallbacksAndMessages(null)
        hideControlsHandler.postDelayed(object : Runnable {
            override fun run() {
                playerGlue?.let {
                    if (it.isPlaying) {
                        hideControlsOverlay(true)
                    }
                }
            }
        }, FADE_DELAY)
    }

    override fun hideControlsOverlay(runAnimation: Boolean) {
        super.hideControlsOverlay(runAnimation)
        // Lets the glue react to the overlay hiding as well.
        playerGlue?.onHideControlsOverlay()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Keeps the root for later view lookups and clips the playback icon to its outline so it
        // takes the background's shape.
        viewRoot = super.onCreateView(inflater, container, savedInstanceState)
        imageHolder = viewRoot?.findViewById(R.id.player_image_holder)
        imageHolder?.findViewById<ImageView>(R.id.iv_playback_icon)?.let {
            it.clipToOutline = true
        }
        return viewRoot
    }



    override fun onPause() {
        super.onPause()
        // Pauses, saves the position, then releases the player. Example: paused at 42000 ms gives
        // progress 42000, and the prepare after the next onResume seeks back there.
        pauseIfPlaying()
        isRelatedOpen = true
        if (isRelatedOpen) {
            progress = player?.currentPosition
            releasePlayer()
        }
    }

    /**
     * Pauses only when the glue reports playing.
     */
    private fun pauseIfPlaying() {
        if (playerGlue?.isPlaying == true) {
            playerGlue?.pause()
        }
    }

    override fun onDestroy() {
        // Cancels the hide timer first so no posted hide runs after the fragment is gone, then
        // releases the player.
        hideControlsHandler.removeCallbacksAndMessages(null)
        pauseIfPlaying()
        releasePlayer()
        super.onDestroy()
    }

    /**
     * Views looked up lazily from the image holder and root on first use.
     */
    private var imageHolder: View? = null
    private var imageHolderIcon: ImageView? = null
    private var imageHolderBackground: ImageView? = null
    private var pbLoading: ProgressBar? = null

    /**
     * Order matters: the track selector must exist before the player, the player before the
     * adapter, and the playlist listener before the glue that forwards actions to it; the host
     * then binds the glue to this fragment.
     */
    private fun initializePlayer() {

        // Create a default TrackSelector
        val bandwidthMeter: BandwidthMeter = this.bandwidthMeter
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)


        player = SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector!!).setBandwidthMeter(bandwidthMeter).build()
        // UPDATE_DELAY sets how often, in milliseconds, the adapter pushes position updates to the
        // glue.
        playerAdapter = LeanbackPlayerAdapter(activity,
                player,
                UPDATE_DELAY)
        // Precondition: video is set, which onCreate ensures.
        val video = this.video!!
        playlistActionListener = PlaylistActionListener(video)
        playerGlue = VideoPlayerGlue(activity,
                playerAdapter!!,
                playlistActionListener)
        playerGlue?.host = VideoFragmentGlueHost(this@PlaybackFragment)
        // Playback starts as soon as the prepared source is ready, without a play press.
        playerGlue?.playWhenPrepared()
        // Gets the root view for keep-screen-on and the playlist listener for auto-advance at the
        // end of a stream.
        player?.addListener(PlayerEventListener(viewRoot, playlistActionListener))


        // isIvi items play only after the intro stub animation; others play now unless a parental
        // grant already started them.
        if (video.isIvi()) {
            showIviStub()
        } else if (!isRestartAfterParentalControlActivity) {
            play(video)
        }

        setOnItemViewClickedListener(ItemViewClickedListener())

        // The screen starts free to sleep; PlayerEventListener turns keep-screen-on back on while
        // playback runs.
        viewRoot?.keepScreenOn = false
    }

    /**
     * Inflates the stub once, fades it in over 2000 ms and out over 1000 ms, then removes it and
     * plays, so the stream starts about 3 s later.
     */
    private fun showIviStub() {
        if (introStubLayout == null) {
            val inflater = LayoutInflater.from(viewRoot?.context)
            introStubLayout = inflater.inflate(R.layout.intro_stub_ivi, viewRoot as ViewGroup, false)
            (viewRoot as ViewGroup).addView(introStubLayout)
        }
        val group = introStubLayout?.findViewById<ConstraintLayout>(R.id.intro_stub_group)
        val firstAnim = ObjectAnimator.ofFloat(group, "alpha", 0f, 1f).apply {
            duration = 2000
        }
        val secondAnim = ObjectAnimator.ofFloat(group, "alpha", 1f, 0f).apply {
            duration = 1000
        }
        AnimatorSet().apply {
            play(secondAnim).after(firstAnim)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    (viewRoot as ViewGroup).removeView(introStubLayout)
                    introStubLayout = null
                    // Reads video at the end of the animation, so a model swapped during the intro
                    // is the one that plays.
                    video?.let {
                        this@PlaybackFragment.play(it)
                    }
                }
            })
            start()
        }
    }

    /**
     * Builds the control row, then playlist rows, then the related row, and sets them as the
     * fragment's adapter; a second call does nothing until reloadPlayList clears the guard.
     */
    fun initRows(video: PlayerModel<*, *>) {
        if (isRowsInited) {
            return
        }
        val rowsAdapter = initRowsAdapter()

        initializePlayListRows(video, rowsAdapter)

        initializeRelatedVideosRow(video, rowsAdapter)
        adapter = rowsAdapter
        isRowsInited = true
    }


    private fun initRowsAdapter(): ArrayObjectAdapter {
        // Chooses a presenter by row class: the glue's presenter for the controls row, and a list
        // row presenter with zoom factor 2 and no focus dimmer for card rows.
        val presenter = ClassPresenterSelector()
        // Create control row presenter
        presenter.addClassPresenter(PlaybackControlsRow::class.java,
                playerGlue?.playbackRowPresenter)
        presenter.addClassPresenter(ListRow::class.java,
                ListRowPresenter(2, false))

        val rowsAdapter = ArrayObjectAdapter(presenter)
        // Added first so the controls row sits above every card row.
        rowsAdapter.add(playerGlue?.controlsRow)
        return rowsAdapter
    }

    /**
     * Does nothing without a player. Otherwise it releases the player and clears every playback
     * object, so onResume sees null and builds a fresh set.
     */
    private fun releasePlayer() {
        player?.let { player ->
            playerGlue?.getRowPresenter()?.releaseCounter()
            player.release()
            this@PlaybackFragment.player = null
            trackSelector = null
            playerGlue = null
            playerAdapter = null
            playlistActionListener = null
            debugViewHelper?.stop()
        }

    }

    /**
     * Sets the title and shows the spinner, then asks the model for its media URL;
     * PlayDetailsCallback gets the result with this fragment and model.
     */
    fun play(video: PlayerModel<*, *>, needToShowControls: Boolean = false) {
        playerGlue?.apply {
            title = video.title
        }
        showLoading(true)
        video.getMediaUrl(PlayDetailsCallback(this, video))
    }

    /**
     * Looks up the background and icon views once; if either is missing the method returns without
     * showing the holder.
     */
    fun showPlayerLogo(imageUrl: String?) {
        if (imageHolderBackground == null) {
            imageHolderBackground = imageHolder?.findViewById<ImageView>(R.id.iv_playback_background)
        }
        if (imageHolderIcon == null) {
            imageHolderIcon = imageHolder?.findViewById<ImageView>(R.id.iv_playback_icon)
        }
        if (imageHolderBackground == null || imageHolderIcon == null) {
            return
        }
        imageHolder?.visibility = View.VISIBLE

        // A null URL leaves the holder shown with whatever images it already has; otherwise the
        // loaded bitmap goes to the icon and a blurred copy fills the background.
        imageUrl?.let { url ->
            OllTvApplication.PicassoHelper.loadImageWithTargetAsBitmap(url, activity, object : OllTvApplication.PicassoHelper.OnBitmapLoadedFinished {
                override fun onFinished(bitmap: Bitmap?) {
                    bitmap?.let {
                        val blurredBitmap = BitmapUtils.blur2(it, activity!!)

                        imageHolderBackground?.setImageBitmap(blurredBitmap)
                        imageHolderIcon?.setImageBitmap(it)
                    }
                }
            })
        }
    }

    /**
     * Finds the spinner on first use; when the layout has none, calls change nothing.
     */
    fun showLoading(show: Boolean) {
        if (pbLoading == null) {
            pbLoading = viewRoot?.findViewById<ProgressBar>(R.id.pb_loading)
        }
        pbLoading?.also {
            it.visibility = if (show) View.VISIBLE else View.GONE
        }

    }


    /**
     * Builds the data source factory, the HLS video source, one source per subtitle code and per
     * audio language, merges them, sets track limits, prepares the player and restores a saved
     * position if flagged.
     */
    fun prepareMediaForPlaying(video: PlayerModel<*, *>) {
        val userAgent = Util.getUserAgent(activity, "yourApplicationName")
        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
                activity, userAgent, bandwidthMeter)

        val mediaSourceFactory = HlsMediaSource.Factory(dataSourceFactory)
        val videoSource = mediaSourceFactory.createMediaSource(Uri.parse(
                video.currentVideo?.mediaURL))

        // Clears menu choices so labels from the previous item do not carry over to this one.
        playerSettings.resetDefaults()

        val subtitlesCodes = video.currentVideo?.subtitles?.availableSubtitlesCodes
        // One slot per subtitle code; the loop fills every slot, so requireNoNulls below holds. No
        // codes gives an empty array.
        val subtitleSources = arrayOfNulls<SingleSampleMediaSource>(subtitlesCodes?.size ?: 0)

        subtitlesCodes?.forEachIndexed { i, language ->

            val subtitleFormat = Format.createTextSampleFormat(
                    null, MimeTypes.APPLICATION_SUBRIP, C.SELECTION_FLAG_AUTOSELECT, language)

            // A code with no URL is parsed from an empty string.
            val url = video.currentVideo?.subtitles?.getUrl(language) ?: ""
            val subtitleSrc = Uri.parse(url)
            subtitleSources[i] = SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(
                    subtitleSrc, subtitleFormat, C.TIME_UNSET)
        }

        val audioLanguages = video.currentVideo?.audioLanguages
        // One slot per audio language; each source is declared as AAC with 2 channels at 44100 Hz
        // and tagged with its language.
        val audioSources = arrayOfNulls<SingleSampleMediaSource>(audioLanguages?.size ?: 0)

        audioLanguages?.forEachIndexed { i, language ->
            val audioFormat = Format.createAudioSampleFormat(
                    null, MimeTypes.AUDIO_AAC, null, Format.NO_VALUE, Format.NO_VALUE,
                    2, 44100, null, null, 0, language)

            // No source is created for a language when the item has no url matrix
            video.currentVideo?.urlMatrix?.let { urlMatrix ->
                val url = urlMatrix[language]?.baseURL ?: ""
                // When the matrix exists but lacks this language, the URL falls back to an empty
                // string.
                val audioSrc = Uri.parse(url)
                audioSources[i] = SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(
                        audioSrc, audioFormat, C.TIME_UNSET)
            }
        }

        // Video first, then subtitles, then audio, with empty audio slots dropped. Example: 3
        // subtitle codes and 2 audio languages with a URL matrix give 6 sources; without a matrix,
        // 4.
        val mergedSource = MergingMediaSource(videoSource,
                *subtitleSources.requireNoNulls(),
                *audioSources.filterNotNull().toTypedArray())

        val selector = trackSelector
        // Each prepare resets the video limits to no bitrate cap and at most 1920x1080, so a cap
        // chosen earlier in the quality menu no longer applies.
        val videoTrackParameters = selector
                ?.buildUponParameters()
                ?.setForceLowestBitrate(false)
                ?.setMaxVideoBitrate(Integer.MAX_VALUE)
                ?.setMaxVideoSize(1920, 1080)
        selector?.setParameters(videoTrackParameters!!)

        player?.prepare(mergedSource)

        if (isRelatedOpen) {
            // A null progress seeks to 0; the flag and the saved position are both cleared so only
            // this prepare seeks.
            playerAdapter?.seekTo(progress ?: 0)
            progress = null
            isRelatedOpen = false
        }

        if (exoSubtitles == null) {
            // Styled once: light grey outlined text on the app's background colour resource, with
            // a bold font loaded from assets.
            exoSubtitles = viewRoot?.findViewById(R.id.exo_subtitles)
            val foregroundColor = Color.argb(255, 218, 218, 218)
            val edgeColor = Color.argb(255, 43, 43, 43)
            val typeface = Typeface.createFromAsset(activity!!.assets, "fonts/RCBold.ttf")
            val captionStyleCompat = CaptionStyleCompat(foregroundColor, ContextCompat.getColor(activity!!,
                    R.color.transparent_black_80), Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_OUTLINE,
                    edgeColor, typeface)
            exoSubtitles?.setStyle(captionStyleCompat)
        }

        player?.addTextOutput(object : TextOutput {
            // Each cue list from the player is passed on to the subtitle view for drawing.
            override fun onCues(cues: MutableList<Cue>) {
                exoSubtitles?.onCues(cues)
            }
        })

    }


    private fun initializeRelatedVideosRow(mVideo: PlayerModel<*, *>,
                                           rowsAdapter: ArrayObjectAdapter) {
        // No recommendations means no related row. The row's header is built from a name only,
        // which gives it the id -1 that the click listener checks for.
        recommendations = mVideo.recommendations as ArrayList<MediaEntity>?
        recommendations?.let { recommendations ->
            activity?.let {
                val cardPresenterSelector = CardPresenterSelector(it)
                listRowAdapter = ArrayObjectAdapter(cardPresenterSelector)
                recommendations.forEach {
                    listRowAdapter?.add(it)
                }

                val headerItem = HeaderItem(getString(R.string.related_movies))
                rowsAdapter.add(ListRow(headerItem, listRowAdapter))
            }
        }

    }

    private fun initializePlayListRows(video: PlayerModel<*, *>,
                                       rowsAdapter: ArrayObjectAdapter) {
        // TV models get no playlist rows; the other models get one row per playlist entry.
        video.playList?.let {
            if (video is TvPlayerModel) {
                return
            }
            for (i in 0 until it.size) {
                val itemsRow = it[i]
                // Ids are 1000 plus the index: the third list (i = 2) gets 1002, and the click
                // handler recovers 2 with row.id % 1000.
                setupPlayListRow(itemsRow, rowsAdapter, i + 1000L)
            }
        }
    }

    private fun reloadPlayList() {
        // Clears the guard and rebuilds every row from the current model, for example after a new
        // highlight is added.
        isRowsInited = false
        video?.let {
            initRows(it)
        }
    }

    /**
     * Marks VOD items as episode cards and football items as highlight cards before adding them;
     * other kinds are added unchanged. The header id 0 is replaced on the row by the id argument.
     */
    private fun setupPlayListRow(playListRow: PlayListRow<*>,
                                 rowsAdapter: ArrayObjectAdapter,
                                 id: Long) {
        activity?.let {
            val cardPresenterSelector = CardPresenterSelector(it)
            val listItemsAdapter = ArrayObjectAdapter(cardPresenterSelector)
            playListRow.playListItems.forEach {
                when (it) {
                    is VodItemEntity -> {
                        it.apply {
                            cardType = CardType.EPISODE
                        }
                    }
                    is FootballItemEntity -> {
                        it.apply {
                            cardType = CardType.FOOTBALL_HIGHLIGHT
                        }
                    }
                }
                listItemsAdapter.add(it)
            }
            val headerItem = HeaderItem(0, playListRow.playListTitle)
            val row = ListRow(headerItem, listItemsAdapter)
            row.id = id
            rowsAdapter.add(row)

        }

    }

    /**
     * These four forward to the glue and do nothing while the player is released.
     */
    fun skipToNext() {
        playerGlue?.next()
    }

    fun skipToPrevious() {
        playerGlue?.previous()
    }

    fun rewind() {
        playerGlue?.onRewindEvent()
    }

    fun fastForward() {
        playerGlue?.onFastForwardEvent()
    }

    /**
     * Handles card clicks: the related row (id -1) swaps in a new model built around the clicked
     * item, while playlist rows move within the current model; both pass a parental check before
     * playing.
     */
    inner class ItemViewClickedListener : OnItemViewClickedListener {
        val fragment: PlaybackFragment get() = this@PlaybackFragment
        override fun onItemClicked(itemViewHolder: Presenter.ViewHolder,
                                   item: Any,
                                   rowViewHolder: RowPresenter.ViewHolder,
                                   row: Row) {
            startHideTimer()
            if (row.id == -1L) {
                when (item) {
                    is VodItemEntity -> {
                        // Makes the next prepare seek to progress, or 0 when none is saved, and
                        // then clear the flag.
                        isRelatedOpen = true
                        // Protected items pause playback before the PIN check starts.
                        if (item.isUnderParentalProtect()) {
                            playerGlue?.pause()
                        }
                        ParentalProtectManager.checkIfUnderParentalProtect(
                                item,
                                activity!!,
                                object : ParentalProtectManager.ParentalAccessCallback {
                                    override fun onParentalAccess(isGranted: Boolean, message: String?) {
                                        if (isGranted) {
                                            // Builds a new model from the clicked item and the
                                            // app's current video list, and points the playlist
                                            // listener at it before playing.
                                            video = MediaMapper.initVideoWithList(
                                                    item,
                                                    OllTvApplication.currentVideos)
                                            playlistActionListener?.setVideo(video!!)
                                            play(video!!)
                                        } else {
                                            unfreezeItem()
                                        }
                                    }

                                    override fun onCancel() {
                                        unfreezeItem()
                                    }

                                    // On refusal or cancel, deactivates the clicked card and
                                    // resumes what was playing.
                                    private fun unfreezeItem() {
                                        itemViewHolder.view.isActivated = false
                                        resumePlaying()
                                    }
                                })
                    }
                }


            } else if (item is MediaEntity) {
                video?.let { video: PlayerModel<*, *> ->
                    val listPosition = row.id % 1000
                    val videoId = item.id ?: "-1"
                    // Snapshot of the current item, item index and list index so a refused PIN can
                    // undo the move.
                    val currentVideoPosition = video.currentVideo
                    val currentVideoIndex: Int = video.currentVideoPosition
                    val currentListPosition: Int = video.currentListPosition

                    // When the model does not accept the change, the click does nothing.
                    if (video.changeCurrentVideo(listPosition.toInt(), videoId)) {
                        video.currentVideo?.let {
                            ParentalProtectManager.checkIfUnderParentalProtect(
                                    it,
                                    activity!!,
                                    object : ParentalProtectManager.ParentalAccessCallback {
                                        override fun onParentalAccess(isGranted: Boolean, message: String?) {
                                            if (isGranted) {
                                                play(video, needToShowControls = true)
                                            } else {
                                                undoChanges()
                                            }
                                        }

                                        override fun onCancel() {
                                            undoChanges()
                                        }

                                        private fun undoChanges() {
                                            // Restores the item, item index and list index taken
                                            // before the move, leaving playback untouched.
                                            currentVideoPosition?.let { video.setCurrentMedia(it) }
                                            video.currentVideoPosition = currentVideoIndex
                                            video.currentListPosition = currentListPosition
                                        }
                                    })
                        }
                    }
                }
            }
        }
    }


    /**
     * Receives the glue's actions for one model; each action restarts the hide timer and then
     * moves within the model, replays or opens a menu.
     */
    inner class PlaylistActionListener(var playerModel: PlayerModel<*, *>) : OnActionClickedListener {
        val fragment: PlaybackFragment get() = this@PlaybackFragment
        fun setVideo(video: PlayerModel<*, *>) {
            playerModel = video

        }

        override fun onClick() {
            startHideTimer()
        }

        override fun onPrevious() {
            startHideTimer()

            // Plays only when the model actually moved back.
            if (playerModel.changeToPrevious()) {
                // Radio and music items under protection go through a PIN check whose callback
                // handles playback; every other case plays at once.
                if ((playerModel is RadioPlayerModel || playerModel is MusicPlayerModel)
                        && playerModel.currentVideo?.isUnderParentalProtect() == true) {
                    playerModel.currentVideo?.let {
                        ParentalProtectManager.checkIfUnderParentalProtect(it, activity!!,
                                PlaylistActionPreviousCallback(this))
                    }
                } else {
                    play(playerModel)
                }

            }
        }

        override fun onPreviousMaster() {
            startHideTimer()
            // Channel steps use the master list, whose items are cast to TV items.
            if (playerModel.hasPrevious()) {
                switchChannel(playerModel.previousMasterItem as TvItemEntity, SwitchDirection.PREVIOUS)
            }
        }

        override fun onNext() {
            startHideTimer()
            // Plays only when the model actually moved forward; protected radio and music items go
            // through the PIN check.
            if (playerModel.changeToNext()) {

                if ((playerModel is RadioPlayerModel || playerModel is MusicPlayerModel)
                        && playerModel.currentVideo?.isUnderParentalProtect() == true) {
                    playerModel.currentVideo?.let {
                        ParentalProtectManager.checkIfUnderParentalProtect(it, activity!!,
                                PlaylistActionNextCallback(this))
                    }
                } else {
                    play(playerModel)
                }
            }
        }

        override fun onNextMaster() {
            startHideTimer()
            if (playerModel.hasNext()) {
                switchChannel(playerModel.nextMasterItem as TvItemEntity, SwitchDirection.NEXT)
            }
        }

        override fun onBackToLive() {
            startHideTimer()
            // Replays only when the model reports it switched back to live.
            if (playerModel.onBackToLive()) {
                play(playerModel)
            }

        }

        override fun onRestart() {
            startHideTimer()
            // Replays the current item from a fresh media URL request.
            play(playerModel)
        }

        override fun onBackToStart() {
            startHideTimer()
            if (playerModel.onBackToStart()) {
                play(playerModel)
            }
        }

        override fun onPlayListMenuClick() {
            // Menu actions only open the matching menu; the model and state listener are passed
            // on.
            showPlayListMenu(playerModel)
        }

        override fun onChannelsMenuClick() {
            showChannelsMenu()
        }

        override fun onAudioMenuClick(listener: OnStateChangedListener) {
            showAudioMenu(playerModel, listener)
        }

        override fun onSubtitlesMenuClick(listener: OnStateChangedListener) {
            showSubtitlesMenu(playerModel, listener)
        }

        override fun onQualityMenuClick(listener: OnStateChangedListener) {
            showQualityMenu(listener)
        }

        override fun onFavoriteClick(isFavorite: Boolean, listener: OnStateChangedListener?) {
            changeFavoriteState(isFavorite, listener)
        }

        override fun onParentalClick(isUnderParental: Boolean, listener: OnStateChangedListener?) {
            changeParentalState(isUnderParental, listener)
        }
    }


    /**
     * Selecting a position replays only when the model accepts it; dismissing clears the menu flag
     * on the activity. The menu is added over the controls container.
     */
    private fun showPlayListMenu(playerModel: PlayerModel<*, *>) {

        tvProgramsMenuFragment = TvProgramsMenuFragment.newInstance(playerModel,
                object : FilterSelectMenuSelectionListener {
                    override fun onItemSelected(position: Int) {
                        if (playerModel.selectPosition(position)) {
                            play(playerModel)
                        }
                    }

                    override fun onDismissFragment() {
                        setPlayMenuDisplayed(false)
                    }

                })

        setPlayMenuDisplayed(true)
        GuidedStepFragment.add(fragmentManager, tvProgramsMenuFragment, R.id.playback_controls_fragment)
    }

    private fun showChannelsMenu() {
        // Filters the stored channels again for free items; when none remain no menu opens.
        val userChannels: ArrayList<TvItemEntity> = arrayListOf()
        channels?.let {
            for (item in it) {
                if (item.isItemFreeFlag()) {
                    userChannels.add(item)
                }
            }
        }

        if (userChannels.isNotEmpty()) {
            tvChannelsMenuFragment = TvChannelsMenuFragment.newInstance(video?.parentVideo?.id ?: "",
                    userChannels, object : FilterSelectMenuSelectionListener {
                override fun onItemSelected(position: Int) {
                    // Menu positions index userChannels directly, so the menu shows the list in
                    // the same order.
                    switchChannel(userChannels[position])
                }

                override fun onDismissFragment() {
                    setPlayMenuDisplayed(false)
                }
            })
            setPlayMenuDisplayed(true)
            GuidedStepFragment.add(fragmentManager, tvChannelsMenuFragment, R.id.playback_controls_fragment)

        }
    }

    /**
     * The host must be a PlaybackActivity, otherwise the cast throws.
     */
    private fun setPlayMenuDisplayed(displayed: Boolean) {
        (activity as PlaybackActivity).isPlayMenuDisplayed = displayed
    }

    private fun isPlayMenuDisplayed(): Boolean {
        return (activity as PlaybackActivity).isPlayMenuDisplayed
    }

    private fun showAudioMenu(playerModel: PlayerModel<*, *>,
                              listener: OnStateChangedListener) {
        // No audio languages, or an empty list, opens no menu; with nothing picked yet the first
        // language is the label shown.
        playerModel.currentVideo?.audioLanguages?.let { audioLanguages ->
            if (audioLanguages.isEmpty()) return
            if (playerSettings.language == "") {
                playerSettings.language = audioLanguages[0]
            }

            playerSettingsMenuFragment = PlayerSettingsMenuFragment.newInstance(
                    titleSubstring = playerSettings.language,
                    items = audioLanguages,
                    listener = object : FilterSelectMenuSelectionListener {
                        override fun onItemSelected(position: Int) {
                            playerSettings.language = audioLanguages[position]
                            // Position 0 clears the preferred audio language and reports false;
                            // any other position prefers that language and reports true. Example:
                            // picking index 2 prefers audioLanguages[2].
                            listener.onStateChanged(position != 0)
                            trackSelector?.let { selector ->
                                val videoTrackParameters = selector
                                        .buildUponParameters()
                                        .setPreferredAudioLanguage(if (position == 0) null
                                        else playerSettings.language)
                                selector.setParameters(videoTrackParameters)
                            }
                        }

                        override fun onDismissFragment() {
                            setPlayMenuDisplayed(false)
                        }
                    })

            setPlayMenuDisplayed(true)
            GuidedStepFragment.add(fragmentManager, playerSettingsMenuFragment, R.id.playback_controls_fragment)
        }
    }

    private fun showSubtitlesMenu(playerModel: PlayerModel<*, *>,
                                  listener: OnStateChangedListener) {
        // Without subtitle codes no menu opens.
        val availableSubCodes: ArrayList<String>? =
                playerModel.currentVideo?.subtitles?.availableSubtitlesCodes

        availableSubCodes?.let { subtitlesCodes: ArrayList<String> ->
            subtitlesCodes.add(0, getString(R.string.str_player_no_subs))
            if (playerSettings.subs == "") {
                playerSettings.subs = subtitlesCodes[0]
            }

            playerSettingsMenuFragment = PlayerSettingsMenuFragment.newInstance(
                    titleSubstring = playerSettings.subs,
                    items = subtitlesCodes,
                    listener = object : FilterSelectMenuSelectionListener {
                        override fun onItemSelected(position: Int) {
                            playerSettings.subs = subtitlesCodes[position]
                            listener.onStateChanged(position != 0)
                            trackSelector?.let { selector ->
                                val videoTrackParameters = selector
                                        .buildUponParameters()
                                        .setPreferredTextLanguage(if (position == 0) null
                                        else playerSettings.subs)
                                selector.setParameters(videoTrackParameters)
                            }
                        }

                        override fun onDismissFragment() {
                            setPlayMenuDisplayed(false)
                        }
                    }
            )
            setPlayMenuDisplayed(true)
            GuidedStepFragment.add(fragmentManager, playerSettingsMenuFragment,
                    R.id.playback_controls_fragment)

        }
    }

    private fun showQualityMenu(listener: OnStateChangedListener) {
        // The four labels map to bitrate caps by position; nothing picked yet shows the first
        // label.
        val items = arrayListOf(
                getString(R.string.str_player_quality_auto),
                getString(R.string.str_player_quality_hight),
                getString(R.string.str_player_quality_medium),
                getString(R.string.str_player_quality_low))

        if (playerSettings.quality == "") {
            playerSettings.quality = items[0]
        }

        playerSettingsMenuFragment = PlayerSettingsMenuFragment.newInstance(
                titleSubstring = playerSettings.quality,
                items = items,
                listener = object : FilterSelectMenuSelectionListener {
                    override fun onItemSelected(position: Int) {
                        playerSettings.quality = items[position]
                        listener.onStateChanged(position != 0)
                        // Example: position 2 caps video at 2,000,000 bps and position 3 at
                        // 1,200,000; positions 0 and 1 both lift the cap.
                        val limit = when (position) {
                            0 -> BITRATE_LIMIT_QUALITY_MAX
                            1 -> BITRATE_LIMIT_QUALITY_MAX
                            2 -> BITRATE_LIMIT_QUALITY_MEDIUM
                            3 -> BITRATE_LIMIT_QUALITY_LOW
                            else -> BITRATE_LIMIT_QUALITY_MAX
                        }

                        trackSelector?.let { selector ->
                            val videoTrackParameters = selector
                                    .buildUponParameters()
                                    .setMaxVideoBitrate(limit)
                            selector.setParameters(
                                    videoTrackParameters)
                        }
                    }

                    override fun onDismissFragment() {
                        setPlayMenuDisplayed(false)
                    }
                }
        )
        setPlayMenuDisplayed(true)
        GuidedStepFragment.add(fragmentManager, playerSettingsMenuFragment, R.id.playback_controls_fragment)
    }

    /**
     * Socket events are moved onto the main thread before they touch the model, rows or player;
     * with no activity they are dropped.
     */
    override fun onHighlightReceived(event: FootballLiveHighlightEvent) {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                Log.d(TAG, "@socket. onHighlightReceived() called with: event = [" + event + "]")
                val model = video
                if (model is FootballPlayerModel) {
                    if (event.matchId == model.parentVideo?.id) {
                        // The highlight is added to the model only when it belongs to the match
                        // being shown; a true result rebuilds the rows so it appears.
                        if (model.addHighlight(MediaMapper.highlightToFootballItemEntity(model.currentVideo, DataMapper.highlightLiveEventToHighlight(event)))) {
                            reloadPlayList()
                        }
                    }
                }

            }

        })
    }


    override fun onMatchLiveStatusChanged(liveStatusEntity: FootballMatchLiveStatus) {
        Log.d(TAG, "@socket. onMatchLiveStatusChanged() called with: liveStatus = [" + liveStatusEntity + "]")
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                val model = video
                // Applies only to the match being shown, and a null status is skipped.
                if (model is FootballPlayerModel && liveStatusEntity.matchId == model.parentVideo?.id) {
                    // A null status from the socket is ignored, as is a status for another match.
                    liveStatusEntity.liveStatus?.also { liveStatus ->

                        model.apply {
                            // Parent and current item both get the status so either one read later
                            // agrees.
                            parentVideo?.liveStatus = liveStatus
                            currentVideo?.liveStatus = liveStatus
                        }
                        when (liveStatus) {
                            "stopped" -> {
                                pauseIfPlaying()
                            }

                            "enabled" -> {
                                play(model)
                            }

                            "finished" -> {
                                // A finished match moves the glue to the next item when the model
                                // has one, otherwise pauses.
                                if (model.hasNext()) {
                                    playerGlue?.next()
                                } else {
                                    pauseIfPlaying()
                                }
                            }
                            else -> Log.e(TAG, "Unknown liveStatus $liveStatus")
                        }


                    }
                }
            }
        })
    }

    /**
     * Copies status and start time onto the match and current item, both cast to football items,
     * then refreshes the title.
     */
    override fun onMatchStatusChanged(status: FootballMatchStatus) {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                val model = video
                if (model is FootballPlayerModel) {
                    if (status.matchId == model.parentVideo?.id) {
                        model.apply {
                            (parentVideo as FootballItemEntity).apply {
                                statusId = status.status
                                startedAt = status.startedAt
                                // Example: once a start time exists, a home score of "-" fails the
                                // digits check and both scores become "0"; "2" passes and both
                                // stay.
                                if (startedAt != null && homeTeamScore != null && !homeTeamScore!!.matches("\\d+".toRegex())) {
                                    homeTeamScore = "0"
                                    awayTeamScore = "0"
                                }
                            }
                            (currentVideo as FootballItemEntity).apply {
                                statusId = status.status
                                startedAt = status.startedAt
                                if (startedAt != null && homeTeamScore != null && !homeTeamScore!!.matches("\\d+".toRegex())) {
                                    homeTeamScore = "0"
                                    awayTeamScore = "0"
                                }
                            }
                        }
                        // Title re-read from the model so any change it derives from these fields
                        // reaches the controls.
                        playerGlue?.title = model.title
                    }
                }

            }

        })
    }


    /**
     * Copies the new scores onto the match and current item, then refreshes the title.
     */
    override fun onGoal(goalInfo: GoalInfo) {
        Log.d(TAG, "@socket. onGoal() called with: goalInfo = [" + goalInfo + "]")
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                val model = video
                if (model is FootballPlayerModel) {
                    if (goalInfo.matchId == model.parentVideo?.id) {

                        model.apply {
                            (parentVideo as FootballItemEntity).apply {
                                homeTeamScore = goalInfo.homeTeamScore
                                awayTeamScore = goalInfo.awayTeamScore
                            }
                            (currentVideo as FootballItemEntity).apply {
                                homeTeamScore = goalInfo.homeTeamScore
                                awayTeamScore = goalInfo.awayTeamScore
                            }
                        }
                        playerGlue?.title = model.title
                    }
                }

            }

        })
    }


    override fun onMessageReceived(message: String) {
        // The message is handled on the main thread by MessageReceivedRunnable; with no activity
        // it is dropped.
        activity?.runOnUiThread(MessageReceivedRunnable(message))
    }

    fun changeFavoriteState(isFavorite: Boolean, listener: OnStateChangedListener?) {
        // Radio and music act on the current item; other models act on the parent item.
        val mediaItem: MediaEntity? = if (video is RadioPlayerModel || video is MusicPlayerModel) {
            video?.currentVideo
        } else {
            video?.parentVideo
        }

        // Returns quietly when there is no item or it has no id.
        val id = mediaItem?.id ?: return

        // isFavorite is the current state, so true removes and false adds.
        if (isFavorite) {
            FavouritesManager().removeFromFavourites(id,
                    object : ActionCallback {
                        override fun onSuccess() {
                            mediaItem.setIsFavorite(false)
                            // On success the new flag is copied into the model's playlists,
                            // reported to the button and broadcast to app observers.
                            video?.changeItemSocialInPlayList(mediaItem)
                            listener?.onStateChanged(false)
                            OllTvApplication.updateObservable.notifyFavoriteChange(false, mediaItem)
                        }

                        override fun onError() {
                            activity.showToast(getString(R.string.str_fav_remove_failure))
                        }

                    }
            )
        } else {
            FavouritesManager().addToFavourites(id,
                    object : ActionCallback {
                        override fun onSuccess() {
                            mediaItem.setIsFavorite(true)
                            video?.changeItemSocialInPlayList(mediaItem)
                            listener?.onStateChanged(true)
                            OllTvApplication.updateObservable.notifyFavoriteChange(true, mediaItem)
                        }

                        override fun onError() {
                            activity.showToast(getString(R.string.str_fav_add_failure))
                        }

                    }
            )

        }
    }

    fun changeParentalState(isUnderParental: Boolean,
                            listener: OnStateChangedListener?) {
        // Picks the item the same way as changeFavoriteState.
        val mediaItem: MediaEntity? =
                if (video is RadioPlayerModel || video is MusicPlayerModel) video?.currentVideo else video?.parentVideo

        val id = mediaItem?.id ?: return
        if (isUnderParental) {
            // Removing protection pauses and sets isRelatedOpen, so a player rebuilt while the PIN
            // screen is up seeks back to the saved position.
            isRelatedOpen = true
            playerGlue?.pause()
            // TV items pass their poster as the logo; other kinds pass none.
            val imageUrl = if (mediaItem is TvItemEntity) {
                mediaItem.poster
            } else {
                null
            }

            ParentalProtectManager.removeItemFromParentalProtect(id,
                    activity!!,
                    object : ParentalProtectManager.ChangeParentalProtectCallback {
                        override fun onProtectChanged(isChanged: Boolean, message: String?) {
                            if (isChanged) {
                                mediaItem.setIsUnderParentalProtect(false)
                                video?.changeItemSocialInPlayList(mediaItem)
                                listener?.onStateChanged(false)
                                OllTvApplication.updateObservable.notifyParentalChange(false, mediaItem)
                            } else {
                                if (isAdded) activity.showToast(message
                                        ?: getString(R.string.str_parental_remove_failure))
                            }
                            // Playback resumes whether the removal worked or failed.
                            resumePlaying()

                        }

                        override fun onCancel() {
                            resumePlaying()
                        }

                    }, logoUrl = imageUrl)
            return
        } else {
            // Adding protection needs no PIN screen: no activity is passed and playback is not
            // paused.
            ParentalProtectManager.addItemToParentalProtect(id,
                    object : ParentalProtectManager.ChangeParentalProtectCallback {
                        override fun onProtectChanged(isChanged: Boolean, message: String?) {
                            if (isChanged) {
                                mediaItem.setIsUnderParentalProtect(true)
                                video?.changeItemSocialInPlayList(mediaItem)
                                listener?.onStateChanged(true)
                                OllTvApplication.updateObservable.notifyParentalChange(true, mediaItem)
                            } else {
                                if (isAdded) activity.showToast(message
                                        ?: getString(R.string.str_parental_add_failure))
                            }
                        }
                    })
        }
    }

    /**
     * Moves to another TV channel, building a new TV model with the free channels; protected
     * channels pass a PIN check that may offer skipping in the given direction.
     */
    private fun switchChannel(tvItemEntity: TvItemEntity,
                              direction: SwitchDirection = SwitchDirection.UNDEFINED) {
        // Choosing the channel already playing only resumes it.
        if (tvItemEntity == video?.parentVideo) {
            playerGlue?.play()
            return
        }
        // Decides whether the PIN screen offers a skip: NEXT and PREVIOUS ask the model for a
        // further channel, UNDEFINED never offers one.
        val hasNext = when (direction) {
            SwitchDirection.NEXT -> video?.hasNextAfter(tvItemEntity) == true
            SwitchDirection.PREVIOUS -> video?.hasPreviousBefore(tvItemEntity) == true
            SwitchDirection.UNDEFINED -> false
        }

        if (tvItemEntity.isUnderParentalProtect()) {

            playerGlue?.pause()
            ParentalProtectManager.checkIfUnderParentalProtectOrSkip(
                    tvItemEntity,
                    activity!!,
                    object : ParentalProtectManager.ParentalAccessCallbackWithSkipAction {
                        override fun onParentalAccess(isGranted: Boolean, message: String?) {
                            if (isGranted) {
                                // Marks that play has already been called here, so
                                // initializePlayer does not start it again.
                                isRestartAfterParentalControlActivity = true
                                val channelsLocal = arrayListOf<TvItemEntity>()
                                channelsLocal.addAll(channels?.filter { it.isFree() } ?: listOf())
                                video = TvPlayerModel(tvItemEntity, channelsLocal)
                                playlistActionListener?.setVideo(video!!)
                                play(video!!)
                            } else {
                                resumePlaying()
                            }
                        }

                        override fun onSkipToNextMediaItem() {
                            // NEXT takes the master item after this one, anything else the one
                            // before. The call repeats the whole check, so a chain of protected
                            // channels asks for each.
                            val next = if (direction == SwitchDirection.NEXT) {
                                video?.getNextMasterItem(tvItemEntity.id)
                            } else {
                                video?.getPreviousMasterItem(tvItemEntity.id)
                            }
                            switchChannel(next as TvItemEntity, direction)
                        }

                        override fun onCancel() {
                            resumePlaying()
                        }

                    },
                    hasNext,
                    logoUrl = tvItemEntity.poster ?: tvItemEntity.srcImage
            )
            return

        }
        // Unprotected channel: build the model and play with no check.
        val filtered = channels?.filter { it.isFree() } ?: listOf()
        val currentItems = arrayListOf<TvItemEntity>()
        currentItems.addAll(filtered)
        video = TvPlayerModel(tvItemEntity, currentItems)

        playlistActionListener?.setVideo(video!!)
        play(video!!)
    }


    fun resumePlaying() {
        // Live items rejoin live through onBackToLive; others continue from where they paused.
        if (video?.isCurrentVideoLive == true) {
            playlistActionListener?.onBackToLive()
        } else {
            playerGlue?.play()
        }
    }

    fun onChannelUp() {
        // Channel keys act only for TV models; other models ignore them.
        if (video is TvPlayerModel) {
            playlistActionListener?.onNextMaster()
        }
    }

    fun onChannelDown() {
        if (video is TvPlayerModel) {
            playlistActionListener?.onPreviousMaster()
        }
    }

    /**
     * Direction of a channel move, used to decide whether a skip is offered and which way it goes.
     */
    enum class SwitchDirection {
        NEXT,
        PREVIOUS,
        UNDEFINED,
    }

    /**
     * Keeps the screen on during playback and advances the playlist when a stream ends.
     */
    private class PlayerEventListener(val view: View?,
                                      val playlistActionListener: PlaybackFragment.PlaylistActionListener?) : Player.Listener {

        override fun onPlayerStateChanged(playWhenReady: Boolean,
                                          playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)

            // Example: playing or buffering with playWhenReady true keeps the screen on; paused,
            // idle or ended lets it sleep.
            view?.keepScreenOn = !(playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) && playWhenReady
            when (playbackState) {
                // An ended stream triggers the same next action as the glue's next control.
                Player.STATE_ENDED -> playlistActionListener?.onNext()
            }
        }
    }

    companion object {
        val TAG: String = PlaybackFragment::class.java.simpleName

        /**
         * Milliseconds between position updates from the adapter to the glue.
         */
        private const val UPDATE_DELAY = 16
        /**
         * Milliseconds the controls stay visible after the last interaction.
         */
        private const val FADE_DELAY = 5000L

        /**
         * Caps in bits per second; MAX means no limit, 2,000,000 is 2 Mbps and 1,200,000 is 1.2
         * Mbps.
         */
        private const val BITRATE_LIMIT_QUALITY_MAX = Integer.MAX_VALUE //(Integer) maximum
        private const val BITRATE_LIMIT_QUALITY_MEDIUM = 2000000 //bits per second
        private const val BITRATE_LIMIT_QUALITY_LOW = 1200000
    }

}
