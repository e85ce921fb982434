/*
 * Defines the leanback control actions for the player: two-state toggles for quality, audio,
 * subtitles, parental lock and favorite, plus one-state actions for channels, DVR and returning to
 * live. Each toggle is a MultiAction. It holds two drawables, and INDEX_OFF and INDEX_ON pick
 * between them, so changing the action's index swaps the icon. Every action gets its id from
 * View.generateViewId() when it is built, so ids differ between instances and cannot be matched
 * against a fixed constant.
 */
package com.veldaza.olltvbox.player

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.leanback.widget.Action
import androidx.leanback.widget.PlaybackControlsRow
import androidx.core.content.ContextCompat
import android.view.View

import com.veldaza.olltvbox.R

/**
 * Has no members of its own and works as a container for the nested action classes below.
 */
open class MyPlaybackControlsRow : PlaybackControlsRow() {

    /**
     * Toggle whose off and on states differ only in icon, the plain versus the colored quality
     * drawable.
     */
    class QualityAction(context: Context) : PlaybackControlsRow.MultiAction(View.generateViewId()) {

        init {
            val drawables = arrayOf<Drawable?>(
                ContextCompat.getDrawable(context, R.drawable.ic_quality),
                ContextCompat.getDrawable(context, R.drawable.ic_quality_colored)
            )
            setDrawables(drawables)
            // The labels array is sized to match the drawables, so every state index has a slot.
            val labels = arrayOfNulls<String>(drawables.size)
            labels[INDEX_OFF] = context.getString(R.string.lb_playback_controls_quality)
            // Both states share one label, so toggling only swaps the icon.
            labels[INDEX_ON] = labels[INDEX_OFF]
            setLabels(labels)
        }

        companion object {
            /**
             * Indexes into the drawables array: 0 shows the plain icon and 1 shows the colored
             * one.
             */
            const val INDEX_OFF = 0
            const val INDEX_ON = 1
        }
    }

    class AudioAction(context: Context) : PlaybackControlsRow.MultiAction(View.generateViewId()) {

        init {
            val drawables = arrayOf<Drawable?>(
                ContextCompat.getDrawable(context, R.drawable.ic_audiotrack),
                ContextCompat.getDrawable(context, R.drawable.ic_audiotrack_colored)
            )
            setDrawables(drawables)
            val labels = arrayOfNulls<String>(drawables.size)
            labels[INDEX_OFF] = context.getString(R.string.lb_playback_controls_audio)
            labels[INDEX_ON] = labels[INDEX_OFF]
            setLabels(labels)
        }

        companion object {
            const val INDEX_OFF = 0
            const val INDEX_ON = 1
        }
    }

    class SubtitlesAction(context: Context) : PlaybackControlsRow.MultiAction(View.generateViewId()) {

        init {
            val drawables = arrayOf<Drawable?>(
                ContextCompat.getDrawable(context, R.drawable.ic_subtitles),
                ContextCompat.getDrawable(context, R.drawable.ic_subtitles_colored)
            )
            setDrawables(drawables)
            val labels = arrayOfNulls<String>(drawables.size)
            labels[INDEX_OFF] = context.getString(R.string.lb_playback_controls_subtitles)
            labels[INDEX_ON] = labels[INDEX_OFF]
            setLabels(labels)
        }

        companion object {
            const val INDEX_OFF = 0
            const val INDEX_ON = 1
        }
    }

    /**
     * Unlike the toggles above, this one sets no labels: off shows the open lock and on shows the
     * closed lock.
     */
    class ParentalAction(context: Context) : PlaybackControlsRow.MultiAction(View.generateViewId()) {

        init {
            val drawables = arrayOf<Drawable?>(
                ContextCompat.getDrawable(context, R.drawable.ic_lock_open),
                ContextCompat.getDrawable(context, R.drawable.ic_lock)
            )
            setDrawables(drawables)
        }

        companion object {
            const val INDEX_OFF = 0
            const val INDEX_ON = 1
        }
    }

    /**
     * Sets no labels: index 0 is the empty star and index 1 is the selected star.
     */
    class FavoriteAction(context: Context) : PlaybackControlsRow.MultiAction(View.generateViewId()) {

        init {
            val drawables = arrayOf<Drawable?>(
                ContextCompat.getDrawable(context, R.drawable.ic_star),
                ContextCompat.getDrawable(context, R.drawable.ic_star_selected)
            )
            setDrawables(drawables)
        }

        companion object {
            const val INDEX_OFF = 0
            const val INDEX_ON = 1
        }
    }

    /**
     * Plain Action with a single icon, and the generated Int id is widened to the Long that Action
     * takes.
     */
    class OpenChannelsAction(context: Context) : Action(View.generateViewId().toLong()) {

        init {
            icon = ContextCompat.getDrawable(context, R.drawable.ic_channels)
            label1 = context.getString(R.string.lb_playback_controls_dvr)
        }

    }

    class OpenDvrAction(context: Context) : Action(View.generateViewId().toLong()) {

        init {
            icon = ContextCompat.getDrawable(context, R.drawable.ic_dvr)
            label1 = context.getString(R.string.lb_playback_controls_dvr)
        }
    }

    /**
     * One-state action with the return icon and the back-to-live label.
     */
    class BackToLiveAction(context: Context) : Action(View.generateViewId().toLong()) {
        init {
            icon = ContextCompat.getDrawable(context, R.drawable.ic_return)
            label1 = context.getString(R.string.lb_playback_controls_back_to_live)
        }
    }

}
