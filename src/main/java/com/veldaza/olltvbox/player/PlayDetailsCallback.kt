/*
 * Handles the result of loading details for the media about to play. On success, it attaches the
 * fragment to the football real-time service for football models and detaches it for all others.
 * It then takes one of three paths: it keeps the controls locked for a football broadcast that has
 * not started, shows a retry error when a media URL is missing, or prepares the glue and starts
 * playback. A failure shows the same retry error, and RetryPlayClickListener retries with this
 * callback's fragment and model.
 */
package com.veldaza.olltvbox.player

import androidx.core.content.ContextCompat

import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.error.ErrorFragment
import com.veldaza.olltvbox.rest.MediaEntityDetails
import com.veldaza.olltvbox.rest.entity.tv.TvItemEntity

class PlayDetailsCallback(val fragment: PlaybackFragment, val video: PlayerModel<*, *>) : MediaDetailsCallback {

    override fun onSuccess(details: MediaEntityDetails) {
        // Results that arrive after the fragment is detached are ignored.
        if (!fragment.isAdded) return

        when (video) {
            is FootballPlayerModel -> {
                video.parentVideo?.let { parentVideo ->
                    if (parentVideo.isTranslationLive) {
                        // The activity is cast to PlaybackActivity, whose hideStub does nothing
                        // unless a subclass overrides it.
                        fragment.activity?.let { (it as PlaybackActivity).hideStub() }
                    }
                }
                OllTvApplication.getFootballService()?.addRealTimeServiceListener(fragment)
            }
            else -> OllTvApplication.getFootballService()?.removeRealTimeServiceListener(fragment)
        }

        fragment.showLoading(false)

        if (video is FootballPlayerModel) {
            // A football model with no parent video stops here, after the loading indicator is
            // hidden but before anything plays.
            val parentVideo = video.parentVideo ?: return
            // If the broadcast is neither live nor started, the glue stays locked, the overlay is
            // hidden and nothing plays.
            if (!parentVideo.isTranslationLive && parentVideo.isTranslationNotStarted) {
                fragment.glueLocked = true
                fragment.hideControlsOverlay(false)
                return
            }
        }

        // Both the details and the model's current video need a non-empty URL, and either one
        // missing leads to the retry error.
        if (details.mediaURL.isNullOrEmpty() || video.currentVideo?.mediaURL.isNullOrEmpty()) {
            ErrorFragment.displayError(fragment.activity,
                    fragment.getString(R.string.playback_error),
                    fragment.getString(R.string.str_retry),
                    RetryPlayClickListener(this))
        } else {
            fragment.apply {
                glueLocked = false
                prepareMediaForPlaying(video)
                playerGlue?.setTitle(video.title)
                playerGlue?.setSubtitle(video.subTitle)
                when (video) {
                    is TvPlayerModel -> {
                        (video.currentVideo as TvItemEntity).let {
                            when {
                                it.isDvr ->
                                    ContextCompat.getDrawable(activity, R.drawable.ic_circle_red)
                                it.isOnline ->
                                    ContextCompat.getDrawable(activity, R.drawable.ic_circle_green)
                                else -> null
                            }
                        }
                    }
                }
                playerGlue?.play()
                // The playlist listener and the controls are set up after play() is called on the
                // glue.
                playerGlue?.setPlaylistActionListener(playlistActionListener)
                playerGlue?.initPlayerControls(video)
                // Rows are built only when no details screen was opened from the related rows.
                if (!isRelatedOpen) initRows(video)
                if (video is RadioPlayerModel) showPlayerLogo((video as RadioPlayerModel).currentVideo?.poster)
            }
        }
    }

    override fun onFailure(errorMessage: String?) {
        if (!fragment.isAdded) return

        fragment.showLoading(false)
        ErrorFragment.displayError(fragment.activity,
                fragment.getString(R.string.playback_error),
                fragment.getString(R.string.str_retry),
                RetryPlayClickListener(this))
    }
}
