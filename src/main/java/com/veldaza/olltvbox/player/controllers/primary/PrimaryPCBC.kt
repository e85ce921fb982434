/*
 * Builds the standard playback control bar (play-pause, previous, rewind, fast-forward, next) and
 * keeps its buttons in step with the current item. build() fills the bar and then calls
 * updateButtonsState(). That call hides the seek buttons for live content and shows the skip
 * buttons according to hasNext() and hasPrevious(). Rewind and fast-forward presses do not seek
 * directly: each press goes to an EventsPerTimeWindowCounter. The counter's callback turns the
 * reported click count into milliseconds through the shared ClickCountToTimeWindowMapper, then
 * seeks with rewind() or fastForward().
 */
package com.veldaza.olltvbox.player.controllers.primary

import android.content.Context
import com.veldaza.olltvbox.ClickCountToTimeWindowMapper
import com.veldaza.olltvbox.EventsPerTimeWindowCounter
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.player.PlaybackFragment
import com.veldaza.olltvbox.player.PlayerControlEntity
import com.veldaza.olltvbox.player.PlayerControlsContainer
import com.veldaza.olltvbox.player.PlayerModel
import com.veldaza.olltvbox.player.RadioPlayerModel
import com.veldaza.olltvbox.player.controllers.AbsPlayerControlBarController
import com.veldaza.olltvbox.player.controllers.PCBCConstans.Primary
import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter

/**
 * Стандартный контроллер управления воспроизведением. <br></br>
 * <br></br>
 * Класс построения стандартных кнопок управления воспроизведением, которые встречаются в каждом плеере.<br></br>
 * Является базовым для ТВ версии. Кнопки : назад, вперед, пауза, перемотка, промотка.<br></br>
 */
