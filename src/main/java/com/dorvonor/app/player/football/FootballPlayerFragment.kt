/*
 * Runs the football match player screen. It places the player fragment inside `playerFrame` and
 * shows a highlights strip that slides the player controls up. It also passes clicks, errors,
 * countdown and upsale states between the player and the injected presenter. A match id from the
 * navigation arguments goes to the presenter, which calls back through the contract's View methods
 * to fill in highlights, titles, live media or an error dialog. From `onCreate` to `onDestroy` the
 * fragment listens to the app-wide real-time football service; each event is moved onto the UI
 * thread and most are filtered by the presenter's current match id. A Back callback is enabled
 * only while the match info dialog is open.
 */
package com.dorvonor.app.player.football

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.leanback.widget.PresenterSelector
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import com.google.firebase.analytics.FirebaseAnalytics
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.App
import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.invisible
import com.dorvonor.app.common.playerError
import com.dorvonor.app.common.root
import com.dorvonor.app.common.visibility
import com.dorvonor.app.common.player.PlayerErrorFragment
import com.dorvonor.app.databinding.FragmentFootballPlayerBinding
import com.dorvonor.app.player.model.Video
import com.dorvonor.app.player.vod.VodPlayerFragmentArgs
import com.dorvonor.app.socket.FootballRealTimeService
import com.dorvonor.app.socket.model.FootballLiveHighlightEvent
import com.dorvonor.app.socket.model.FootballMatchLiveStatus
import com.dorvonor.app.socket.model.FootballMatchStatus
import com.dorvonor.app.socket.model.GoalInfo
import com.dorvonor.app.ui.football.info.FootballInfoFragment
import com.dorvonor.app.view.card.presenter.FootballHighlightCardPresenter
import com.dorvonor.app.view.card.type.CardAllType
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.adapter.ModularItemBridgeAdapter
import com.dorvonor.app.view.grid.presenter.InterfacePresenterSelector
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.football.FootballHighlight
import com.dorvonor.player.PlayerFragment
import com.dorvonor.player.common.state.PlayerState
import com.dorvonor.player.player.model.FootballTitle
import com.dorvonor.player.player.model.IMediaItem
import com.dorvonor.player.player.model.types.PlayerType
import org.koin.android.ext.android.inject

