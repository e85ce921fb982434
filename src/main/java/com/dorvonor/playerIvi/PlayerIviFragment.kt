/*
 * Hosts the video SDK's player view inside a fragment and relays its lifecycle, control and
 * playback events to an injected presenter. In onAttach it builds the button and progress
 * presenters, and it resolves the main presenter with the shared actions dispatcher, controls
 * state manager and events dispatcher. In onViewCreated it attaches the controls view to those
 * objects before giving the presenter the SDK listener. Each SDK callback is posted to the main
 * looper and then passed to the presenter. Settings picked in the settings dialog return through
 * applySettings to the presenter.
 */
package com.dorvonor.playerIvi

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.view.children
import androidx.fragment.app.Fragment

import com.dorvonor.playerIvi.common.dispatcher.IPlayerEventsDispatcher
import com.dorvonor.playerIvi.common.dispatcher.PlayerEventsDispatcher
import com.dorvonor.playerIvi.common.hardware.IPlayerIviButtonsClickProvider
import com.dorvonor.playerIvi.common.listener.OnPlayerEventListener
import com.dorvonor.playerIvi.databinding.PlayerIviBinding
import com.dorvonor.playerIvi.player.model.IMediaItem
import com.dorvonor.playerIvi.player.model.MediaSettings
import com.dorvonor.playerIvi.player.model.types.PlayerType
import com.dorvonor.playerIvi.player.model.types.SettingOption
import com.dorvonor.playerIvi.settings.PlayerSettingsFragment
import com.dorvonor.playerIvi.view.control.PlayerIviControlsView
import com.dorvonor.playerIvi.view.control.action.IPlayerControlsActionsDispatcher
import com.dorvonor.playerIvi.view.control.action.PlayerControlsActionsDispatcher
import com.dorvonor.playerIvi.view.control.buttons.view.presentation.ButtonsControlsPresenter
import com.dorvonor.playerIvi.view.control.buttons.view.presentation.ButtonsViewContract
import com.dorvonor.playerIvi.view.control.hardware.ControlsButtonClickProvider
import com.dorvonor.playerIvi.view.control.manager.IPlayerControlsStateManager
import com.dorvonor.playerIvi.view.control.manager.PlayerControlsStateManager
import com.dorvonor.playerIvi.view.control.progress.view.presentation.ProgressControlsPresenter
import com.dorvonor.playerIvi.view.control.progress.view.presentation.ProgressViewContract

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import ru.valvonex.sdk.IviSdk
import ru.valvonex.sdk.player.IviPlayer
import ru.valvonex.sdk.player.IviPlayerError
import ru.valvonex.sdk.player.IviPlayerListener

class PlayerIviFragment : Fragment(), PlayerContract.View {
    /**
     * Set in onCreateView; reading binding before that throws a NullPointerException.
     */
    private var bind: PlayerIviBinding? = null

    private val binding: PlayerIviBinding
        get() = bind!!

    /**
     * Becomes true on each SDK start and is cleared after one automatic advance to the next item.
     */
    private var hasNext: Boolean = false

