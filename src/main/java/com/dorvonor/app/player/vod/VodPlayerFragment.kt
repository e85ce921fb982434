/*
 * Hosts VOD playback and its season and episode strip on top of an embedded player fragment.
 * Startup reads the navigation args and either asks the presenter to load the title directly or
 * preloads episode data first, in which case onEpisodeFound resumes the load. The presenter
 * reports back through the view callbacks: initSeason, initSeries, initMy, initUpsale and
 * errorData. Those callbacks fill the adapters, wire paging and favourites, and open the payment,
 * upsale or error dialogs. The strip slides in and out with animations tied to controls
 * visibility. The view binding is usable only between onCreateView and onDestroyView, and the
 * strip stays inert until initSeason has built mSeasonAdapter.
 */
package com.dorvonor.app.player.vod

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.leanback.widget.OnChildSelectedListener
import androidx.leanback.widget.PresenterSelector
import androidx.navigation.NavDirections
import androidx.navigation.findNavController

import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.App
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.playerError
import com.dorvonor.app.common.root
import com.dorvonor.app.common.visibility
import com.dorvonor.app.common.player.PlayerErrorFragment
import com.dorvonor.app.databinding.FragmentPlayerBinding
import com.dorvonor.app.player.MvpPlayerFragment
import com.dorvonor.app.player.model.Video
import com.dorvonor.app.player.vod.upsale.VodUpsaleFragment
import com.dorvonor.app.subscription.payment.PaymentFragment
import com.dorvonor.app.view.card.presenter.EpisodeVerticalCardPresenter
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
import com.dorvonor.player.PlayerFragment
import com.dorvonor.player.player.model.types.PlayerType

import org.koin.android.ext.android.getKoin

class VodPlayerFragment : MvpPlayerFragment<VodPlayerContract.View, VodPlayerContract.Presenter>(), VodPlayerContract.View {
    /**
     * Set to true when the episode grid requests the next page and reset in initSeries, so only
     * one page request is pending at a time.
     */
    var isLoading = false

    /**
     * Assigned in onCreateView and cleared in onDestroyView; the binding getter below throws when
     * read outside that window.
     */
    private var bind: FragmentPlayerBinding? = null

    /**
     * Stays null until initSeason runs; showList and hideList return early while it is null.
     */
    private var mSeasonAdapter: ArrayObjectAdapter? = null
    /**
     * Replaced when initSeries gets needReplace and appended to otherwise.
     */
    private var mEpisodeAdapter: ArrayObjectAdapter? = null
    /**
     * Built in initStripe, which onViewCreated calls, and handed to every replacing episode
     * adapter in initSeries.
     */
    private var mEpisodePresenterSelector: PresenterSelector? = null

    /**
     * Tracks whether the strip is shown; onListClick reads it to decide between showing and
     * hiding.
     */
    private var isListVisible: Boolean = false
    /**
     * One-based season number: selectSeason(0) stores 1. It is read when initSeason builds the
     * season label presenter.
     */
    private var openedSeasonNumber: Int = 1

