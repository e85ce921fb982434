/*
 * Hosts video playback as a Fragment that implements PlayerContract.View and passes its lifecycle
 * and public playback calls on to a presenter injected with Koin. The fragment builds a controls
 * actions dispatcher, a controls state manager and an events dispatcher, and hands those same
 * instances to the presenter as injection parameters. The controls view is attached to them and to
 * the button and progress presenters in onViewCreated, and detached again in onDestroyView before
 * the binding is dropped. Player adapter callbacks come in through eventListener, which turns them
 * into presenter state calls. The settings dialog sends the chosen settings back to the presenter.
 */
package com.dorvonor.player

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.SubtitleView
import com.dorvonor.player.common.dispatcher.IPlayerEventsDispatcher
import com.dorvonor.player.common.dispatcher.PlayerEventsDispatcher
import com.dorvonor.player.common.exception.PlayerException
import com.dorvonor.player.common.hardware.IPlayerButtonsClickProvider
import com.dorvonor.player.common.listener.OnPlayerEventListener
import com.dorvonor.player.common.state.PlayerState
import com.dorvonor.player.databinding.PlayerBinding
import com.dorvonor.player.player.adapter.IPlayerAdapter
import com.dorvonor.player.player.adapter.event.IPlayerEventListener
import com.dorvonor.player.player.model.FootballTitle
import com.dorvonor.player.player.model.IMediaItem
import com.dorvonor.player.player.model.MediaSettings
import com.dorvonor.player.player.model.types.PlayerType
import com.dorvonor.player.player.model.types.SettingOption
import com.dorvonor.player.settings.PlayerSettingsFragment
import com.dorvonor.player.view.control.PlayerControlsView
import com.dorvonor.player.view.control.action.IPlayerControlsActionsDispatcher
import com.dorvonor.player.view.control.action.PlayerControlsActionsDispatcher
import com.dorvonor.player.view.control.buttons.view.presentation.ButtonsControlsPresenter
import com.dorvonor.player.view.control.buttons.view.presentation.ButtonsControlsView
import com.dorvonor.player.view.control.buttons.view.presentation.ButtonsViewContract
import com.dorvonor.player.view.control.hardware.ControlsButtonClickProvider
import com.dorvonor.player.view.control.manager.IPlayerControlsStateManager
import com.dorvonor.player.view.control.manager.PlayerControlsStateManager
import com.dorvonor.player.view.control.progress.view.presentation.ProgressControlsPresenter
import com.dorvonor.player.view.control.progress.view.presentation.ProgressViewContract
import com.dorvonor.player.view.control.volume.hardware.VolumeButtonClickProvider
import com.dorvonor.player.view.control.volume.manager.VolumeManager
import com.dorvonor.player.view.control.volume.view.presentation.VolumeControlsPresenter
import com.dorvonor.player.view.control.volume.view.presentation.VolumeViewContract
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * A [Fragment] to handle video playback.
 */
class PlayerFragment : Fragment(), PlayerContract.View {

    /**
     * The presenter is resolved lazily on first access, which happens at playerPresenter.onAttach
     * in onAttach. Its parameters are read at that point, so it shares the exact dispatcher and
     * manager instances the fragment later attaches the controls view to.
     */
    private val playerPresenter: PlayerContract.Presenter by inject {
        parametersOf(
            controlsActionsDispatcher,
            controlsStateManager,
            eventsDispatcher
        )
    }

    /**
     * Holds the binding only from onCreateView to onDestroyView. The binding getter throws a
     * NullPointerException outside that window, so every accessor built on it must only be called
     * while the view exists.
     */
    private var bind: PlayerBinding? = null
    private val binding get() = bind!!

    private var controlsActionsDispatcher: IPlayerControlsActionsDispatcher =
        PlayerControlsActionsDispatcher()

    private var controlsStateManager: IPlayerControlsStateManager =
        PlayerControlsStateManager()

    private var eventsDispatcher: IPlayerEventsDispatcher =
        PlayerEventsDispatcher()

    private var buttonsControlPresenter: ButtonsViewContract.ButtonsPresenter? =
        null

    private var volumeControlPresenter: VolumeViewContract.VolumePresenter? =
        null

    private var progressControlPresenter: ProgressViewContract.ProgressPresenter? =
        null

    private var hardwareButtonClickProvider: IPlayerButtonsClickProvider? =
        null

