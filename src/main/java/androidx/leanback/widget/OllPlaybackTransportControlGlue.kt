/*
 * Playback glue whose row presenter is an OllPlaybackRowPresenter built from the glue's own player
 * adapter and kept so callers can reach it after creation.
 */
package androidx.leanback.widget

import android.content.Context
import androidx.leanback.media.PlaybackTransportControlGlue
import androidx.leanback.media.PlayerAdapter

import com.veldaza.olltvbox.player.OllPlaybackRowPresenter
import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter

open class OllPlaybackTransportControlGlue<T : PlayerAdapter>(context: Context, impl: T) :
        PlaybackTransportControlGlue<T>(context, impl) {

    /**
     * Null until onCreateRowPresenter has run.
     */
    private var rowPresenter: OllPlaybackRowPresenter? = null
    fun getRowPresenter() = rowPresenter

    override fun onCreateRowPresenter(): PlaybackRowPresenter? {
        // The adapter is cast to LeanbackPlayerAdapter, so any other adapter type throws
        // ClassCastException here.
        rowPresenter = OllPlaybackRowPresenter(playerAdapter as LeanbackPlayerAdapter, context)
        return rowPresenter
    }
}