    /**
     * Shared by showList and hideList; each cancels the running set before starting its own, so
     * the two slides never run at once.
     */
    private var animator: AnimatorSet? = null

    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Resolved from the Koin root scope on first access, with synchronized initialization.
     */
    private val presenterLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().scopeRegistry.rootScope.get<VodPlayerContract.Presenter>()
    }
    /**
     * Resolved on first use and casts the hosting application to App, so it needs an attached
     * activity.
     */
    private val analyticsLazy = lazy {
        (activity?.application as App).firebaseAnalytics
    }
    private val binding get() = bind!!

    override fun onCountdownCallback() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bind = FragmentPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The superclass initView is called here with the frame id, not the override further down, and
     * it runs before super.onViewCreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initView(binding.playerFrame.id)
        super.onViewCreated(view, savedInstanceState)
        // Posting defers the controls-visible notification until the current main-thread work,
        // including this setup, has finished.
        handler.post { activity?.root()?.onControlsVisibilityChanged(true) }
        initStripe(view)
        val args = VodPlayerFragmentArgs.fromBundle(requireArguments())
        // For a continued series the load is postponed; onEpisodeFound then calls loadData with
        // the resolved season and episode.
        if (args.needSeriesContinue) {
            presenter.preloadEpisodeData(args.id)
        } else loadData(args.id, args.type, args.title, args.seasonId, args.seriesNum)
    }

    override fun onResume() {
        super.onResume()
        val args = VodPlayerFragmentArgs.fromBundle(requireArguments())
        // Logs the VOD screen with the content id on every resume, not only on the first show.
        FirebaseAnalyticsHelper.logScreen("VOD", "${args.id}")
    }

    override fun onEpisodeFound(
        episodeFindResult: EpisodeFindResult?
    ) {
        val args = VodPlayerFragmentArgs.fromBundle(requireArguments())
        val id = args.id
        val type = args.type
        val title = args.title
        // A null result or a null field falls back to the nav args, e.g. seriesNum 4 with seasonId
        // null gives args.seasonId and 4.
        val seasonId = episodeFindResult?.seasonId
            ?: VodPlayerFragmentArgs.fromBundle(requireArguments()).seasonId
        val seriesNum = episodeFindResult?.seriesNum
            ?: VodPlayerFragmentArgs.fromBundle(requireArguments()).seriesNum
        loadData(id, type, title, seasonId, seriesNum)
    }

    override fun selectSeason(position: Int) {
        // Positions are zero-based and the stored number is one-based.
        openedSeasonNumber = position + 1
    }

    private fun initStripe(view: View) {
        // Maps ListItemEntity rows to episode cards that call back into the presenter; the row
        // heights and spacing come from dimension resources.
        mEpisodePresenterSelector = InterfacePresenterSelector()
                .addClassPresenter(
                        ListItemEntity::class.java,
                        EpisodeVerticalCardPresenter(context, presenter)
                )
        binding.seasonGrid.setRowHeight(view.resources
                .getDimensionPixelOffset(R.dimen.player_stripe_season_height))
        binding.episodeGrid.horizontalSpacing = view.resources
                .getDimensionPixelSize(R.dimen.stripe_horizontal)
        binding.episodeGrid.setRowHeight(view.resources
                .getDimensionPixelOffset(R.dimen.player_episode_card_height))
    }

    override fun initView(playerFragmentId: Int) {
        // Replaces the frame's content with the player fragment; this does nothing when
        // playerFragment is null.
        playerFragment?.let {
            childFragmentManager.beginTransaction().replace(playerFragmentId, it).commit()
        }
    }

    private fun loadData(
            id: Long,
            type: Int,
            title: String,
            seasonId: Long,
            seriesNum: Int
    ) {
        // The presenter takes title before type, so the order differs from this method's
        // parameters.
        presenter.loadData(id, title, type, seasonId, seriesNum)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bind = null
    }


    override fun playData(item: Video) {
        super.playData(item)
    }

    override fun getPlayerType(): PlayerType {
        return PlayerType.VOD
    }

    /**
     * Builds the season grid, loads the first page of the chosen season and installs the paging
     * listener for the episode grid.
     */
    override fun initSeason(id: Long, list: MutableList<SeasonStructureItem>, seasonId: Long, seriesNum: Int) {
        val seasonList: MutableList<SeasonStructureItem> = list.toMutableList()
        // With no seasons from the server, one season is synthesized with the content id, the
        // season_label text joined by blank() with 1, and number 1, so the grid is never empty.
        if (seasonList.isEmpty()) {
            seasonList.add(
                    SeasonStructureItem(
                        SeasonEntity(
                            id,
                            context?.resources?.getString(R.string.season_label)
                                    + blank() + 1, 1
                        )
                    )
            )
        }
        mSeasonAdapter = ArrayObjectAdapter(seasonList)
        // Picks the season matching seasonId, else the first one; e.g. seasonId 0 with no match
        // selects the first season.
        var currentSeasonEntity: SeasonStructureItem? = seasonList.find { it.season.id == seasonId }
        if (currentSeasonEntity == null) {
            currentSeasonEntity = seasonList.firstOrNull()
        }
        binding.seasonGrid.setAdapter(
                ItemBridgeAdapter(
                        mSeasonAdapter!!,
                        SeasonLabelPresenter(
                                context,
                                openedSeasonNumber
                        ) {
                            // The captured variable is updated so later paging requests from the
                            // episode listener use the clicked season.
                            currentSeasonEntity = it
                            // Switching to another season drops the cached series list, so its
                            // page falls back to the defIfNull default instead of carrying the old
                            // season's page.
                            if (it.season.id != presenter.seasonId) {
                                presenter.seriesEntityList = null
                            }
                            presenter.loadSeries(
                                id.defIfNull(),
                                currentSeasonEntity?.season?.id.defIfNull(),
                                presenter.seriesEntityList?.page.defIfNull(),
                                VodPlayerFragmentArgs.fromBundle(requireArguments()).type,
                                true
                            )
                        }))
        // Initial load for the chosen season, with the replace flag set like the season click.
        presenter.loadSeries(
            id.defIfNull(),
            currentSeasonEntity?.season?.id.defIfNull(),
            presenter.seriesEntityList?.page.defIfNull(),
            VodPlayerFragmentArgs.fromBundle(requireArguments()).type,
            true
        )
        binding.episodeGrid.setOnChildSelectedListener(object : OnChildSelectedListener {
            override fun onChildSelected(parent: ViewGroup, view: View, pos: Int, subPos: Long) {
                // load the next page once the selection gets close to the end of the list
                if (pos >= (binding.episodeGrid.adapter?.itemCount?.minus(4) ?: 10) - 1
                        && presenter.seriesEntityList?.hasMore.defIfNull() && !isLoading) {
                    isLoading = true
                    // Asks for the stored page plus one and omits the final flag that the
                    // replacing loads pass.
                    presenter.loadSeries(
                        id.defIfNull(),
                        currentSeasonEntity?.season?.id.defIfNull(),
                        presenter.seriesEntityList?.page.defIfNull()
                            .inc(),
                        VodPlayerFragmentArgs.fromBundle(requireArguments()).type
                    )
                }
            }
        })
    }

    override fun initSeries(list: List<ListItemEntity>, needReplace: Boolean) {
        // Any delivered page ends the pending load, even an empty one.
        isLoading = false
        if (needReplace) {
            // A replacing load builds a fresh adapter with stable ids and a new bridge adapter,
            // which discards the old episodes.
            mEpisodeAdapter =
                ArrayObjectAdapter(list.toMutableList()).apply { setHasStableIds(true) }
            binding.episodeGrid.adapter = ModularItemBridgeAdapter(null, mEpisodeAdapter!!, mEpisodePresenterSelector)
        } else {
            // An append inserts at the current size, i.e. at the end; if no adapter exists yet,
            // the list is dropped.
            mEpisodeAdapter?.addAll(mEpisodeAdapter?.size().defIfNull(), list.toMutableList())
        }
    }

    override fun initMy(favorite: Boolean) {
        // The favourite button is shown only for a logged-in user.
        if (activity?.root()?.isUserLogin() == true) {
            favoriteButton()?.visibility(true)
        } else {
            favoriteButton()?.visibility(false)
        }
        // The flag chooses the hint and the click action: add when not yet a favourite, remove
        // when it is one. Both use the vodId arg.
        if (!favorite) {
            favoriteButton()?.hint = context?.resources?.getString(R.string.hint_my_add_favorite)
            favoriteButton()?.setOnClickListener {
                presenter.addToFavorite(VodPlayerFragmentArgs.fromBundle(requireArguments()).vodId)
            }
            // A button that already has focus has its focus cleared and requested again, so focus
            // handling runs again after the hint changes.
            if (favoriteButton()?.hasFocus() == true) {
                favoriteButton()?.clearFocus()
                favoriteButton()?.requestFocus()
            }
        } else {
            favoriteButton()?.hint = context?.resources?.getString(R.string.hint_my_remove_favorite)
            favoriteButton()?.setOnClickListener {
                presenter.removeFromFavorite(VodPlayerFragmentArgs.fromBundle(requireArguments()).vodId)
            }
            if (favoriteButton()?.hasFocus() == true) {
                favoriteButton()?.clearFocus()
                favoriteButton()?.requestFocus()
            }
        }
    }

    override fun initUpsale(item: DetailItemEntity) {
        // Subscription type 3 opens the payment dialog; any other type opens the VOD upsale
        // dialog. Both are configured through static fields, which must be set before show.
        if (item.subs?.type == 3) {
            PaymentFragment.mainInitializer = false
            PaymentFragment.cardInitializer = false
            PaymentFragment.balanceInitializer = false
            PaymentFragment.trafficId = item.subs?.id
            PaymentFragment.trafficTitle = item.subs?.title
            val menuItem = TrafficItemItemEntity(
                    item.subs?.id, item.subs?.title, item.subs?.duration, null,
                    item.subs?.price, item.subs?.type, item.subs?.offer, null
            )
            PaymentFragment.currentTariff = menuItem
            // A completed payment reloads the content through applyPayment.
            PaymentFragment.listener = {
                applyPayment()
            }
            // Dismissing payment goes back out of the player.
            PaymentFragment.dismissListener = {
                onDismissPayment()
            }

            PaymentFragment.show(childFragmentManager, "TAG_PAYMENT_DIALOG")
        } else {
            VodUpsaleFragment.setMainInitializer(false)
            VodUpsaleFragment.setCardInitializer(false)
            VodUpsaleFragment.setBalanceInitializer(false)
            // The upsale dialog gets the content's own id, title and cover, while the tariff is
            // built from its subscription.
            VodUpsaleFragment.setTrafficId(item.id)
            VodUpsaleFragment.setTrafficTitle(item.title)
            VodUpsaleFragment.setTrafficImage(item.cover)
            VodUpsaleFragment.setCurrentTariff(
                    TrafficItemItemEntity(
                            item.subs?.id, item.subs?.title, item.subs?.duration, null,
                            item.subs?.price, item.subs?.type, item.subs?.offer, null
                    )
            )
            VodUpsaleFragment.listener = {
                applyPayment()
            }
            VodUpsaleFragment.show(childFragmentManager, "TAG_VOD_UPSALE_DIALOG")
        }
    }

    private fun onDismissPayment() {
        // Asks the root to focus the menu after a delay, then goes back.
        activity?.root()?.requestFocusWithDelayMenu()
        activity?.root()?.onBackPressed()
    }

    private fun applyPayment() {
        // Reloads from the original nav args, not from values found by onEpisodeFound.
        val args = VodPlayerFragmentArgs.fromBundle(requireArguments())
        loadData(args.id, args.type, args.title, args.seasonId, args.seriesNum)
    }

    /**
     * Returns null when the player fragment, its controls view or its buttons are missing, so
     * every caller uses safe calls.
     */
    private fun favoriteButton() = playerFragment?.playerControlsView()?.buttons?.favorite
    override val playerView get() = playerFragment

    override fun errorData(item: ErrorModel) {
        val args = VodPlayerFragmentArgs.fromBundle(requireArguments())
        // Logs the content id, the error and the card type name derived from the type arg.
        getAnalytics().playerError("${args.id}", "$item", CardAllType.getTypeById(args.type).name)
        // Maps 403 to the provider message and 451 to the geoblock message; any other code, e.g.
        // 404, shows the generic server message.
        val stringResId = when (item.code) {
            403 -> R.string.error_provider
            451 -> R.string.error_geoblock
            else -> R.string.error_500_message
        }
        val errorFragment = PlayerErrorFragment.newInstance(stringResId)
        errorFragment.show(childFragmentManager, PlayerErrorFragment.TAG)
        errorFragment.setOnExitClickListener(object : PlayerErrorFragment.OnExitClickListener {
            override fun onYesClick() {
                // Retry replays the current video; if there is none, the dialog stays open.
                video?.let {
                    playerView?.playMediaItem(it, getPlayerType())
                    errorFragment.dismiss()
                }
            }

            // Declining leaves the player the same way a dismissed payment does, then closes the
            // dialog.
            override fun onNoClick() {
                activity?.root()?.requestFocusWithDelayMenu()
                activity?.root()?.onBackPressed()
                errorFragment.dismiss()
            }
        })
    }

    override fun onListClick() {
        if (isListVisible) {
            hideList(false)
        } else showList()
    }

    /**
     * Returns true without acting when seasons are missing, false otherwise. It slides both the
     * controls and the series panel up by player_stripe_height over 300 ms, starting from their
     * current offsets.
     */
    private fun showList(): Boolean {
        if (mSeasonAdapter == null) return true
        playerFragment?.playerControlsView()?.let { view ->
            binding.playerSeries.visibility(true)
            binding.seasonGrid.visibility(true)
            binding.episodeGrid.visibility(true)
            animator?.cancel()
            animator = AnimatorSet()
            val controller =
                ObjectAnimator.ofFloat(
                    view, View.TRANSLATION_Y, *floatArrayOf(
                        view.translationY,
                        -resources.getDimensionPixelOffset(R.dimen.player_stripe_height).toFloat()
                    )
                )
            val grid = ObjectAnimator.ofFloat(
                binding.playerSeries, View.TRANSLATION_Y, *floatArrayOf(
                    binding.playerSeries.translationY,
                    -resources.getDimensionPixelOffset(R.dimen.player_stripe_height).toFloat()
                )
            )
            animator?.setDuration(300)
            animator?.playTogether(controller, grid)
            animator?.start()
            // Marked visible only when the controls view exists.
            isListVisible = true
        }
        return false
    }

    override fun onPreviousClick() {
        // Each step is guarded by the presenter's hasPrev and hasNext checks, so taps at either
        // end do nothing.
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
        // Becoming visible makes hideList do nothing; only hidden controls collapse the strip.
        hideList(isVisible)
    }

    /**
     * With a duration of 0 the offsets snap back to 0 at once; the views are then hidden and the
     * flag cleared.
     */
    private fun hideList(isVisible: Boolean) {
        if (mSeasonAdapter == null) return
        if (!isVisible) {
            playerFragment?.playerControlsView()?.let { view ->
                animator?.cancel()
                animator = AnimatorSet()
                val controller =
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, *floatArrayOf(view.translationY, 0f))
                val grid = ObjectAnimator.ofFloat(
                    binding.playerSeries,
                    View.TRANSLATION_Y,
                    *floatArrayOf(
                        binding.playerSeries.translationY,
                        0f
                    )
                )
                animator?.setDuration(0)
                animator?.playTogether(controller, grid)
                animator?.start()
                binding.playerSeries.visibility(false)
                binding.seasonGrid.visibility(false)
                binding.episodeGrid.visibility(false)
                isListVisible = false
            }
        }
    }

    fun navigateTo(direction: NavDirections) {
        // Does nothing when the view is gone.
        view?.findNavController()?.navigate(direction)
    }

    override fun menuItemClicked(item: MenuItemEntity) {
        // A menu pick leaves the player for the home screen and passes the chosen item.
        navigateTo(VodPlayerFragmentDirections.actionVodPlayerFragmentToHomeFragment(item))
    }

    override fun onLoaderControlsVisibilityChanged(isVisible: Boolean) {
        // Toggles the loading indicator inside the binding.
        binding.playerLoader.visibility(isVisible)
    }

    private fun getAnalytics() = analyticsLazy.value

    override val presenter: VodPlayerContract.Presenter
        get() = presenterLazy.value
}
