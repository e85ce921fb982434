/*
 * Hosts a VOD player inside this screen and adds a season and episode picker, favourite toggling,
 * paywall dialogs and playback statistics around it. Launch arguments pick either a direct load or
 * an episode lookup first; the presenter then calls back into initSeason, initSeries, initMy,
 * initUpsale or errorData to fill the UI. Season clicks and scrolling near the end of the episode
 * row call presenter.loadSeries, and isLoading blocks a second page request until initSeries runs.
 * Player state changes send watching, pause, rewind and exit notifications, and while playback
 * runs a repeating timer keeps sending watching events until a pause or completion stops it.
 */
package com.dorvonor.app.player.ivi

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.leanback.widget.OnChildSelectedListener
import androidx.leanback.widget.PresenterSelector
import androidx.navigation.NavDirections
import androidx.navigation.findNavController

import com.google.firebase.analytics.FirebaseAnalytics
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.App
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.ErrorFragment
import com.dorvonor.app.common.player.PlayerErrorFragment
import com.dorvonor.app.common.playerError
import com.dorvonor.app.common.root
import com.dorvonor.app.common.visibility
import com.dorvonor.app.databinding.FragmentPlayerBinding
import com.dorvonor.app.player.vod.VodPlayerFragmentArgs
import com.dorvonor.app.player.vod.upsale.VodUpsaleFragment
import com.dorvonor.app.subscription.payment.PaymentFragment
import com.dorvonor.app.view.card.presenter.EpisodeIviVerticalCardPresenter
import com.dorvonor.app.view.card.presenter.SeasonLabelPresenter
import com.dorvonor.app.view.card.type.CardAllType
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.adapter.ItemBridgeAdapter
import com.dorvonor.app.view.grid.adapter.ModularItemBridgeAdapter
import com.dorvonor.app.view.grid.presenter.InterfacePresenterSelector
import com.dorvonor.app.view.menu.model.DetailItemEntity
import com.dorvonor.app.view.menu.model.EpisodeFindResult
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.menu.SeasonEntity
import com.dorvonor.domain.model.menu.SeasonStructureItem
import com.dorvonor.domain.repository.MediaRepository
import com.dorvonor.playerIvi.PlayerIviFragment
import com.dorvonor.playerIvi.common.state.PlayerState
import com.dorvonor.playerIvi.player.model.types.PlayerType
import com.dorvonor.playerIvi.view.control.PlayerIviControlsView

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.koin.android.ext.android.inject

class IviPlayerFragment : MvpIviPlayerFragment<IviPlayerContract.View, IviPlayerContract.Presenter>(), IviPlayerContract.View {

    override val presenter: IviPlayerContract.Presenter by inject()

    private val analytics: FirebaseAnalytics by lazy { (activity?.application as App).firebaseAnalytics }

    /**
     * Holds the view binding only between onCreateView and onDestroyView; reading binding outside
     * that window throws because of the !! in the getter.
     */
    private var bind: FragmentPlayerBinding? = null
    private val binding get() = bind!!

    /**
     * Backs the episode grid; it is replaced when a fresh list arrives and appended to for later
     * pages.
     */
    private var mEpisodeAdapter: ArrayObjectAdapter? = null
    /**
     * Backs the season grid; while it is null, showList and hideList do nothing, so the list panel
     * cannot open before initSeason has run.
     */
    private var mSeasonAdapter: ArrayObjectAdapter? = null

    private var mEpisodePresenterSelector: PresenterSelector? = null

    /**
     * The running slide animation, kept so that a new show or hide can cancel it before starting
     * its own.
     */
    private var animator: AnimatorSet? = null
    private var isListVisible = false

