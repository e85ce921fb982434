/*
 * Runs the live TV player screen. It inflates the player layout, places the shared player fragment
 * in its frame, and leaves loading and navigation to an injected presenter, which answers through
 * the TvPlayerContract.View callbacks such as playData, errorData and initMy. At start, an EPG
 * item in the arguments is first looked up remotely, and the channel loads afterwards; without
 * one, loading starts at once. The channel list and catalog dialogs are shown on the parent
 * fragment manager. isInCatalogMode and catalogId decide which dialog the list button reopens,
 * while remote keys and control buttons map to presenter calls.
 */
package com.dorvonor.app.player.tv

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.App
import com.dorvonor.app.R
import com.dorvonor.app.common.playerError
import com.dorvonor.app.common.player.PlayerErrorFragment
import com.dorvonor.app.common.root
import com.dorvonor.app.common.visibility
import com.dorvonor.app.databinding.FragmentPlayerBinding
import com.dorvonor.app.player.MvpPlayerFragment
import com.dorvonor.app.player.model.Video
import com.dorvonor.app.player.tv.tvcatalog.TvCatalogFragment
import com.dorvonor.app.player.tv.tvlist.TvListFragment
import com.dorvonor.app.player.vod.VodPlayerFragmentArgs
import com.dorvonor.app.view.card.type.CardAllType
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.player.PlayerFragment
import com.dorvonor.player.common.hardware.IPlayerButtonsClickListener
import com.dorvonor.player.player.model.types.PlayerType
import org.koin.android.ext.android.inject

class TvPlayerFragment : TvPlayerCrossFragment(), TvPlayerContract.View, IPlayerButtonsClickListener {

    /**
     * Main-looper handler, used to push focus work until after the current message has run.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    override val presenter: TvPlayerContract.Presenter by inject()

    private var _binding: FragmentPlayerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var tvListFragment: DialogFragment? = null
    private var tvCatalogFragment: DialogFragment? = null

    /**
     * Set only by playEpg (false) and playCatalogEpg (true), and kept in step with
     * presenter.setCatalogMode.
     */
    private var isInCatalogMode: Boolean = false
    /**
     * Stays -1 until openCatalog is first called; onListClick reuses it to reopen the last
     * catalog.
     */
    private var catalogId: Long = -1

