/*
 * Shows a TV channel picker dialog with three side-by-side lists: genres, channels and the
 * programme guide (EPG) for the selected channel. onViewCreated reads the ids passed through
 * newInstance, attaches the presenter, wires the adapters' callbacks to each other and to the
 * presenter, and then requests the data. The presenter answers through setChannelsWithGenres,
 * setInitEpg and addEpgUp/addEpgDown. Play and catalog actions are forwarded to a TvPlayerFragment
 * held by the parent fragment manager. D-pad left/right presses are caught by the dialog key
 * listener and moved between the lists by the focusPlace state.
 */
package com.dorvonor.app.player.tv.tvlist

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorvonor.app.common.BaseMvpDialogFragment
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.FragmentTvListBinding
import com.dorvonor.app.player.tv.TvPlayerFragment
import com.dorvonor.app.player.tv.tvlist.adapters.TvListChannelsAdapter
import com.dorvonor.app.player.tv.tvlist.adapters.TvListEpgAdapter
import com.dorvonor.app.player.tv.tvlist.adapters.TvListGenresAdapter
import com.dorvonor.app.player.tv.tvlist.view.OnFocusChange
import com.dorvonor.domain.model.tv.TvChannel
import com.dorvonor.domain.model.tv.TvEpg
import com.dorvonor.domain.model.tv.TvGenre

import org.koin.android.ext.android.inject