open class PrimaryPCBC(controlsBar: PlayerControlsContainer,
                  video: PlayerModel<*, *>,
                  playerAdapter: LeanbackPlayerAdapter,
                  playbackListener: PlaybackFragment.PlaylistActionListener?,
                  context: Context) : AbsPlayerControlBarController(controlsBar, video, playerAdapter, playbackListener, context) {

    /**
     * Both seek listeners share this mapper, so rewind and fast-forward turn click counts into
     * milliseconds the same way.
     */
    private val clicksToTimeMapper: ClickCountToTimeWindowMapper = ClickCountToTimeWindowMapper()
    /**
     * Only the play-pause action below sets this, always to true; nothing in this class sets it
     * back to false.
     */
    var isManuallyPressed // нажал ли пользователь сам кнопку плей-пауза
            = false



    /**
     * Считает нажатия перемотки за окно времени
     */
    private val rewindEventsPerTimeCounter: EventsPerTimeWindowCounter

    /**
     * Считает нажатия промотки за окно времени
     */
    private val fastForwardEventsPerTimeUnitCounter: EventsPerTimeWindowCounter
    /**
     * Starts with clearItems() and ends with updateButtonsState(), so the seek and skip buttons
     * are shown or hidden for the current item as soon as the bar is filled.
     */
    override fun build() {
        clearItems()
        val playPause = (PlayerControlEntity(Primary.ID_PLAY, R.drawable.ic_play, R.drawable.ic_pause, true, null, 0, 0, 0, Runnable {
            isManuallyPressed = true
            if (playerAdapter!!.isPlaying) {
                playerAdapter.pause()
            } else {
                // For radio, a paused stream is restarted through the listener instead of being
                // resumed with play().
                if (video is RadioPlayerModel) {
                    playbackListener?.onRestart()
                    onBackToActionListener?.onBackToAction(1)
                } else {
                    playerAdapter.play()
                }
            }
        }, false, null))
        val previous = (PlayerControlEntity(Primary.ID_SKIP_PREV, R.drawable.ic_skip_previous, null, null, context.getString(R.string.popup_text_previous), 0, 0, 0, Runnable {
            playbackListener?.onClick()
            playbackListener?.onPrevious()
            onBackToActionListener?.onBackToAction(1)
            onBackToActionListener?.onBackToAction(4)
        }, false, null))
        val rewind = (PlayerControlEntity(Primary.ID_FAST_REWIND, R.drawable.ic_fast_rewind, null, null, context.getString(R.string.popup_text_rewind), 0, 0, 0, Runnable {
            playbackListener?.onClick()
            // A press only registers with the counter; the seek itself happens later in
            // rewindClicksListener, with a distance based on the counted clicks.
            onRewindEvent()
        }, false, null))
        val fastForward = (PlayerControlEntity(Primary.ID_FAST_FORWARD, R.drawable.ic_fast_forward, null, null, context.getString(R.string.popup_text_forward), 0, 0, 0, Runnable {
            playbackListener?.onClick()
            onFastForwardEvent()
        }, false, null))
        val next = (PlayerControlEntity(Primary.ID_SKIP_NEXT, R.drawable.ic_skip_next, null, null, context.getString(R.string.popup_text_next), 0, 0, 0, Runnable {
            playbackListener?.onClick()
            playbackListener?.onNext()
            onBackToActionListener?.onBackToAction(1)
            onBackToActionListener?.onBackToAction(4)
        }, false, null))
        //Добавление элементов в панель управления
        val items = ArrayList<PlayerControlEntity>()
        items.add(playPause)
        items.add(previous)
        items.add(rewind)
        items.add(fastForward)
        items.add(next)
        setPlayerControlItems(items)
        updateButtonsState()
    }

    /**
     * Этот метод проверяет у [video] текущие состояния кнопок плеера<br></br>
     * и обновляет UI.<br></br>
     * !! Без вызова этого метода видимость кнопок не обновляется
     */
    override fun updateButtonsState() {
        switchSeekButtonsVisibility(!video!!.isCurrentVideoLive)
        checkSkipButtons()
    }

    open fun checkSkipButtons() {
        // Next is shown only when a next item exists and the current one is not live, unless it is
        // radio. A live radio item with a next entry still shows the button, while a live
        // non-radio item hides it.
        switchButtonVisibility(Primary.ID_SKIP_NEXT, (!video!!.isCurrentVideoLive || video is RadioPlayerModel) && video!!.hasNext())
        switchButtonVisibility(Primary.ID_SKIP_PREV, video!!.hasPrevious())
    }

    fun switchSeekButtonsVisibility(show: Boolean) {
        switchButtonVisibility(Primary.ID_FAST_REWIND, show)
        switchButtonVisibility(Primary.ID_FAST_FORWARD, show)
    }

    /**
     * The rewind counter calls this with a click count, and the mapper turns that count into a
     * rewind distance in milliseconds.
     */
    private val rewindClicksListener: EventsPerTimeWindowCounter.CounterListener = object : EventsPerTimeWindowCounter.CounterListener {
        override fun onCounterEvent(counter: Int) {
            val msToRewind = clicksToTimeMapper!!.apply(counter)
            rewind(msToRewind)
        }
    }
    private val fastForwardClickListener: EventsPerTimeWindowCounter.CounterListener = object : EventsPerTimeWindowCounter.CounterListener {
        override fun onCounterEvent(counter: Int) {
            val msFastForward = clicksToTimeMapper!!.apply(counter)
            fastForward(msFastForward)
        }
    }

    fun onRewindEvent() {
        rewindEventsPerTimeCounter!!.onEvent()
    }

    fun onFastForwardEvent() {
        fastForwardEventsPerTimeUnitCounter!!.onEvent()
    }

    fun rewind(timeMs: Long) {
        // Clamped at zero: at position 5000 ms, an 8000 ms rewind gives -3000, so the player seeks
        // to 0.
        var nextReindPos = playerAdapter!!.currentPosition - timeMs
        if (nextReindPos < 0) {
            nextReindPos = 0
        }
        playerAdapter.seekTo(nextReindPos)
    }

    fun fastForward(timeMs: Long) {
        // A negative duration is treated as unknown length, and the press does nothing.
        if (playerAdapter!!.duration > -1) {
            val nextForwardPos = playerAdapter.currentPosition + timeMs
            // Past the end: with duration 60000, position 55000 and a 10000 ms step, the target is
            // 65000. In back-to-start mode the listener returns to live; otherwise playback seeks
            // to 60000.
            if (nextForwardPos > playerAdapter.duration) {
                if (video!!.isInBackToStartMode) {
                    playbackListener?.onBackToLive()
                } else {
                    playerAdapter.seekTo(playerAdapter.duration)
                }
            } else {
                playerAdapter.seekTo(nextForwardPos)
            }
        }
    }

    /**
     * Mirrors the player's playing state onto the play-pause button, which build() gives two
     * drawables.
     */
    fun switchPlaybackState(isPlaying: Boolean) {
        switchButtonState(Primary.ID_PLAY, isPlaying)
    }

    companion object {
        private const val TIMEOUT_BETWEEN_CLICKS_MS: Long = 1000 // время между кликами для перемотки
    }

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below the two
     * listener properties. If it were moved above them, the counters would be built while the
     * listeners are still null. Both counters use the 1000 ms window.
     */
    init {
        rewindEventsPerTimeCounter = EventsPerTimeWindowCounter(rewindClicksListener, TIMEOUT_BETWEEN_CLICKS_MS)
        fastForwardEventsPerTimeUnitCounter = EventsPerTimeWindowCounter(fastForwardClickListener, TIMEOUT_BETWEEN_CLICKS_MS)
    }
}