    /**
     * Passed to the presenter with every playMediaItem and switchToMediaItem call, so all adapter
     * events for the current item come back through this object.
     */
    private val eventListener: IPlayerEventListener =
        object : IPlayerEventListener {
            override fun onBufferingStateChanged(
                adapter: IPlayerAdapter
            ) {
                playerPresenter.onStateChanged(PlayerState.STATE_BUFFERING)
            }

            override fun onPlayStateChanged(
                adapter: IPlayerAdapter
            ) {
                playerPresenter.onStateChanged(isPlaying(adapter))
            }

            override fun onPlayStateCompleted(
                adapter: IPlayerAdapter
            ) {
                // Order matters: the presenter is asked to move to the next item before it is told
                // that playback reached STATE_COMPLETED.
                playerPresenter.onNextClick()
                playerPresenter.onStateChanged(PlayerState.STATE_COMPLETED)
            }

            override fun onCurrentPositionChanged(
                adapter: IPlayerAdapter
            ) {
                playerPresenter.onProgressChanged(adapter)
            }

            override fun onBufferedPositionChanged(
                adapter: IPlayerAdapter
            ) {
                playerPresenter.onBufferChanged(adapter)
            }

            override fun onDurationChanged(
                adapter: IPlayerAdapter
            ) {
                playerPresenter.onDurationChanged(adapter)
            }

            override fun onPlayerError(
                playerException: PlayerException
            ) {
                playerPresenter.onPlayerError(playerException)
            }

            // Collapses the adapter's boolean into a state: true gives STATE_PLAYING, and any
            // false, whatever the cause, gives STATE_PAUSED.
            private fun isPlaying(adapter: IPlayerAdapter): PlayerState =
                if (adapter.isPlaying)
                    PlayerState.STATE_PLAYING
                else
                    PlayerState.STATE_PAUSED
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host context must implement IPlayerButtonsClickProvider. The context is non-null
        // here, so a host that does not implement it makes this cast throw ClassCastException
        // instead of yielding null.
        hardwareButtonClickProvider =
            context as IPlayerButtonsClickProvider?

        hardwareButtonClickProvider?.also { clickProvider ->
            volumeControlPresenter = VolumeControlsPresenter(
                volumeManager = VolumeManager(
                    audioManager = context.getSystemService(Context.AUDIO_SERVICE)
                            as AudioManager,
                ),
                buttonClickProvider = VolumeButtonClickProvider(
                    playerButtonClicksProvider = clickProvider
                )
            )

            // Hardware button clicks are sent into the controls state manager, so physical keys
            // drive the same controls as the screen.
            controlsStateManager.setControlsButtonClickProvider(
                controlsButtonClickProvider = ControlsButtonClickProvider(
                    playerButtonsClickProvider = clickProvider
                )
            )
        }

        // The button and progress presenters are created on every attach, whether or not hardware
        // input is available, and are cleared again in onDetach.
        buttonsControlPresenter =
            ButtonsControlsPresenter()

        progressControlPresenter =
            ProgressControlsPresenter()