    private val analytics by lazy {
        (activity?.application as App).firebaseAnalytics
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The player fragment is committed into playerFrame before the superclass hook runs.
        initView(binding.playerFrame.id)
        super.onViewCreated(view, savedInstanceState)
        // Posted, so that showing the controls and focusing their buttons happen after this call
        // returns and the view is attached.
        handler.post {
            activity?.root()?.onControlsVisibilityChanged(true)
            playerView?.playerControlButtons()?.requestFocus()
        }
        binding.playerLoader.visibility(true)
        // With an epgItem, loading waits for onEpgFindResult; without one, loadData runs here
        // directly.
        TvPlayerFragmentArgs.fromBundle(requireArguments()).epgItem?.let {
            presenter.findEpgRemote(it.channel, it.id)
        } ?: kotlin.run {
            loadData()
        }
        // On a session error, only the channel list dialog is dismissed.
        sessionErrorListener = object : MvpPlayerFragment.SessionErrorListener {
            override fun dismissFragments() {
                tvListFragment?.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsHelper.logScreen("TV")
    }

    override fun onDestroy() {
        // The list and catalog are shown on the parent fragment manager, so they are dismissed
        // explicitly when this fragment goes away.
        tvListFragment?.dismiss()
        tvCatalogFragment?.dismiss()
        super.onDestroy()
    }

    override fun initView(playerFragmentId: Int) {
        super.initView(playerFragmentId)
        playerFragment?.let {
            childFragmentManager.beginTransaction().apply {
                replace(playerFragmentId, it)
            }.commit()
        }
    }

    /**
     * isFound is not checked, so the same load follows both a hit and a miss; it is posted to the
     * UI thread.
     */
    override fun onEpgFindResult(isFound: Boolean) {
        activity?.runOnUiThread {
            loadData()
        }
    }

    private fun loadData() {
        // Both values are read from the launch arguments each time, so a reload after payment
        // replays the original channel and EPG item.
        presenter.loadData(TvPlayerFragmentArgs.fromBundle(requireArguments()).id, epgItem = TvPlayerFragmentArgs.fromBundle(requireArguments()).epgItem)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun playData(item: Video) {
        super.playData(item)
        // After each new item starts, the favourite state of the channel is refreshed, and initMy
        // is expected to follow.
        presenter.loadMy(presenter.getFavoriteChannelId())
    }

    override fun getPlayerType(): PlayerType = PlayerType.TV

    override fun errorData(item: ErrorModel) {
        // The reported channel is the launch argument id, not the channel chosen later with page
        // keys.
        val channelId = TvPlayerFragmentArgs.fromBundle(requireArguments()).id.toString()
        val screenName = CardAllType.TV_CHANNEL.name
        analytics.playerError(channelId, item.toString(), screenName)
        // The message is chosen by code: 403 gives error_provider, 451 gives error_geoblock, and
        // any other code, such as 404 or 500, gives error_500_message.
        val message = if (item.code == 403) {
            R.string.error_provider
        } else if (item.code == 451) {
            R.string.error_geoblock
        } else {
            R.string.error_500_message
        }

        val playerError = PlayerErrorFragment.newInstance(message)
        playerError.show(childFragmentManager, PlayerErrorFragment.TAG)
        playerError.setOnExitClickListener(object : PlayerErrorFragment.OnExitClickListener {
            override fun onYesClick() {
                // Retry replays the current video; when video is null the dialog stays open.
                video?.let {
                    playerView?.playMediaItem(it, PlayerType.TV)
                    playerError.dismiss()
                }
            }

            override fun onNoClick() {
                activity?.root()?.requestFocusWithDelayMenu()
                activity?.root()?.onBackPressWithSelection()
                playerError.dismiss()
            }
        })
    }

    override fun onListClick() {
        // In catalog mode the catalog opens again with the current EPG id and the last catalogId;
        // otherwise the channel list opens.
        if (isInCatalogMode) {
            openCatalog(presenter.getCurrentEpgId(), catalogId)
        } else {
            openTvList()
        }
    }

    override fun onCountdownCallback() {

    }

    override fun openTvList(id: Long?) {
        val epgId = presenter.getCurrentEpgId()
        // A null id falls back to the presenter's current channel.
        val channelId = id ?: presenter.getCurrentChannelId()
        val genreId = presenter.getCurrentGenreId()
        // A new dialog instance replaces the reference each time, and onBackPressed shows that
        // instance again.
        tvListFragment = TvListFragment.newInstance(channelId, epgId, genreId)
        tvListFragment?.show(parentFragmentManager, TvListFragment.TAG)
    }

    fun playEpg(channelId: Long, epgId: Long?, genreId: Int?) {
        // Choosing from the channel list leaves catalog mode, so the list button opens the list
        // again.
        isInCatalogMode = false
        presenter.setCatalogMode(false)
        tvListFragment?.dismiss()
        presenter.loadData(channelId, epgId, genreId)
    }

    fun openCatalog(epgId: Long, catalogId: Long) {
        // Only the catalog id is stored here; catalog mode starts when an item is played through
        // playCatalogEpg.
        this.catalogId = catalogId
        tvListFragment?.dismiss()
        tvCatalogFragment = TvCatalogFragment.newInstance(epgId, catalogId)
        tvCatalogFragment?.show(parentFragmentManager, TvCatalogFragment.TAG)
    }

    fun playCatalogEpg(epgId: Long, catalogId: Long) {
        // From now on onListClick reopens the catalog instead of the channel list.
        isInCatalogMode = true
        presenter.setCatalogMode(true)
        tvCatalogFragment?.dismiss()
        presenter.loadCatalogData(epgId, catalogId)
    }

    override fun onPageDown() {
        presenter.playPrevChannel()
    }

    override fun onPageUp() {
        presenter.playNextChannel()
    }

    override fun dispatchSwitchChannel(channelNum: Int) {
        presenter.switchChannel(channelNum)
    }

    override fun initMy(favorite: Boolean) {
        // The favourite button is visible only to a signed-in user, but its hint and click action
        // are set either way.
        if (activity?.root()?.isUserLogin() == true) {
            favoriteButton()?.visibility(true)
        } else {
            favoriteButton()?.visibility(false)
        }
        if (!favorite) {
            favoriteButton()?.hint = context?.resources?.getString(R.string.hint_my_add_favorite)
            favoriteButton()?.setOnClickListener { presenter.addToFavorite(presenter.getFavoriteChannelId()) }
            // A focused button has its focus cleared and requested again after its hint and action
            // change.
            if (favoriteButton()?.hasFocus() == true) {
                favoriteButton()?.clearFocus()
                favoriteButton()?.requestFocus()
            }
        } else {
            favoriteButton()?.hint = context?.resources?.getString(R.string.hint_my_remove_favorite)
            favoriteButton()?.setOnClickListener { presenter.removeFromFavorite(presenter.getFavoriteChannelId()) }
            if (favoriteButton()?.hasFocus() == true) {
                favoriteButton()?.clearFocus()
                favoriteButton()?.requestFocus()
            }
        }
    }

    private fun favoriteButton(): Button? {
        return playerFragment?.playerControlsView()?.buttons?.favorite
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
     * Only while the player is the current destination: after a sign-in from its upsale the host
     * has already gone home (onBackPressWithSelection) when the closing upsale asks to go there.
     */
    fun navigateTo(direction: NavDirections) {
        // When the current destination is anything else, the call does nothing.
        view?.findNavController()?.takeIf { it.currentDestination?.id == R.id.tvPlayerFragment }?.navigate(direction)
    }

    //MENU
    override fun menuItemClicked(item: MenuItemEntity) {
        navigateTo(TvPlayerFragmentDirections.actionTvPlayerFragmentToHomeFragment(item))
    }

    override val playerView: PlayerFragment? get() = playerFragment

    fun onBackPressed() {
        // Back from an open catalog returns to the stored list dialog; otherwise back closes the
        // list.
        if (tvCatalogFragment?.isVisible == true) {
            tvCatalogFragment?.dismiss()
            tvListFragment?.show(parentFragmentManager, TvListFragment.TAG)
        } else {
            tvListFragment?.dismiss()
        }
    }

    //PLAYER
    override fun onSeek(seekTime: Long, actionNeeded: Boolean) {
        presenter.onSeek(seekTime, actionNeeded)
    }

    override fun onLoaderControlsVisibilityChanged(isVisible: Boolean) {
        binding.playerLoader.visibility(isVisible)
    }

    override fun reloadData() {
        // Runs only when the host has at least one menu. It backs out, then 100 ms later clicks
        // the first menu and reloads the menu without a selection.
        if (activity?.root()?.menus != null && activity?.root()?.menus!!.size > 0) {
            activity?.root()?.onBackPressWithoutSelection()
            activity?.root()?.mainHandler?.postDelayed(
                {
                    activity?.root()?.menuClicked(activity?.root()?.menus?.get(0))
                    activity?.root()?.reloadMenuWithoutSelection()
                }, 100L
            )
        }
    }

    override fun applyPayment() {
        // After payment, the same launch arguments are loaded again.
        loadData()
    }

    override fun showUpsale(video: Video) {
        playerFragment?.showUpsale(video, PlayerType.TV)
    }

    override fun onUpsaleClick() {
        presenter.onUpsaleClick()
    }
}