    /**
     * Built on first use; all SDK callbacks are posted through it, so the presenter and views are
     * touched only on the main thread.
     */
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }
    private var hardwareButtonClickProvider: IPlayerIviButtonsClickProvider? = null

    private var controlsActionsDispatcher: IPlayerControlsActionsDispatcher =
        PlayerControlsActionsDispatcher()

    private var controlsStateManager: IPlayerControlsStateManager = PlayerControlsStateManager()
    private var eventsDispatcher: IPlayerEventsDispatcher = PlayerEventsDispatcher()

    private var buttonsControlPresenter: ButtonsViewContract.ButtonsPresenter? = null
    private var progressControlPresenter: ProgressViewContract.ProgressPresenter? = null

    /**
     * Koin resolves this lazily, so the three collaborators are read once, at the first access in
     * onAttach. Reassigning those fields later does not change what the presenter holds.
     */
    private val playerPresenter: PlayerContract.Presenter by inject {
        parametersOf(controlsActionsDispatcher, controlsStateManager, eventsDispatcher)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The nullable cast accepts only null. A host context that does not implement the button
        // provider interface throws ClassCastException here, so the host must implement it.
        hardwareButtonClickProvider = context as IPlayerIviButtonsClickProvider?
        hardwareButtonClickProvider?.let {
            controlsStateManager.controlsButtonClickProvider = ControlsButtonClickProvider(it)
        }
        buttonsControlPresenter = ButtonsControlsPresenter()
        progressControlPresenter = ProgressControlsPresenter()

        // Runs after the sub-presenters exist, so the presenter is attached to a fully built
        // fragment.
        playerPresenter.onAttach(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after onAttach, so the SDK is initialised after the presenter was attached but
        // before any view exists.
        IviSdk.init(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is not attached to the container, because the fragment manager adds it.
        bind = PlayerIviBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The controls view is attached here, before the presenter receives the listener, so
        // relayed callbacks find attached controls.
        controlsActionsDispatcher.attachPlayerControlsView(playerControlsView())
        controlsStateManager.attachPlayerControlsView(playerControlsView())

        buttonsControlPresenter?.attachButtonsView(playerControlsView().buttons)
        progressControlPresenter?.attachProgressView(playerControlsView().progress)

        // From here on, the SDK reports to eventListener, which forwards every callback back into
        // the presenter.
        playerPresenter.onViewCreated(context, eventListener)
    }


    override fun onStart() {
        super.onStart()
        // These activity callbacks are skipped while the presenter holds no player.
        playerPresenter.player?.onActivityStart()
    }

    override fun onResume() {
        super.onResume()
        playerPresenter.player?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        playerPresenter.player?.onActivityPause()
    }

    override fun onStop() {
        super.onStop()
        playerPresenter.player?.onActivityStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The controls view is detached from every holder before the presenter tears down its own
        // view state.
        controlsActionsDispatcher.detachPlayerControlsView()
        controlsStateManager.detachPlayerControlsView()
        progressControlPresenter?.detachProgressView()
        buttonsControlPresenter?.detachButtonsView()
        playerPresenter.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        playerPresenter.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the references made in onAttach; a later onAttach builds new ones.
        progressControlPresenter = null
        buttonsControlPresenter = null
        hardwareButtonClickProvider = null
    }

    /**
     * External listeners go on the events dispatcher that the presenter was built with, so they
     * receive its player events.
     */
    fun addOnPlayerEventListener(playerEventListener: OnPlayerEventListener) {
        eventsDispatcher.addOnPlayerEventListener(playerEventListener)
    }

    fun removeOnPlayerEventListener(playerEventListener: OnPlayerEventListener) {
        eventsDispatcher.removeOnPlayerEventListener(playerEventListener)
    }


    /**
     * The default false is passed straight through; the presenter decides what the flag means.
     */
    fun playPauseMediaItem(isPlay: Boolean = false) {
        playerPresenter.playPauseMediaItem(isPlay)
    }

    override fun getPlayerView(): FrameLayout {
        return binding.player
    }

    override fun getSubtitleView(): TextView {
        return binding.playerSubtitle
    }

    /**
     * Same view as playerControlsView(); both read binding, so they fail once bind is null.
     */
    val playerControls: PlayerIviControlsView
        get() = binding.controls

    fun playerControlsView(): PlayerIviControlsView {
        return binding.controls
    }

    fun playerControlButtons() = binding.controls.buttons

    /**
     * Hands the item and player type to the presenter, which drives the SDK player.
     */
    fun playMediaItem(item: IMediaItem, type: PlayerType) {
        playerPresenter.playMediaItem(item, type)
    }

    override fun showSettings(
        settings: MediaSettings,
        qualities: List<SettingOption>?,
        subtitles: List<SettingOption>?,
        audios: List<SettingOption>?,
    ) {

        // The dialog writes its choice back through applySettings. It is shown with
        // childFragmentManager, so it belongs to this fragment.
        val dialog = PlayerSettingsFragment.getInstance()
        dialog.settings = settings
        dialog.qualityList = qualities
        dialog.subtitleList = subtitles
        dialog.audioList = audios
        dialog.listener = ::applySettings
        dialog.show(childFragmentManager, "TAG_SETTINGS_DIALOG")
    }


    /**
     * Each callback posts its work to the main-thread handler instead of running on the SDK's
     * calling thread.
     */
    private val eventListener = object : IviPlayerListener {

        // hasNext is set on every start, so the next onStop that the user did not cause advances
        // to the following item.
        override fun onStart(iviPlayer: IviPlayer?) {
            handler.post {
                hasNext = true
                playerPresenter.onStart(iviPlayer)
                // The nested post runs on a later turn of the main loop, after messages already
                // queued, including any that presenter.onStart posted.
                handler.post {
                    // Keeps the display awake while this view is visible once playback starts.
                    getPlayerView().keepScreenOn = true
                    getPlayerView().hideSplashForced()
                }
            }
        }

        // Hides the SDK splash view, found by its resource entry name
        private fun FrameLayout.hideSplashForced() {
            // Only direct children are checked, so a splash nested deeper would not be hidden.
            this.children.forEach { vi ->
                val name = try {
                    // Views without a resource id, such as View.NO_ID, throw NotFoundException.
                    // The fallback name never matches, so those views are left unchanged.
                    this.resources.getResourceEntryName(vi.id)
                } catch (e: Resources.NotFoundException) {
                    "null"
                }

                if (name == "splash_layout") {
                    vi.visibility = View.GONE
                }
            }
        }

        override fun onSplashShowed(iviPlayer: IviPlayer?) {
            handler.post {
                playerPresenter.onSplashShowed(iviPlayer)
            }
        }

        override fun onSplashHid(iviPlayer: IviPlayer?) {
            handler.post {
                playerPresenter.onSplashHid(iviPlayer)
            }
        }

        override fun onStartBuffering(iviPlayer: IviPlayer?) {
            handler.post {
                playerPresenter.onStartBuffering(iviPlayer)
            }
        }

        override fun onEndBuffering(iviPlayer: IviPlayer?) {
            handler.post {
                playerPresenter.onEndBuffering(iviPlayer)
            }
        }

        override fun onSingleEndBuffering(iviPlayer: IviPlayer?) {
            handler.post {
                playerPresenter.onSingleEndBuffering(iviPlayer)
            }
        }

        override fun onBuffering(iviPlayer: IviPlayer?, bufferingProgress: Int) {
            handler.post {
                playerPresenter.onBuffering(iviPlayer, bufferingProgress)
            }
        }

        override fun onPause(iviPlayer: IviPlayer?) {
            handler.post {
                playerPresenter.onPause(iviPlayer)
            }
        }

        override fun onResume(iviPlayer: IviPlayer?) {
            handler.post {
                playerPresenter.onResume(iviPlayer)
            }
        }

        override fun onSeek(iviPlayer: IviPlayer?, positionMs: Int) {
            handler.post {
                playerPresenter.onSeek(iviPlayer, positionMs)
            }
        }

        override fun onStop(iviPlayer: IviPlayer?, stoppedByUser: Boolean) {
            handler.post {
                // At most one next-item advance per start, because the flag is cleared here, and
                // none when the user stopped playback. It runs before the presenter's onStop sees
                // the stop.
                if (hasNext && !stoppedByUser) {
                    // Example: start sets the flag to true, then a stop not caused by the user
                    // calls onNextClick and sets the flag to false. A second such stop with no new
                    // start does not advance again.
                    playerPresenter.onNextClick()
                    hasNext = false
                }
                playerPresenter.onStop(iviPlayer, stoppedByUser)
            }
        }

        override fun onPlayerSurfaceDestroyed() {
            handler.post {
                playerPresenter.onPlayerSurfaceDestroyed()
            }
        }

        override fun onTick(iviPlayer: IviPlayer?, positionMs: Int) {
            handler.post {
                playerPresenter.onTick(iviPlayer, positionMs)
            }
        }

        override fun onTimedText(iviPlayer: IviPlayer?, index: Int, text: CharSequence?) {
            handler.post {
                playerPresenter.onTimedText(iviPlayer, index, text)
            }
        }

        override fun onError(iviPlayer: IviPlayer?, error: IviPlayerError) {
            handler.post {
                playerPresenter.onError(iviPlayer, error)
            }
        }
    }

    /**
     * Only the settings dialog's listener calls this, passing the chosen settings on to the
     * presenter.
     */
    private fun applySettings(settings: MediaSettings) {
        playerPresenter.switchSettings(settings)
    }

}
