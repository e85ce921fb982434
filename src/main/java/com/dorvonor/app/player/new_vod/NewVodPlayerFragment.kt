/*
 * Hosts VOD playback by reading the navigation arguments, asking the injected presenter to load
 * the title, and embedding either a PlayerFragment or a PlayerIviFragment as a child in the player
 * frame when the presenter hands back a Video or a VideoIvi. The presenter calls back into
 * initSeason, initSeries and initMy to fill a season row, a paged episode row and the favorite
 * button. The player controls drive onListClick, onPreviousClick, onNextClick and
 * onControlsVisibilityChanged. The season and episode stripe slides up together with the controls
 * and snaps back when the controls hide. The view binding exists only between onCreateView and
 * onDestroyView, while isLoading and the presenter's seriesEntityList page track episode paging
 * across calls.
 */
package com.dorvonor.app.player.new_vod

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.View.TRANSLATION_Y
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.leanback.widget.PresenterSelector
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.player.PlayerErrorFragment
import com.dorvonor.app.common.root
import com.dorvonor.app.common.visibility
import com.dorvonor.app.databinding.FragmentPlayerBinding
import com.dorvonor.app.player.model.Video
import com.dorvonor.app.player.model.VideoIvi
import com.dorvonor.app.player.vod.VodPlayerContract
import com.dorvonor.app.view.card.presenter.EpisodeVerticalCardPresenter
import com.dorvonor.app.view.card.presenter.SeasonLabelPresenter
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.adapter.ItemBridgeAdapter
import com.dorvonor.app.view.grid.adapter.ModularItemBridgeAdapter
import com.dorvonor.app.view.grid.presenter.InterfacePresenterSelector
import com.dorvonor.app.view.menu.model.EpisodeFindResult
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.menu.SeasonEntity
import com.dorvonor.domain.model.menu.SeasonStructureItem
import com.dorvonor.player.PlayerFragment
import com.dorvonor.player.player.model.types.PlayerType
import com.dorvonor.playerIvi.PlayerIviFragment
import org.koin.android.ext.android.inject

class NewVodPlayerFragment : VodPlayerCrossFragment(), VodPlayerContract.View {

    /**
     * Main-looper handler used to defer the controls-visibility notification out of onViewCreated.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Set only between onCreateView and onDestroyView; binding may be read only in that window,
     * because its !! throws once this is null.
     */
    private var bind: FragmentPlayerBinding? = null

    private val binding: FragmentPlayerBinding get() = bind!!

    override val presenter by inject<VodPlayerContract.Presenter>()

    private var mSeasonAdapter: ArrayObjectAdapter? = null
    private var mEpisodeAdapter: ArrayObjectAdapter? = null

    /**
     * One-based season number passed to SeasonLabelPresenter when the season row is built.
     * selectSeason fills it from a zero-based position, so position 2 stores 3.
     */
    private var openedSeasonNumber = 1

    /**
     * Keeps episode paging to one next-page request at a time. It is set when that request is sent
     * and cleared in initSeries when any page arrives.
     */
    var isLoading = false

    private var isListVisible = false

    /**
     * Built in initStripe and reused by every episode adapter that initSeries creates, so
     * initStripe has to run before the first page arrives.
     */
    private var mEpisodePresenterSelector: PresenterSelector? = null

    /**
     * The running slide animation, cancelled before a new one starts so that showing and hiding
     * never animate the same views at once.
     */
    private var animator: AnimatorSet? = null
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        bind = FragmentPlayerBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // This class overrides initView with an empty body, so the base setup is reached only
        // through this explicit super call. It receives the frame that will host the child player
        // and runs before super.onViewCreated.
        super.initView(binding.playerFrame.id)

        super.onViewCreated(view, savedInstanceState)

        // Posted rather than called directly, so the root hears that the controls are visible only
        // after the current main-thread work, once view creation has finished.
        handler.post { activity?.root()?.onControlsVisibilityChanged(true) }

        initStripe(view)