    /**
     * Set when a next-page request is sent and cleared in initSeries, so selection events during
     * the request do not send duplicate page loads.
     */
    var isLoading = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bind = FragmentPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Passes the player container id to the parent's initView before the parent's own
        // onViewCreated runs.
        super.initView(binding.playerFrame.id)
        super.onViewCreated(view, savedInstanceState)
        initStripe(view)
        // With needSeriesContinue the presenter first looks up which episode to continue from;
        // otherwise the arguments' season and episode are loaded directly.
        if (IviPlayerFragmentArgs.fromBundle(requireArguments()).needSeriesContinue) {
            presenter.preloadEpisodeData(IviPlayerFragmentArgs.fromBundle(requireArguments()).id)
        } else {
            loadData(IviPlayerFragmentArgs.fromBundle(requireArguments()).id, IviPlayerFragmentArgs.fromBundle(requireArguments()).type, IviPlayerFragmentArgs.fromBundle(requireArguments()).title, IviPlayerFragmentArgs.fromBundle(requireArguments()).seasonId, IviPlayerFragmentArgs.fromBundle(requireArguments()).seriesNum)
        }
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsHelper.logScreen(this::class.java.simpleName)
    }

    /**
     * Uses the found season and episode number when present and falls back to the launch arguments
     * for each one that is null, so a null result loads exactly what the arguments name.
     */
    override fun onEpisodeFound(episodeFindResult: EpisodeFindResult?) {
        loadData(
                IviPlayerFragmentArgs.fromBundle(requireArguments()).id,
                IviPlayerFragmentArgs.fromBundle(requireArguments()).type,
                IviPlayerFragmentArgs.fromBundle(requireArguments()).title,
                episodeFindResult?.seasonId ?: IviPlayerFragmentArgs.fromBundle(requireArguments()).seasonId,
                episodeFindResult?.seriesNum ?: IviPlayerFragmentArgs.fromBundle(requireArguments()).seriesNum
        )
    }

    private fun initStripe(view: View) {
        // Episode rows hold ListItemEntity items drawn by the vertical episode card presenter,
        // which gets the presenter to report clicks to.
        mEpisodePresenterSelector = InterfacePresenterSelector()
                .addClassPresenter(ListItemEntity::class.java, EpisodeIviVerticalCardPresenter(context, presenter))
        binding.seasonGrid.setRowHeight(view.resources.getDimensionPixelOffset(R.dimen.player_stripe_season_height))
        binding.episodeGrid.setHorizontalSpacing(view.resources.getDimensionPixelSize(R.dimen.stripe_horizontal))
        binding.episodeGrid.setRowHeight(view.resources.getDimensionPixelOffset(R.dimen.player_episode_card_height))
    }

    override fun initView(playerFragmentId: Int) {
        // Puts the player fragment into the given container only when one exists; when
        // playerIviFragment is null nothing is attached.
        val playerFragment = playerIviFragment
        if (playerFragment != null) {
            childFragmentManager.beginTransaction().replace(playerFragmentId, playerFragment).commit()
        }
    }

    private fun loadData(id: Long, type: Int, title: String?, seasonId: Long, seriesNum: Int) {
        presenter.loadData(id, title, type, seasonId, seriesNum)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bind = null
    }

    override fun getPlayerType(): PlayerType {
        return PlayerType.VOD
    }

    /**
     * Builds the season row, picks the starting season and loads its first page of episodes, then
     * wires paging on the episode row.
     */
    override fun initSeason(id: Long, seasons: MutableList<SeasonStructureItem>, seasonId: Long, seriesNum: Int) {
        var seasonsEntityList = seasons

        // With no seasons from the server, one placeholder season is added to the passed list,
        // using the content id as its id and the season label plus blank() plus 1 as its title.
        if (seasonsEntityList.isEmpty()) {
            val seasonEntity = SeasonEntity(id, this.context?.resources?.getString(R.string.season_label) + blank() + 1, 1)
            seasonsEntityList.add(SeasonStructureItem(seasonEntity))
        }
        mSeasonAdapter = ArrayObjectAdapter(seasonsEntityList.toMutableList())

        // Starts on the season whose non-null id equals seasonId; if none matches, the first
        // season is used, and with an empty list the value is null.
        var currentSeasonEntity: SeasonStructureItem? = seasonsEntityList.find { it.season.id != null && it.season.id == seasonId } ?: seasonsEntityList.firstOrNull()

        binding.seasonGrid.setAdapter(ItemBridgeAdapter(mSeasonAdapter!!, SeasonLabelPresenter(context, 1) {
            currentSeasonEntity = it
            // Choosing a season other than the one the presenter holds drops the cached series
            // list, so the page passed below comes from a null list instead of the old season's
            // page.
            if (currentSeasonEntity?.season?.id == null || currentSeasonEntity?.season?.id != presenter.seasonId) {
                presenter.seriesEntityList = null
            }
            presenter.loadSeries(id.defIfNull(), currentSeasonEntity?.season?.id.defIfNull(), presenter.seriesEntityList?.page.defIfNull(), IviPlayerFragmentArgs.fromBundle(requireArguments()).type, true)
        }))

        // Loads the starting season with the replace flag set to true, so initSeries builds a new
        // episode adapter.
        presenter.loadSeries(id.defIfNull(), currentSeasonEntity?.season?.id.defIfNull(), presenter.seriesEntityList?.page.defIfNull(), IviPlayerFragmentArgs.fromBundle(requireArguments()).type, true)
        binding.episodeGrid.setOnChildSelectedListener(object : OnChildSelectedListener {
            override fun onChildSelected(parent: ViewGroup, view: View, position: Int, itemId: Long) {
                // load the next page when the selection gets close to the end of the list
                if (position >= (binding.episodeGrid.adapter?.itemCount?.minus(4) ?: 10).minus(1)) {
                    if (!isLoading && presenter.seriesEntityList?.hasMore.defIfNull()) {
                        isLoading = true
                        // Asks for the page after the one held in the presenter's series list,
                        // without the replace flag, so the result is appended.
                        presenter.loadSeries(id.defIfNull(), currentSeasonEntity?.season?.id.defIfNull(), presenter.seriesEntityList?.page.defIfNull().plus(1), IviPlayerFragmentArgs.fromBundle(requireArguments()).type)
                    }
                }
            }
        })
    }

    override fun initSeries(list: List<ListItemEntity>, needReplace: Boolean) {
        // Any incoming list ends the pending page load, which lets the paging listener request
        // again.
        isLoading = false
        if (needReplace) {
            // A replace builds a new adapter with stable ids and attaches it, dropping the
            // previous season's episodes from the grid.
            mEpisodeAdapter = ArrayObjectAdapter(list.toMutableList())
            mEpisodeAdapter!!.setHasStableIds(true)
            binding.episodeGrid.setAdapter(ModularItemBridgeAdapter(null, mEpisodeAdapter!!, mEpisodePresenterSelector))
        } else {
            // A later page is appended at the current end; if no adapter exists yet, the page is
            // dropped.
            mEpisodeAdapter?.addAll(mEpisodeAdapter?.size() ?: 0, list.toMutableList())
        }
    }

    override fun initMy(favorite: Boolean) {
        // The favourite button is shown only for a logged-in user, but its hint and click action
        // are set up either way.
        if (activity?.root()?.isUserLogin() == true) {
            favoriteButton()?.visibility(true)
        } else {
            favoriteButton()?.visibility(false)
        }
        // When the item is not a favourite, the button adds it; when it is, the button removes it,
        // and the presenter is expected to call initMy again with the new state.
        if (!favorite) {
            favoriteButton()?.setHint(context?.resources?.getString(R.string.hint_my_add_favorite))
            favoriteButton()?.setOnClickListener { presenter.addToFavorite(IviPlayerFragmentArgs.fromBundle(requireArguments()).id) }
            // If the button holds focus, focus is cleared and requested again right after its hint
            // and handler change.
            if (favoriteButton()?.hasFocus() == true) {
                favoriteButton()?.clearFocus()
                favoriteButton()?.requestFocus()
            }
        } else {
            favoriteButton()?.setHint(context?.resources?.getString(R.string.hint_my_remove_favorite))
            favoriteButton()?.setOnClickListener { presenter.removeFromFavorite(IviPlayerFragmentArgs.fromBundle(requireArguments()).id) }
            if (favoriteButton()?.hasFocus() == true) {
                favoriteButton()?.clearFocus()
                favoriteButton()?.requestFocus()
            }
        }
    }

    override fun initUpsale(item: DetailItemEntity) {
        // Subscription type 3 opens the payment dialog built from the subscription's own id,
        // title, price and offer; any other type opens the VOD upsale dialog keyed by the item's
        // id, title and cover.
        if (item.subs?.type == 3) {
            // The settings are written through PaymentFragment itself before show is called, not
            // through a new instance made here.
            PaymentFragment.apply {
                mainInitializer = false
                cardInitializer = false
                balanceInitializer = false
                trafficId = item.subs.id
                trafficTitle = item.subs.title
                currentTariff = TrafficItemItemEntity(item.subs.id, item.subs.title, item.subs.duration, null, item.subs.price, item.subs.type, item.subs.offer)
                // A finished payment reloads the content from the launch arguments, and closing
                // the dialog leaves the player.
                listener = { applyPayment() }
                dismissListener = { onDismissPayment() }
            }.show(childFragmentManager, "TAG_PAYMENT_DIALOG")
        } else {
            VodUpsaleFragment.apply {
                setMainInitializer(false)
                setCardInitializer(false)
                setBalanceInitializer(false)
                setTrafficId(item.id)
                setTrafficTitle(item.title)
                setTrafficImage(item.cover)
                // The tariff fields are read with safe calls here because subs may be null on this
                // branch.
                setCurrentTariff(TrafficItemItemEntity(item.subs?.id, item.subs?.title, item.subs?.duration, null, item.subs?.price, item.subs?.type, item.subs?.offer))
                listener = { applyPayment() }
            }.show(childFragmentManager, "TAG_VOD_UPSALE_DIALOG")
        }
    }

    /**
     * Asks the root activity to restore menu focus after a delay and then goes back, leaving the
     * player screen.
     */
    private fun onDismissPayment() {
        activity?.root()?.requestFocusWithDelayMenu()
        activity?.root()?.onBackPressed()
    }

    /**
     * Reloads from the launch arguments rather than any episode found earlier, so after payment
     * playback restarts at the argument's season and episode.
     */
    private fun applyPayment() {
        loadData(IviPlayerFragmentArgs.fromBundle(requireArguments()).id, IviPlayerFragmentArgs.fromBundle(requireArguments()).type, IviPlayerFragmentArgs.fromBundle(requireArguments()).title, IviPlayerFragmentArgs.fromBundle(requireArguments()).seasonId, IviPlayerFragmentArgs.fromBundle(requireArguments()).seriesNum)
    }

    /**
     * Reaches the favourite button through the player fragment's controls; it returns null when
     * the player fragment or its controls are missing, and every caller uses safe calls.
     */
    private fun favoriteButton(): Button? {
        return playerIviFragment?.playerControlsView()?.buttons?.getFavorite()
    }

    override fun errorData(item: ErrorModel) {
        // Reports the failure to analytics with the content id, the error text and the card type
        // name before showing anything.
        analytics.playerError(
            VodPlayerFragmentArgs.fromBundle(requireArguments()).id.toString(),
            item.toString(),
            CardAllType.getTypeById(VodPlayerFragmentArgs.fromBundle(requireArguments()).type).name
        )

        // Code 403 shows the provider message, 451 the geoblock message, and every other code the
        // generic server error.
        val stringResId = when (item.code) {
            403 -> R.string.error_provider
            451 -> R.string.error_geoblock
            else -> R.string.error_500_message
        }

        val errorFragment = PlayerErrorFragment.newInstance(stringResId).apply {
            setOnExitClickListener(object : PlayerErrorFragment.OnExitClickListener {
                override fun onYesClick() {
                    // Retry replays the current video as VOD and closes the dialog; when no video
                    // is loaded, the tap does nothing and the dialog stays open.
                    video?.let {
                        playerIviView?.playMediaItem(it, PlayerType.VOD)
                        dismiss()
                    }
                }

                // Declining restores menu focus, goes back out of the player and closes the
                // dialog.
                override fun onNoClick() {
                    this@IviPlayerFragment.activity?.root()?.requestFocusWithDelayMenu()
                    this@IviPlayerFragment.activity?.root()?.onBackPressed()
                    dismiss()
                }
            })
        }
        errorFragment.show(childFragmentManager, PlayerErrorFragment.TAG)
    }

    /**
     * Toggles the season and episode panel; hiding it from here always passes false, so it is
     * hidden whether or not the controls are shown.
     */
    override fun onListClick() {
        if (isListVisible) {
            hideList(false)
        } else {
            showList()
        }
    }

    /**
     * Returns true without showing anything when seasons are not loaded yet, and false both when
     * the controls view is missing and after the panel opens; onListClick ignores the result.
     */
    private fun showList(): Boolean {
        if (mSeasonAdapter == null) {
            return true
        }
        val view: PlayerIviControlsView = playerIviFragment?.playerControlsView() ?: return false

        // The panel views are made visible before the slide so that they are on screen while
        // moving up.
        binding.playerSeries.visibility(true)
        binding.seasonGrid.visibility(true)
        binding.episodeGrid.visibility(true)
        animator?.cancel()
        animator = AnimatorSet()
        animator?.run {
            // Both animations start from the views' current offset, so a show that interrupts a
            // hide continues from where the views are, and both end player_stripe_height above
            // their rest position.
            val animatorView = ObjectAnimator.ofFloat(view,
                View.TRANSLATION_Y,
                view.translationY,
                -resources.getDimensionPixelOffset(R.dimen.player_stripe_height).toFloat())
            val animatorSeries = ObjectAnimator.ofFloat(binding.playerSeries,
                View.TRANSLATION_Y,
                binding.playerSeries.translationY, -resources.getDimensionPixelOffset(R.dimen.player_stripe_height).toFloat())
            // 300 ms for both animations, which run together so the controls and the panel move as
            // one.
            duration = 300
            playTogether(animatorView, animatorSeries)
            start()
            isListVisible = true
        }
        return false
    }

    override fun onPreviousClick() {
        // The previous and next buttons act only when the presenter reports such an episode
        // exists; otherwise the click is ignored.
        if (presenter.hasPrev()) {
            presenter.playPrev()
        }
    }

    override fun onNextClick() {
        if (presenter.hasNext()) {
            presenter.playNext()
        }
    }

    override fun onControlsVisibilityChanged(isVisible: Boolean) {
        super.onControlsVisibilityChanged(isVisible)
        // Showing the controls leaves the panel as it is; hiding them passes false, which hides
        // the panel as well.
        hideList(isVisible)
    }

    private fun hideList(isVisible: Boolean) {
        if (mSeasonAdapter == null) {
            return
        }
        // With isVisible true nothing changes; with false, and a controls view present, the views
        // return to their rest position and the panel is hidden.
        if (!isVisible) {
            val view = playerIviFragment?.playerControlsView() ?: return
            animator?.cancel()
            animator = AnimatorSet()
            animator?.run {
                val animatorView = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.translationY, 0f)
                val animatorSeries =
                    ObjectAnimator.ofFloat(binding.playerSeries, View.TRANSLATION_Y, binding.playerSeries.translationY, 0f)
                // A zero duration puts both views back at 0 in a single step, so the panel can be
                // hidden right away without waiting for an animation.
                duration = 0
                playTogether(animatorView, animatorSeries)
                start()
                binding.playerSeries.visibility(false)
                binding.seasonGrid.visibility(false)
                binding.episodeGrid.visibility(false)
                isListVisible = false
            }
        }
    }

    /**
     * Navigates only while the fragment has a view; without one the safe calls turn this into a
     * no-op.
     */
    fun navigateTo(direction: NavDirections) {
        view?.findNavController()?.navigate(direction)
    }

    override fun menuItemClicked(item: MenuItemEntity) {
        navigateTo(IviPlayerFragmentDirections.actionIviPlayerFragmentToHomeFragment(item))
    }

    override val playerIviView: PlayerIviFragment? get() {
        return playerIviFragment
    }

    override fun onLoaderControlsVisibilityChanged(isVisible: Boolean) {
        binding.playerLoader.visibility(isVisible)
    }

    var isRewindNotifying = false

    override fun onStateChanged(state: PlayerState) {
        // The flag stops a burst of seek states from sending overlapping rewind notifications; it
        // is cleared on both success and failure.
        if (state == PlayerState.STATE_SEEK && !isRewindNotifying) {
            isRewindNotifying = true
            presenter.notifyRewinding(video?.va?.host, video?.va?.uniqid, positionTime, object : MediaRepository.StatisticCallback {
                override fun onSuccess() {
                    isRewindNotifying = false
                }

                override fun onFailure() {
                    isRewindNotifying = false
                    // Any failed statistics call pauses or resumes through playPauseMediaItem and
                    // shows a session error whose click and dismiss both leave the player.
                    playerIviFragment?.playPauseMediaItem()
                    val errorFragment = ErrorFragment.newInstance(R.string.error_session).apply {
                        setOnErrorClickListener(object : ErrorFragment.OnErrorClickListener {
                            override fun onErrorClick() {
                                this@IviPlayerFragment.activity?.root()?.requestFocusWithDelayMenu()
                                this@IviPlayerFragment.activity?.root()?.onBackPressed()
                                dismiss()
                            }

                            override fun onDismiss() {
                                this@IviPlayerFragment.activity?.root()?.requestFocusWithDelayMenu()
                                this@IviPlayerFragment.activity?.root()?.onBackPressed()
                                dismiss()
                            }
                        })
                    }
                    errorFragment.show(childFragmentManager, ErrorFragment.TAG)
                }
            })
        }
        // Entering playback sends a watching event at once and then restarts the repeating timer,
        // with the interval in seconds taken from the video's settings or 0 when they are missing.
        if (state == PlayerState.STATE_PLAYING) {
            presenter.notifyWatching(video?.va?.host, video?.va?.uniqid, positionTime, object : MediaRepository.StatisticCallback {
                override fun onSuccess() {
                }

                override fun onFailure() {
                    playerIviFragment?.playPauseMediaItem()
                    val errorFragment = ErrorFragment.newInstance(R.string.error_session).apply {
                        setOnErrorClickListener(object : ErrorFragment.OnErrorClickListener {
                            override fun onErrorClick() {
                                this@IviPlayerFragment.activity?.root()?.requestFocusWithDelayMenu()
                                this@IviPlayerFragment.activity?.root()?.onBackPressed()
                                dismiss()
                            }

                            override fun onDismiss() {
                                this@IviPlayerFragment.activity?.root()?.requestFocusWithDelayMenu()
                                this@IviPlayerFragment.activity?.root()?.onBackPressed()
                                dismiss()
                            }
                        })
                    }
                    errorFragment.show(childFragmentManager, ErrorFragment.TAG)
                }
            })
            stopTimer()
            startTimer((video?.va?.interval ?: 0).toLong())
        }
        // A pause sends its own event and stops the timer, so no watching events are sent while
        // playback is paused.
        if (state == PlayerState.STATE_PAUSED) {
            presenter.notifyPause(video?.va?.host, video?.va?.uniqid, positionTime, object : MediaRepository.StatisticCallback {
                override fun onSuccess() {
                }

                override fun onFailure() {
                    playerIviFragment?.playPauseMediaItem()
                    val errorFragment = ErrorFragment.newInstance(R.string.error_session).apply {
                        setOnErrorClickListener(object : ErrorFragment.OnErrorClickListener {
                            override fun onErrorClick() {
                                this@IviPlayerFragment.activity?.root()?.requestFocusWithDelayMenu()
                                this@IviPlayerFragment.activity?.root()?.onBackPressed()
                                dismiss()
                            }

                            override fun onDismiss() {
                                this@IviPlayerFragment.activity?.root()?.requestFocusWithDelayMenu()
                                this@IviPlayerFragment.activity?.root()?.onBackPressed()
                                dismiss()
                            }
                        })
                    }
                    errorFragment.show(childFragmentManager, ErrorFragment.TAG)
                }
            })
            stopTimer()
        }
        // Completion reports leaving the player and stops the timer, ending the periodic watching
        // events.
        if (state == PlayerState.STATE_COMPLETED) {
            presenter.notifyExitPlayer(video?.va?.host, video?.va?.uniqid, positionTime, object : MediaRepository.StatisticCallback {
                override fun onSuccess() {
                }

                override fun onFailure() {
                    playerIviFragment?.playPauseMediaItem()
                    val errorFragment = ErrorFragment.newInstance(R.string.error_session).apply {
                        setOnErrorClickListener(object : ErrorFragment.OnErrorClickListener {
                            override fun onErrorClick() {
                                this@IviPlayerFragment.activity?.root()?.requestFocusWithDelayMenu()
                                this@IviPlayerFragment.activity?.root()?.onBackPressed()
                                dismiss()
                            }

                            override fun onDismiss() {
                                this@IviPlayerFragment.activity?.root()?.requestFocusWithDelayMenu()
                                this@IviPlayerFragment.activity?.root()?.onBackPressed()
                                dismiss()
                            }
                        })
                    }
                    errorFragment.show(childFragmentManager, ErrorFragment.TAG)
                }
            })
            stopTimer()
        }
    }

    override fun onPosition(positionTime: Long) {
        super.onPosition(positionTime)
    }

    /**
     * Sends a watching event each interval: every tick sends one notification and then calls
     * startTimer again, so events repeat until stopTimer disposes the pending timer.
     */
    internal fun startTimer(inteval: Long) {
        // Disposes any earlier timer first, so only one timer is pending at a time even when
        // PLAYING arrives several times.
        stopTimer()
        // The wait runs on the io scheduler and the result is delivered on the main thread, where
        // the presenter call and any error dialog run.
        Single.timer(inteval, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<Long> {
            override fun onSuccess(aLong: Long) {
                presenter.notifyWatching(video?.va?.host, video?.va?.uniqid, positionTime, object : MediaRepository.StatisticCallback {
                    override fun onSuccess() {
                    }

                    override fun onFailure() {
                        playerIviFragment?.playPauseMediaItem()
                        val errorFragment = ErrorFragment.newInstance(R.string.error_session).apply {
                            setOnErrorClickListener(object : ErrorFragment.OnErrorClickListener {
                                override fun onErrorClick() {
                                    this@IviPlayerFragment.activity?.root()?.requestFocusWithDelayMenu()
                                    this@IviPlayerFragment.activity?.root()?.onBackPressed()
                                    dismiss()
                                }

                                override fun onDismiss() {
                                    this@IviPlayerFragment.activity?.root()?.requestFocusWithDelayMenu()
                                    this@IviPlayerFragment.activity?.root()?.onBackPressed()
                                    dismiss()
                                }
                            })
                        }
                        errorFragment.show(childFragmentManager, ErrorFragment.TAG)
                    }
                })
                // Arms the next tick only after this notification is sent, which turns the single
                // timer into a repeating one.
                startTimer(inteval)
            }

            override fun onSubscribe(d: Disposable) {
                // Keeps the subscription so that stopTimer, or the next startTimer, can cancel the
                // pending tick.
                disposable = d
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    /**
     * Cancels only the tick that is pending; a notification already sent still reports its result
     * through its callback.
     */
    private fun stopTimer() {
        disposable?.dispose()
    }
}