        // Called last, once every collaborator exists. Because this is the first access to
        // playerPresenter, Koin resolves the presenter here.
        playerPresenter.onAttach(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        playerPresenter.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        bind = PlayerBinding.inflate(
            inflater,
            container,
            false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same controls view is attached to the dispatcher, the state manager and both
        // sub-presenters before the presenter's onViewCreated runs, so the presenter starts with
        // its controls already wired.
        controlsActionsDispatcher.also { dispatcher ->
            dispatcher.attachPlayerControlsView(playerControlsView())
        }

        controlsStateManager.also { manager ->
            manager.attachPlayerControlsView(playerControlsView())
        }

        buttonsControlPresenter?.also { presenter ->
            presenter.attachButtonsView(playerControlsView().buttons)
        }

        progressControlPresenter?.also { presenter ->
            presenter.attachProgressView(playerControlsView().progress)
        }

        playerPresenter.onViewCreated()
    }

    /**
     * This and the accessors below go through binding, so they throw if called before onCreateView
     * or after onDestroyView.
     */
    fun playerControlsView(): PlayerControlsView =
        binding.controls

    fun playerControlButtons(): ButtonsControlsView {
        return playerControlsView().buttons
    }

    fun playerSwitchChannel(): Button {
        return playerControlsView().buttons.playerSwitchChannel
    }
    
    fun playerUpsaleButton() : LinearLayout {
        return playerControlsView().upsaleButton
    }

    fun playerUpsaleRoot() : ConstraintLayout {
        return playerControlsView().upsale
    }

    override fun onStart() {
        super.onStart()
        playerPresenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        playerPresenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        playerPresenter.onPause()
    }

    override fun onStop() {
        super.onStop()
        playerPresenter.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Teardown detaches the controls view from the dispatcher and state manager so they hold
        // no reference to a view that is being destroyed.
        controlsActionsDispatcher.also { dispatcher ->
            dispatcher.detachPlayerControlsView()
        }

        controlsStateManager.also { manager ->
            manager.detachPlayerControlsView()
        }

        volumeControlPresenter?.detachVolumeView()
        progressControlPresenter?.detachProgressView()
        buttonsControlPresenter?.detachButtonsView()

        // Runs before bind is cleared, so the presenter can still reach getPlayerView and
        // getSubtitleView while it tears down.
        playerPresenter.onDestroyView()

        bind = null
    }

    override fun onDestroy() {
        super.onDestroy()
        playerPresenter.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()

        // Drops the presenters created in onAttach. A later attach builds fresh ones, and the
        // hardware provider is re-read from the new context.
        volumeControlPresenter = null
        progressControlPresenter = null
        buttonsControlPresenter = null

        hardwareButtonClickProvider = null
    }

    fun addOnPlayerEventListener(
        playerEventListener: OnPlayerEventListener,
    ) {
        // Registers on the same dispatcher instance that was given to the presenter at injection,
        // not on a copy.
        eventsDispatcher.addOnPlayerEventListener(playerEventListener)
    }

    fun removeOnPlayerEventListener(
        playerEventListener: OnPlayerEventListener,
    ) {
        eventsDispatcher.removeOnPlayerEventListener(playerEventListener)
    }

    override fun getPlayerView(): PlayerView {
        return binding.player
    }

    override fun getSubtitleView(): SubtitleView {
        return binding.subtitle
    }

    fun getPlayerControls(): PlayerControlsView {
        return binding.controls
    }

    fun playMediaItem(
        item: IMediaItem,
        type: PlayerType,
    ) {
        // The fragment always supplies its own eventListener, so callers never pass one.
        playerPresenter.playMediaItem(
            item = item,
            type = type,
            eventListener = eventListener
        )
    }

    /**
     * With no argument, play is false.
     */
    fun playPauseMediaItem(
        play : Boolean = false
    ) {
        playerPresenter.playPauseMediaItem(play)
    }

    fun updateLiveTime(item: IMediaItem) {
        playerPresenter.updateLiveTime(item)
    }

    fun updateFootballTitle(footballTitle: FootballTitle) {
        playerPresenter.updateFootballTitle(footballTitle)
    }

    fun switchToMediaItem(
        item: IMediaItem,
        type: PlayerType,
    ) {
        // The public switchToMediaItem name maps onto the presenter's switchMediaItem and uses the
        // same eventListener.
        playerPresenter.switchMediaItem(
            item = item,
            type = type,
            eventListener = eventListener
        )
    }

    fun showCountdown(item: IMediaItem, playerType: PlayerType) {
        playerPresenter.showCountdown(item, playerType)
    }

    fun showUpsale(item: IMediaItem, playerType: PlayerType) {
        playerPresenter.showUpsale(item, playerType)
    }

    fun updateFootballLive(media: IMediaItem) {
        playerPresenter.updateFootballLive(media)
    }

    override fun showSettings(
        settings: MediaSettings,
        qualities: List<SettingOption>,
        subtitles: List<SettingOption>,
        audios: List<SettingOption>,
    ) {
        // The dialog gets the current settings and the three option lists before it is shown. Its
        // listener is a reference to applySettings, so a choice goes back to the presenter. It is
        // shown on childFragmentManager, which ties it to this fragment.
        PlayerSettingsFragment.getInstance().also { dialog ->
            dialog.settings = settings
            dialog.qualityList = qualities
            dialog.subtitleList = subtitles
            dialog.audioList = audios
            dialog.listener = ::applySettings

            dialog.show(childFragmentManager, "TAG_SETTINGS_DIALOG")
        }
    }

    /**
     * Connects the dialog's callback to the presenter so the fragment does not expose the
     * presenter to the dialog.
     */
    private fun applySettings(
        settings: MediaSettings,
    ) {
        playerPresenter.switchSettings(settings)
    }
}