        // With needSeriesContinue the presenter first looks up the episode to resume and answers
        // through onEpisodeFound; otherwise loading starts straight from the arguments.
        if (NewVodPlayerFragmentArgs.fromBundle(requireArguments()).needSeriesContinue) {
            presenter.preloadEpisodeData(NewVodPlayerFragmentArgs.fromBundle(requireArguments()).id)
        } else {
            loadData(
                    id = NewVodPlayerFragmentArgs.fromBundle(requireArguments()).id,
                    type = NewVodPlayerFragmentArgs.fromBundle(requireArguments()).type,
                    title = NewVodPlayerFragmentArgs.fromBundle(requireArguments()).title,
                    seasonId = NewVodPlayerFragmentArgs.fromBundle(requireArguments()).seasonId,
                    episodeNum = NewVodPlayerFragmentArgs.fromBundle(requireArguments()).seriesNum
            )
        }

    }

    /**
     * A null result or a null field falls back to the argument value. For example, a result with
     * seasonId 7 and a null seriesNum loads season 7 at the argument's episode number.
     */
    override fun onEpisodeFound(episodeFindResult: EpisodeFindResult?) {
        this.loadData(
                id = NewVodPlayerFragmentArgs.fromBundle(requireArguments()).id,
                type = NewVodPlayerFragmentArgs.fromBundle(requireArguments()).type,
                title = NewVodPlayerFragmentArgs.fromBundle(requireArguments()).title,
                seasonId = episodeFindResult?.seasonId ?: NewVodPlayerFragmentArgs.fromBundle(requireArguments()).seasonId,
                episodeNum = episodeFindResult?.seriesNum ?: NewVodPlayerFragmentArgs.fromBundle(requireArguments()).seriesNum
        )
    }

    /**
     * Episodes (ListItemEntity) are rendered by EpisodeVerticalCardPresenter, which also receives
     * the presenter. Row heights and spacing come from dimension resources.
     */
    private fun initStripe(view: View) {

        mEpisodePresenterSelector = InterfacePresenterSelector()
                .addClassPresenter(ListItemEntity::class.java, EpisodeVerticalCardPresenter(context, presenter))

        binding.seasonGrid.setRowHeight(
                view.resources.getDimensionPixelOffset(R.dimen.player_stripe_season_height))

        binding.episodeGrid.horizontalSpacing =
                view.resources.getDimensionPixelSize(R.dimen.stripe_horizontal)

        binding.episodeGrid.setRowHeight(
                view.resources.getDimensionPixelOffset(R.dimen.player_episode_card_height))

    }

    /**
     * Reorders the arguments into presenter.loadData's order, with title before type.
     */
    private fun loadData(id: Long, type: Int, title: String?, seasonId: Long, episodeNum: Int) {
        presenter.loadData(
                id,
                title,
                type,
                seasonId,
                episodeNum
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the fragment's reference to the views; any later access to binding throws.
        bind = null
    }

    /**
     * The regular player is placed into the frame only if it is not already a child, so changing
     * episodes reuses the attached player. replace removes whatever fragment held the frame
     * before, such as the Ivi player, and the base class then starts the item.
     */
    override fun playData(item: Video) {
        val playerFragment = playerFragment
        if (playerFragment != null) {
            if (!childFragmentManager.fragments.contains(playerFragment)) {

                childFragmentManager.beginTransaction()
                    .replace(binding.playerFrame.id, playerFragment)
                    .commit()

            }
        }
        super.playData(item)
    }

    /**
     * Mirrors the Video overload for the Ivi player, replacing the regular player if that one
     * holds the frame.
     */
    override fun playData(item: VideoIvi) {
        val playerIviFragment = playerIviFragment
        if (playerIviFragment != null) {
            if (!childFragmentManager.fragments.contains(playerIviFragment)) {

                childFragmentManager.beginTransaction()
                        .replace(binding.playerFrame.id, playerIviFragment)
                        .commit()

            }
        }
        super.playData(item)
    }

    override fun getPlayerType(): PlayerType = PlayerType.VOD

    override fun initSeason(
            id: Long,
            list: MutableList<SeasonStructureItem>,
            seasonId: Long,
            seriesNum: Int
    ) {

        // For a title without seasons, a single placeholder season is added. It uses the title id
        // as the season id, the number 1, and a label made of the season string, blank() and 1, so
        // the row and the episode load still have a season.
        if (list.isEmpty()) {
            list.add(
                    SeasonStructureItem(
                            SeasonEntity(id,
                                    "${context?.resources?.getString(R.string.season_label)}${blank()}1",
                                    1
                            )
                    )
            )
        }

        mSeasonAdapter = ArrayObjectAdapter(list.toMutableList())

        mSeasonAdapter?.let { adapter ->
            var currentSeasonEntity: SeasonStructureItem? =
                    list.firstOrNull { it.season.id == seasonId }

            // Falls back to the first season when none matches seasonId. Since the list cannot be
            // empty here, this always yields a season.
            if (currentSeasonEntity == null) {
                currentSeasonEntity = list.firstOrNull()
            }
            // Choosing a season in the row replaces currentSeasonEntity, which the paging listener
            // below also reads, so later pages come from the newly chosen season.
            binding.seasonGrid.adapter = ItemBridgeAdapter(
                    adapter,
                    SeasonLabelPresenter(
                        context = context,
                        seasonNumber = openedSeasonNumber,
                        mSeasonSelectionListener = {

                            currentSeasonEntity = it

                            if (it.season.id != presenter.seasonId) {
                                // Choosing a different season drops the cached paging state, so
                                // the request below uses the default page value instead of the old
                                // season's page.
                                presenter.seriesEntityList = null
                            }

                            presenter.loadSeries(
                                id = id.defIfNull(),
                                seasonId = currentSeasonEntity?.season?.id.defIfNull(),
                                page = presenter.seriesEntityList?.page.defIfNull(),
                                type = NewVodPlayerFragmentArgs.fromBundle(requireArguments()).type,
                                playMedia = true
                            )
                        }
                    )
            )

            // Initial episode load for the chosen season, with playMedia set, issued at once
            // rather than waiting for a selection in the row.
            this.presenter.loadSeries(
                id = id.defIfNull(),
                seasonId = currentSeasonEntity?.season?.id.defIfNull(),
                page = presenter.seriesEntityList?.page.defIfNull(),
                type = NewVodPlayerFragmentArgs.fromBundle(requireArguments()).type,
                playMedia = true
            )

            // Load the next page once the selection gets close to the end of the episode list
            binding.episodeGrid.setOnChildSelectedListener { _, _, position, _ ->
                if (position >= (binding.episodeGrid.adapter?.itemCount?.minus(4) ?: 10) - 1) {

                    // The threshold is itemCount minus 4 minus 1. With 20 items, selecting
                    // position 15 or later asks for more; without an adapter the threshold is 10 -
                    // 1 = 9.
                    if (!isLoading && presenter.seriesEntityList?.hasMore.defIfNull()) {

                        // Set before the request so that repeated selections while it is in flight
                        // don't request the same page again.
                        isLoading = true

                        // Asks for the page after the presenter's current one, and passes no
                        // playMedia, unlike the two loads above.
                        presenter.loadSeries(
                            id = id.defIfNull(),
                            seasonId = currentSeasonEntity?.season?.id.defIfNull(),
                            page = (presenter.seriesEntityList?.page.defIfNull() + 1),
                            type = NewVodPlayerFragmentArgs.fromBundle(requireArguments()).type
                        )
                    }
                }
            }
        }

    }

    /**
     * Only stored here; the label presenter receives it the next time initSeason builds the row.
     */
    override fun selectSeason(position: Int) {
        openedSeasonNumber = position.inc()
    }

    override fun initSeries(list: List<ListItemEntity>, needReplace: Boolean) {

        // Any arriving page ends the pending load, whether it replaces the list or is appended.
        isLoading = false

        // needReplace builds a fresh adapter with stable ids and a new bridge adapter. Otherwise
        // the page is appended after the current items, and the safe calls skip the append when no
        // adapter exists yet.
        if (needReplace) {
            mEpisodeAdapter = ArrayObjectAdapter(list.toMutableList())
            mEpisodeAdapter?.setHasStableIds(true)

            mEpisodeAdapter?.let { adapter ->
                binding.episodeGrid.adapter =
                        ModularItemBridgeAdapter(
                                moduleConfig = null,
                                adapter = adapter,
                                presenterSelector = this.mEpisodePresenterSelector
                        )
            }

        } else {
            mEpisodeAdapter?.addAll(mEpisodeAdapter?.size() ?: 0, list.toMutableList())
        }

    }

    override fun initMy(favorite: Boolean) {

        // Visibility follows the login state only; the hint and the click action below are set
        // either way.
        if (activity?.root()?.isUserLogin() == true) {
            favoriteButton()?.visibility(true)
        } else {
            favoriteButton()?.visibility(false)
        }

        // When the title is not a favorite, the button adds it; when it is, the button removes it.
        // Both use vodId from the arguments.
        if (!favorite) {
            favoriteButton()?.hint = context?.resources?.getString(R.string.hint_my_add_favorite)
            favoriteButton()?.setOnClickListener {
                presenter.addToFavorite(NewVodPlayerFragmentArgs.fromBundle(requireArguments()).vodId)
            }
            // If the button already has focus, focus is cleared and requested again, so focus
            // handling runs once more on the button with its new hint and listener.
            if (favoriteButton()?.hasFocus() == true) {
                favoriteButton()?.clearFocus()
                favoriteButton()?.requestFocus()
            }
        } else {
            favoriteButton()?.hint = context?.resources?.getString(R.string.hint_my_remove_favorite)
            favoriteButton()?.setOnClickListener {
                presenter.removeFromFavorite(NewVodPlayerFragmentArgs.fromBundle(requireArguments()).vodId)
            }
            if (favoriteButton()?.hasFocus() == true) {
                favoriteButton()?.clearFocus()
                favoriteButton()?.requestFocus()
            }
        }
    }

    /**
     * Closing the payment without paying leaves the player: focus goes back to the menu and back
     * is pressed on the root.
     */
    override fun onDismissPayment() {
        activity?.root()?.requestFocusWithDelayMenu()
        activity?.root()?.onBackPressed()
    }

    /**
     * After payment the title reloads from the original arguments, ignoring any episode found
     * earlier through onEpisodeFound.
     */
    override fun applyPayment() {
        this.loadData(
                id = NewVodPlayerFragmentArgs.fromBundle(requireArguments()).id,
                type = NewVodPlayerFragmentArgs.fromBundle(requireArguments()).type,
                title = NewVodPlayerFragmentArgs.fromBundle(requireArguments()).title,
                seasonId = NewVodPlayerFragmentArgs.fromBundle(requireArguments()).seasonId,
                episodeNum = NewVodPlayerFragmentArgs.fromBundle(requireArguments()).seriesNum
        )
    }

    /**
     * Checks the regular player first and the Ivi player second, and returns null when neither is
     * a child. The two players expose the button differently, one as a property and one through
     * getFavorite().
     */
    private fun favoriteButton(): Button? {
        var favoriteButton: Button? = null

        // Проверяем, находится ли playerFragment в childFragmentManager
        if (childFragmentManager.fragments.contains(playerFragment)) {
            favoriteButton = playerFragment?.playerControlsView()?.buttons?.favorite
        } else if (childFragmentManager.fragments.contains(playerIviFragment)) {
            favoriteButton = playerIviFragment?.playerControlsView()?.buttons?.getFavorite()
        }

        return favoriteButton
    }

    override fun errorData(item: ErrorModel) {

        // The same generic message is shown for every ErrorModel, because item is not read.
        val errorFragment = PlayerErrorFragment.newInstance(message = R.string.error_500_message)

        errorFragment.show(childFragmentManager, PlayerErrorFragment.TAG)

        errorFragment.setOnExitClickListener(object : PlayerErrorFragment.OnExitClickListener {
            override fun onYesClick() {
                // Retry replays the last video through playerView, which is non-null only while
                // the regular player is attached. The dialog is dismissed only when there is a
                // video to play.
                video?.let { video ->
                    playerView?.playMediaItem(video, getPlayerType())
                    errorFragment.dismiss()
                }
            }

            override fun onNoClick() {
                // Leaving works like dismissing the payment: focus returns to the menu, back is
                // pressed, and then the dialog closes.
                activity?.root()?.requestFocusWithDelayMenu()
                activity?.root()?.onBackPressed()
                errorFragment.dismiss()
            }
        })
    }

    override fun onListClick() {
        if (isListVisible) {
            hideList()
        } else {
            showList()
        }
    }

    /**
     * Only the regular player's controls are looked up, and only when they are a FrameLayout. With
     * the Ivi player this is null, so showList and hideList return early.
     */
    private fun getPlayerControlsView() =
            (playerFragment?.playerControlsView() as? FrameLayout)

    /**
     * Returns true when no seasons exist yet and false otherwise. In both early returns nothing is
     * shown and isListVisible stays false, and onListClick does not use the result.
     */
    private fun showList(): Boolean {
        mSeasonAdapter ?: return true

        val playerControlsView = getPlayerControlsView() ?: return false

        binding.playerSeries.visibility(true)
        binding.seasonGrid.visibility(true)
        binding.episodeGrid.visibility(true)

        animator?.cancel()
        animator = AnimatorSet()

        // Both the controls and the stripe slide from their current translationY up by
        // player_stripe_height, so an interrupted animation continues from where it stopped.
        val controlsTranslationAnimator = ObjectAnimator.ofFloat(
                playerControlsView, TRANSLATION_Y, playerControlsView.translationY, -resources.getDimensionPixelOffset(R.dimen.player_stripe_height).toFloat()
        )

        val playlistTranslationAnimator = ObjectAnimator.ofFloat(
                binding.playerSeries, TRANSLATION_Y, binding.playerSeries.translationY, -resources.getDimensionPixelOffset(R.dimen.player_stripe_height).toFloat()
        )

        animator?.duration = 300L
        animator?.playTogether(controlsTranslationAnimator, playlistTranslationAnimator)
        animator?.start()

        isListVisible = true

        return false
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

    override fun onControlsVisibilityChanged(isVisible: Boolean) {
        super.onControlsVisibilityChanged(isVisible)
        // Passing isVisible through means the stripe closes only when the controls disappear;
        // showing the controls leaves it as it is.
        hideList(isVisible)
    }

    private fun hideList(isVisible: Boolean = false) {
        mSeasonAdapter ?: return
        // The default false, used by onListClick, always closes the stripe.
        if (!isVisible) {
            val playerControlsView = getPlayerControlsView() ?: return

            animator?.cancel()
            animator = AnimatorSet()

            val controlsTranslationAnimator = ObjectAnimator.ofFloat(
                    playerControlsView, TRANSLATION_Y, playerControlsView.translationY, 0f
            )

                val playlistTranslationAnimator = ObjectAnimator.ofFloat(
                        binding.playerSeries, TRANSLATION_Y, binding.playerSeries.translationY, 0f
                )


            // A zero duration snaps both views back to translationY 0 at once, before they are
            // hidden.
            animator?.duration = 0L
            animator?.playTogether(controlsTranslationAnimator, playlistTranslationAnimator)
            animator?.start()

            binding.playerSeries.visibility(false)
            binding.seasonGrid.visibility(false)
            binding.episodeGrid.visibility(false)

            isListVisible = false
        }
    }

    fun navigateTo(direction: NavDirections) {
        // Does nothing when the view is already gone.
        view?.findNavController()?.navigate(direction)
    }

    override fun menuItemClicked(item: MenuItemEntity) {
        navigateTo(
                NewVodPlayerFragmentDirections.actionNewVodPlayerFragmentToHomeFragment(
                        menuItem = item
                )
        )
    }

    /**
     * Exposed only while the fragment is actually a child, so callers see null before playData
     * attaches it or after the other player has replaced it.
     */
    override val playerView: PlayerFragment? get() =
            if (childFragmentManager.fragments.contains(playerFragment)) playerFragment else null

    override val playerIviView: PlayerIviFragment? get() =
            if (childFragmentManager.fragments.contains(playerIviFragment)) playerIviFragment else null

    override fun onLoaderControlsVisibilityChanged(isVisible: Boolean) {
        binding.playerLoader.visibility(isVisible)
    }

    /**
     * Left empty on purpose of the base flow here: the real setup runs through super.initView in
     * onViewCreated.
     */
    override fun initView(playerFragmentId: Int) {
    }

    /**
     * Empty override, so countdown callbacks have no effect on this screen.
     */
    override fun onCountdownCallback() {
    }
}