class TvListFragment : BaseMvpDialogFragment<TvListContract.View, TvListContract.Presenter>(),
        TvListContract.View, DialogInterface.OnKeyListener {

    private var bind: FragmentTvListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because bind is null outside that
     * window.
     */
    private val binding get() = bind!!
    private val tvListGroup get() = binding.tvListGroup
    private val tvListChannels get() = binding.tvListChannels
    val tvListEpg get() = binding.tvListEpg
    private val pbTvLoading get() = binding.pbTvLoading

    /**
     * These -1 defaults only survive when the arguments bundle itself is null, since onViewCreated
     * overwrites them from it.
     */
    private var epgId = -1L
    private var channelId = -1L
    private var genreId = -1

    /**
     * Shared so a new channel selection can cancel an EPG load that is still pending, and so
     * onDestroyView can drop it.
     */
    public var epgLoadHandler = Handler()
    /**
     * Tracks which list the D-pad is treated as being in. It is updated both by the lists' focus
     * callbacks and by manageNextFocus.
     */
    private var focusPlace = FocusPlace.CHANNEL

    companion object {
        val TAG: String = TvListFragment::class.java.simpleName

        val EXTRA_CHANNEL = "$TAG:EXTRA_CHANNEL"
        val EXTRA_EPG = "$TAG:EXTRA_EPG"
        val EXTRA_GENRE = "$TAG:EXTRA_GENRE"

        /**
         * The ids stored here are read back in onViewCreated to preselect the genre, channel and
         * programme.
         */
        fun newInstance(channelId: Long, epgId: Long, genreId: Int) =
                TvListFragment().also {
                    it.arguments = Bundle().apply {
                        putLong(EXTRA_CHANNEL, channelId)
                        putLong(EXTRA_EPG, epgId)
                        putInt(EXTRA_GENRE, genreId)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        bind = FragmentTvListBinding.inflate(inflater, container, false)

        // Listens on the dialog so arrow keys reach onKey. The listener is removed again in
        // onDestroyView.
        dialog?.setOnKeyListener(this)

        return binding.root
    }

    /**
     * Back is handed to the first TvPlayerFragment found, which consumes the event. The default
     * handling applies only when no player fragment is present.
     */
    override fun onBackPressedAction(): Boolean {
        parentFragmentManager.fragments.forEach { it ->
            if (it is TvPlayerFragment) {
                it.onBackPressed()
                return true
            }
        }
        return super.onBackPressedAction()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter is attached before any load request, so its results have a view to call
        // back into.
        presenter.onAttach(this)

        epgId = arguments?.getLong(EXTRA_EPG) ?: -1
        channelId = arguments?.getLong(EXTRA_CHANNEL) ?: -1
        genreId = arguments?.getInt(EXTRA_GENRE) ?: -1

        initAdapterListeners()

        // The spinner shown here stays visible until setInitEpg hides it.
        loadData(channelId)

        showLoading(true)
    }

    private fun initAdapterListeners() {

        // Choosing a genre moves the channel list to that genre's first channel. This mirrors
        // onGenreChanged below, which keeps the two lists in step in both directions.
        tvListGroup.adapter?.onGenreItemSelected = object : TvListGenresAdapter.OnGenreItemSelected {
            override fun onGenreSelected(title: String) {
                tvListChannels.adapter?.selectFirstItemInGenre(title, true, true)
            }
        }

        tvListChannels.adapter?.onChannelActionsListener = object : TvListChannelsAdapter.OnChannelActionsListener {
            override fun onChannelSelected(channelId: Long) {

                epgLoadHandler.removeCallbacksAndMessages(null) //cancel delayed channel init epg load
                // Clears the previous channel's programmes so stale entries are not shown while
                // the new ones are pending.
                tvListEpg.adapter?.clear()
                showLoading(true)

                //delay so that fast scrolling does not trigger a request for every selected item
                epgLoadHandler.postDelayed({
                    // Example: stepping through five channels 200 ms apart cancels each earlier
                    // post. Only the fifth channel, once 500 ms pass without another selection,
                    // triggers loadInitEpg.
                    presenter.loadInitEpg(channelId)
                }, 500)
            }

            // Plays the channel from its live point (a null epg) in every TvPlayerFragment found.
            override fun onChannelClicked(channelId: Long, genreId: Int?) {
                parentFragmentManager.fragments.forEach { it ->
                    if (it is TvPlayerFragment) {
                        it.playEpg(channelId, null, genreId)
                    }
                }
            }
        }

        // Fires when moving through the channels crosses into another genre, so the genre list
        // highlights it.
        tvListChannels.adapter?.onGenreChanged = object : TvListChannelsAdapter.OnGenreChanged {
            override fun onGenreChanged(genre: String) {
                tvListGroup.adapter?.selectGenre(genre)
            }
        }

        // When the adapter nears either end, it asks the presenter for earlier or later
        // programmes. These arrive back through addEpgUp or addEpgDown.
        tvListEpg.adapter?.pagingListener = object : TvListEpgAdapter.PagingListener {
            override fun loadUp() {
                presenter.loadEpgUp()
            }

            override fun loadDown() {
                presenter.loadEpgDown()
            }
        }

        tvListEpg.adapter?.onEpgItemClicked = object : TvListEpgAdapter.OnEpgItemClicked {
            override fun onEpgClicked(epgId: Long) {
                parentFragmentManager.fragments.forEach { it ->
                    if (it is TvPlayerFragment) {
                        // The channel id falls back to 0 when there is no adapter or current
                        // channel.
                        val currentChannel = tvListChannels.adapter?.currentChannel
                        it.playEpg(currentChannel?.id ?: 0, epgId, currentChannel?.genreId)
                    }
                }
            }

            override fun onCatalogClicked(epgId: Long, catalogId: Long) {
                parentFragmentManager.fragments.forEach { it ->
                    if (it is TvPlayerFragment) {
                        it.openCatalog(epgId, catalogId)
                    }
                }
            }
        }

        // Focus callbacks keep focusPlace right whenever a list gains focus, so the next arrow
        // press starts from the real place.
        tvListGroup.onFocusChange = object : OnFocusChange {
            override fun onFocusGain() {
                focusPlace = FocusPlace.GROUP
            }
        }

        tvListChannels.onFocusChange = object : OnFocusChange {
            override fun onFocusGain() {
                focusPlace = FocusPlace.CHANNEL
            }
        }

        tvListEpg.onFocusChange = object : OnFocusChange {
            override fun onFocusGain() {
                focusPlace = FocusPlace.EPG
            }
        }
    }

    fun showLoading(showLoading: Boolean) {
        pbTvLoading.setVisibleOrGone(showLoading)
    }

    private fun loadData(channelId: Long) {
        presenter.loadData(channelId)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        dialog?.setOnKeyListener(null)

        // Drops a delayed loadInitEpg so it cannot reach the presenter after onDetach.
        epgLoadHandler.removeCallbacksAndMessages(null)

        presenter.onDetach()
        bind = null
    }

    override fun setChannelsWithGenres(list: List<TvGenre>) {
        tvListGroup.adapter?.items = list as MutableList<TvGenre>

        // Flattens the genres into one channel list in genre order, stamping each channel with its
        // genre's title and id for later lookups.
        val listChannels = mutableListOf<TvChannel>()
        list.forEach { genre ->
            genre.channels.forEach { channel ->
                channel.genreTitle = genre.title
                channel.genreId = genre.id
                listChannels.add(channel)
            }
        }

        // The genre title is null when no genre matches the id from the arguments.
        val genre = list.firstOrNull { it.id == genreId }
        tvListChannels.adapter?.setInitChannel(channelId, genre?.title)

        tvListChannels.adapter?.items = listChannels
    }

    override fun setInitEpg(list: List<TvEpg>) {
        tvListEpg.adapter?.clear()
        tvListEpg.adapter?.initItems(list)
        // Highlights the programme id from the arguments, which is -1 when none was given.
        tvListEpg.adapter?.selectCurrentItem(epgId, true)

        showLoading(false)
    }

    override fun addEpgUp(epg: List<TvEpg>) {
        tvListEpg.adapter?.addEpgUp(epg)
    }

    override fun addEpgDown(epg: List<TvEpg>) {
        tvListEpg.adapter?.addEpgDown(epg)
    }

    /**
     * Only key-down presses of left and right are consumed, and they are consumed even when focus
     * cannot move. Key-up events and all other keys return false, so the default handling applies.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        var result = false

        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    result = true
                    manageNextFocus(true)
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    result = true
                    manageNextFocus(false)
                }
            }
        }

        return result
    }

    /**
     * Moves along GROUP, CHANNEL, EPG, CATALOG. For example, right from CHANNEL sets EPG and
     * focuses the EPG list, while left from GROUP and right from CATALOG do nothing.
     */
    private fun manageNextFocus(focusRight: Boolean) {
        when {
            focusRight && focusPlace == FocusPlace.GROUP -> {
                focusPlace = FocusPlace.CHANNEL
                tvListChannels.requestFocus()
            }
            focusRight && focusPlace == FocusPlace.CHANNEL -> {
                focusPlace = FocusPlace.EPG
                tvListEpg.requestFocus()
            }
            focusRight && focusPlace == FocusPlace.EPG -> {
                // Entering CATALOG only changes the state, without a requestFocus call, and only
                // when the EPG list reports a catalog.
                if (tvListEpg.hasCatalog()) {
                    focusPlace = FocusPlace.CATALOG
                }
            }
            !focusRight && focusPlace == FocusPlace.CHANNEL -> {
                focusPlace = FocusPlace.GROUP
                tvListGroup.requestFocus()
            }
            !focusRight && focusPlace == FocusPlace.EPG -> {
                focusPlace = FocusPlace.CHANNEL
                tvListChannels.requestFocus()
            }
            !focusRight && focusPlace == FocusPlace.CATALOG -> {
                //return to epg if it has a catalog, otherwise to the channels
                if (tvListEpg.hasCatalog()) {
                    focusPlace = FocusPlace.EPG
                } else {
                    focusPlace = FocusPlace.CHANNEL
                    tvListChannels.requestFocus()
                }
            }
        }
    }

    enum class FocusPlace {
        GROUP, CHANNEL, EPG, CATALOG
    }

    /**
     * Resolved lazily by Koin on first access, which happens first in onViewCreated.
     */
    override val presenter: TvListContract.Presenter by inject()
}