class FootballPlayerFragment : FootballPlayerCrossFragment(),
    FootballPlayerContract.View,
    FootballRealTimeService.FootballMatchEventsListener {

    /**
     * Non-null only between `onCreateView` and `onDestroyView`; the `binding` getter throws
     * outside that window.
     */
    private var bind: FragmentFootballPlayerBinding? = null

    private val binding
        get() = bind!!

    /**
     * True while the highlights strip is shown; `onFootballMomentClick` uses it to toggle between
     * `showList` and `hideList`.
     */
    private var isListVisible = false

    /**
     * Stays null until the presenter calls `initHighlights` or `updateHighlights`; `showList` and
     * `hideList` do nothing while it is null.
     */
    private var highlightsAdapter: ArrayObjectAdapter? = null
    private var highlightsPresenterSelector: PresenterSelector? = null

    /**
     * Each show or hide cancels the running set before starting a new one, so two animations never
     * move the same views at once.
     */
    private var animator: AnimatorSet? = null

    /**
     * Created disabled, so Back keeps its normal handling until `onFootballStands` opens the info
     * dialog.
     */
    private var onBackPressedCallback: OnBackPressedCallback? = null

    private var infoFragment: FootballInfoFragment? = null

    /**
     * Set by `showCountdown` and cleared once the countdown reload fires; while true, live-status
     * events go to `loadDataAfterCountdown` instead of `updateGameStatus`.
     */
    private var isCountdown = false

    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    override val presenter: FootballPlayerContract.Presenter by inject()

    /**
     * Lazy, so the activity is read at first use; the cast throws if no activity is attached or
     * its application is not an `App`.
     */
    private val analytics: FirebaseAnalytics by lazy {
        val application: Application? = activity?.application
        (application as App).firebaseAnalytics
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dismisses the dialog and then disables itself, so the next Back press goes through
        // normal navigation again; it is registered with this fragment as owner, so it is removed
        // when the fragment is destroyed.
        onBackPressedCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                infoFragment?.dismiss()
                onBackPressedCallback?.isEnabled = false
            }
        }.also { requireActivity().onBackPressedDispatcher.addCallback(this, it) }

        // This listener lasts for the whole fragment lifetime, which is longer than the view's,
        // and is paired with the removal in `onDestroy`.
        App.footballService?.addRealTimeServiceListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = FragmentFootballPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The player child fragment is placed into `playerFrame` before the base class's
        // `onViewCreated` runs.
        initView(binding.playerFrame.id)
        super.onViewCreated(view, savedInstanceState)

        // Posted to the main looper, so the root is told the controls are visible only after the
        // rest of this method has run.
        handler.post {
            activity?.root()?.onControlsVisibilityChanged(true)
        }

        initStripe(view)

        loadData()
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsHelper.logScreen(javaClass.simpleName)
    }

    private fun loadData() {
        val args = FootballPlayerFragmentArgs.fromBundle(requireArguments())
        // A non-positive id loads nothing. `applyPayment` also comes through here to reload the
        // same match.
        if (args.id > 0) {
            loadData(args.id)
        }
    }

    override fun initView(playerFragmentId: Int) {
        super.initView(playerFragmentId)
        // `playerFragment` comes from the base `initView`; if it is null, nothing is attached and
        // the later player calls have no effect.
        playerFragment?.also { fragment ->
            childFragmentManager.beginTransaction().replace(playerFragmentId, fragment).commit()
        }
    }

    private fun initStripe(view: View) {
        highlightsPresenterSelector = InterfacePresenterSelector()
            .addClassPresenter(FootballHighlight::class.java, FootballHighlightCardPresenter(context, presenter))
        binding.episodeGrid.setHorizontalSpacing(view.resources.getDimensionPixelSize(R.dimen.stripe_horizontal))
        binding.episodeGrid.setRowHeight(view.resources.getDimensionPixelOffset(R.dimen.football_highlight_h))
    }

    /**
     * Builds a fresh adapter over a mutable copy of the list, so later changes to the caller's
     * list do not reach the grid.
     */
    override fun initHighlights(list: List<FootballHighlight>) {
        highlightsAdapter = ArrayObjectAdapter(list.toMutableList()).apply {
            setHasStableIds(true)
        }
        binding.episodeGrid.adapter = ModularItemBridgeAdapter(
            null,
            highlightsAdapter!!,
            highlightsPresenterSelector
        )
    }

    /**
     * Works the same way as `initHighlights`: the whole adapter is replaced and the grid rebinds
     * from scratch rather than updating items in place.
     */
    override fun updateHighlights(list: List<FootballHighlight>) {
        highlightsAdapter = ArrayObjectAdapter(list.toMutableList()).apply {
            setHasStableIds(true)
        }
        binding.episodeGrid.adapter = ModularItemBridgeAdapter(
            null,
            highlightsAdapter!!,
            highlightsPresenterSelector
        )
    }

    private fun loadData(matchId: Long) {
        presenter.loadData(matchId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after `super` so the fragment does not hold views past their lifetime; later
        // `binding` access throws.
        bind = null
    }

    override fun onDestroy() {
        App.footballService?.removeRealTimeServiceListener(this)
        super.onDestroy()
    }

    override fun getPlayerType(): PlayerType {
        return PlayerType.FOOTBALL
    }

    override fun updateFootballTitle(footballTitle: FootballTitle) {
        playerFragment?.updateFootballTitle(footballTitle)
    }

    override fun errorData(item: ErrorModel) {
        // The failure is logged with the match id from the arguments before the dialog is shown.
        analytics.playerError(FootballPlayerFragmentArgs.fromBundle(requireArguments()).id.toString(), item.toString(), CardAllType.FOOTBALL.name)
        // For example, code 451 shows the geoblock text, 403 the provider text, and 404 or 500 the
        // generic message.
        val error = when(item.code) {
            451 -> R.string.error_geoblock
            403 -> R.string.error_provider
            else -> R.string.error_500_message
        }
        val errorFragment = PlayerErrorFragment.newInstance(error)
        errorFragment.show(childFragmentManager, PlayerErrorFragment.TAG)
        errorFragment.setOnExitClickListener(object : PlayerErrorFragment.OnExitClickListener {
            // Retries the current video; if `video` is null the dialog stays open.
            override fun onYesClick() {
                video?.let {
                    playerView?.playMediaItem(it, PlayerType.FOOTBALL)
                    errorFragment.dismiss()
                }
            }

            // Moves focus to the menu, navigates back through the root, then closes the dialog.
            override fun onNoClick() {
                activity?.root()?.requestFocusWithDelayMenu()
                activity?.root()?.onBackPressed()
                errorFragment.dismiss()
            }
        })
    }

    override fun onFootballMoreClick() {

    }

    override fun onFootballMomentClick() {
        if (isListVisible) {
            hideList(false)
        } else {
            showList()
        }
    }

    /**
     * Runs only when highlights exist and the player has a controls view. Both the controls row
     * and the series panel move from their current offset to minus the stripe height over 300 ms.
     * For example, a 200 px stripe moves them to -200. The season grid is made invisible while the
     * episode grid is shown.
     */
    private fun showList() {
        if (highlightsAdapter == null) {
            return
        }
        playerFragment?.playerControlsView()?.also { playerVisRow ->
            binding.playerSeries.visibility(true)
            binding.seasonGrid.invisible()
            binding.episodeGrid.visibility(true)

            animator?.cancel()
            animator = AnimatorSet()

            val dy = -resources.getDimensionPixelOffset(R.dimen.player_football_stripe_height).toFloat()
            val playerAnimator = ObjectAnimator.ofFloat(playerVisRow, View.TRANSLATION_Y, playerVisRow.translationY, dy)
            val seriesAnimator = ObjectAnimator.ofFloat(binding.playerSeries, View.TRANSLATION_Y, binding.playerSeries.translationY, dy)

            animator?.run {
                duration = 300L
                playTogether(playerAnimator, seriesAnimator)
                start()
            }

            isListVisible = true
        }
    }

    /**
     * Every controls visibility change is forwarded to `hideList`, so the strip closes when the
     * controls hide.
     */
    override fun onControlsVisibilityChanged(isVisible: Boolean) {
        super.onControlsVisibilityChanged(isVisible)
        hideList(isVisible)
    }

    /**
     * With `isVisible` true this does nothing; only a false value (controls hidden or a toggle
     * click) resets the views. The zero-length animation snaps both views back to offset 0 at
     * once, and then all three strip views are hidden.
     */
    private fun hideList(isVisible: Boolean) {
        if (highlightsAdapter == null) {
            return
        }
        if (!isVisible) {
            playerFragment?.playerControlsView()?.also { playerVisRow ->
                animator?.cancel()
                animator = AnimatorSet()

                val playerAnimator = ObjectAnimator.ofFloat(playerVisRow, View.TRANSLATION_Y, playerVisRow.translationY,
                    0f
                )
                val seriesAnimator = ObjectAnimator.ofFloat(binding.playerSeries, View.TRANSLATION_Y, binding.playerSeries.translationY,
                    0f
                )

                animator?.run {
                    duration = 0
                    playTogether(playerAnimator, seriesAnimator)
                    start()
                }

                binding.playerSeries.visibility(false)
                binding.seasonGrid.visibility(false)
                binding.episodeGrid.visibility(false)

                isListVisible = false
            }
        }
    }


    /**
     * Exposes the same child fragment that `initView` attached.
     */
    override val playerView: PlayerFragment? get() {
        return playerFragment
    }

    override fun onPreviousClick() {
        if (presenter.hasPrev()) {
            presenter.playPrev()
        }
    }

    override fun onNextClick() {
        if (presenter.hasNext()) {
            presenter.playNext()
        }
    }

    override fun onLiveClick() {
        presenter.backToLive()
    }

    /**
     * Moves to the next item automatically on completion only when the presenter reports one.
     */
    override fun onStateChanged(state: PlayerState) {
        if (state == PlayerState.STATE_COMPLETED && presenter.hasNext()) {
            presenter.playNext()
        }
    }

    override fun onFootballStands() {
        // Without a current match id, no dialog opens and Back stays disabled.
        presenter.getMatchId()?.also { matchId ->
            infoFragment = FootballInfoFragment.newInstance(matchId).also {
                it.show(parentFragmentManager, FootballInfoFragment.TAG)
                onBackPressedCallback?.isEnabled = true
                // However the dialog is closed, Back returns to its default handling.
                it.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        onBackPressedCallback?.isEnabled = false
                    }
                })
            }
        }
    }



    override fun onHighlightReceived(event: FootballLiveHighlightEvent) {
        activity?.runOnUiThread {
            // Ids are compared as strings because the event carries a string; for example, match
            // 42 matches `"42"`.
            if (presenter.getMatchId()?.toString() == event.matchId) {
                presenter.reloadHighlights()
            }
        }
    }

    private fun loadDataAfterCountdown(liveStatusEntity: FootballMatchLiveStatus) {
        // Missing values are replaced by the `defIfNull` default, so a missing id or unparseable
        // status simply fails the check below.
        val matchId = liveStatusEntity.matchId?.toLong().defIfNull()
        val minutes = liveStatusEntity.liveStatus?.toIntOrNull().defIfNull()
        presenter
            .getMatchId()
            ?.also { id ->
                if (id == matchId && minutes == 29) {
                    isCountdown = false
                    loadData(id)
                }
            }
    }
    /**
     * The same event either ends a countdown with a reload or refreshes the game status, depending
     * on `isCountdown`.
     */
    override fun onMatchLiveStatusChanged(liveStatusEntity: FootballMatchLiveStatus) {
        activity?.runOnUiThread {
            if (isCountdown) {
                loadDataAfterCountdown(liveStatusEntity)
            } else {
                presenter.updateGameStatus()
            }
        }
    }

    /**
     * Not filtered by match id; the presenter is asked to refresh on every status event.
     */
    override fun onMatchStatusChanged(status: FootballMatchStatus) {
        activity?.runOnUiThread {
            presenter.updateGameStatus()
        }
    }

    override fun onGoal(goalInfo: GoalInfo) {
        activity?.runOnUiThread {
            // Goals for other matches are ignored, using the same string comparison as highlights.
            if (presenter.getMatchId()?.toString() == goalInfo.matchId) {
                presenter.onGoal(goalInfo)
            }
        }
    }


    override fun menuItemClicked(item: MenuItemEntity) {
        navigateTo(FootballPlayerFragmentDirections.actionFootballPlayerFragmentToHomeFragment(item))
    }

    fun navigateTo(direction: NavDirections) {
        // Does nothing once the view is gone, for example after `onDestroyView`.
        view?.also {
            val nav = it.findNavController()
            nav?.navigate(direction)
        }
    }

    override fun onLoaderControlsVisibilityChanged(isVisible: Boolean) {
        // Uses `binding`, so this must only be called while the view exists.
        binding.playerLoader.visibility(isVisible)
    }

    override fun applyPayment() {
        // Reloads with the original navigation arguments after a payment.
        loadData()
    }

    override fun showCountdown(video: Video) {
        // The flag is set before the countdown shows, so live-status events from here on take the
        // countdown path.
        isCountdown = true
        playerFragment?.showCountdown(video, PlayerType.FOOTBALL)
    }

    override fun showUpsale(video: Video) {
        playerFragment?.showUpsale(video, PlayerType.FOOTBALL)
    }

    override fun updateFootballLive(media: IMediaItem) {
        playerFragment?.updateFootballLive(media)
    }

    override fun onUpsaleClick() {
        presenter.onUpsaleClick()
    }

    override fun onCountdownCallback() {
        presenter.onCountdownCallback()
    }
}
