/*
 * Shows the user's parentally protected content in a Leanback vertical grid with three tabs: VOD
 * films, music clips and channels. After the view is created, two requests run in parallel, one
 * for channels and one for protected media. The grid is first filled, with the films tab, only
 * after both requests have answered, whether they succeeded or failed. Tab buttons in the custom
 * title view swap the adapter's contents and column count, and record the shown tab in
 * currentPage. Clicking a card toggles that item's protection through ParentalProtectManager and
 * rebinds the card when the change succeeds.
 */
package com.veldaza.olltvbox.settings

import android.content.Context
import android.os.Bundle
import androidx.leanback.app.BackgroundManager
import androidx.leanback.app.VerticalGridFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridPresenter
import androidx.core.content.ContextCompat
import android.util.DisplayMetrics
import android.util.Log
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.veldaza.olltvbox.BaseActivity
import com.veldaza.olltvbox.CustomTitleView
import com.veldaza.olltvbox.CustomTitleView.FilterType
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.ParentalProtectManager
import com.veldaza.olltvbox.ParentalProtectManager.ChangeParentalProtectCallback
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.MusicService
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.TvService
import com.veldaza.olltvbox.rest.VodService
import com.veldaza.olltvbox.rest.entity.common.BlockOfItems
import com.veldaza.olltvbox.rest.entity.common.MediaBlockEntity
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import com.veldaza.olltvbox.rest.entity.music.MusicItemEntity
import com.veldaza.olltvbox.rest.entity.tv.TvItemEntity
import com.veldaza.olltvbox.rest.entity.vod.MediaMapper
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.ui.CardPresenterSelector
import com.veldaza.olltvbox.util.showToast
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own item-click listener. The three lists below persist across tab switches, while
 * the adapter holds only the list of the tab being shown.
 */
class ParentalItemsFragment : VerticalGridFragment(), OnItemViewClickedListener {
    /**
     * Channels from the channel blocks whose isUnderParentalProtect_2 flag is set; shown on the
     * SERIALS tab.
     */
    private var parentalChannels: ArrayList<TvItemEntity> = ArrayList<TvItemEntity>()
    private var customTitleView: CustomTitleView? = null
    /**
     * Video content taken from the protected-media response; shown on the FILMS tab.
     */
    private val vodArray = ArrayList<VodItemEntity>()
    /**
     * Clip entries taken from the same response; shown on the GENRES tab.
     */
    private val musicArray = ArrayList<MusicItemEntity>()
    /**
     * Holds only the current tab's items, so an index in that tab's list equals the grid position
     * passed to notifyItemRangeChanged.
     */
    private var rowsAdapter: ArrayObjectAdapter? = null
    private val vodService: VodService = ServiceGenerator.createService(VodService::class.java)
    private val musicService: MusicService = ServiceGenerator.createService(MusicService::class.java)
    private val tvService: TvService = ServiceGenerator.createService(TvService::class.java)
    /**
     * Overlay added to the grid's root in onCreateView; shown instead of cards when the selected
     * list is empty.
     */
    private var emptyView: View? = null
    private var rootView: View? = null

    // key 0: channels loaded, key 1: VOD items loaded
    private var itemsReceived = SparseBooleanArray()
    /**
     * The tab whose list the adapter currently holds; it decides click dispatch, column count and
     * empty-view text.
     */
    private var currentPage = FilterType.FILMS

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)

        prepareBackgroundManager()

        val gridPresenter = VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
        rowsAdapter = ArrayObjectAdapter(CardPresenterSelector(activity!!))
        adapter = rowsAdapter

        // Installed before changeColumnsCount below, because that method configures whatever
        // presenter is currently set; the FILMS start gives 6 columns.
        setGridPresenter(gridPresenter)

        changeColumnsCount(currentPage)
        onItemViewClickedListener = this
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        rootView?.let {
            // Inflated with attachToRoot false and then added explicitly, so it sits over the grid
            // inside the same root; the root is cast to ViewGroup here.
            emptyView = LayoutInflater.from(it.context).inflate(R.layout.parental_empty_view, it as ViewGroup, false)
            it.addView(emptyView)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts only once the view, including the empty view, exists, so the response
        // callbacks find the empty view in place.
        loadItems()
    }

    override fun onInflateTitleView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): View? {
        customTitleView = inflater.inflate(R.layout.custom_title, parent, false) as CustomTitleView
        customTitleView?.let { titleView ->
            titleView.setOnFilterClickListener(object : CustomTitleView.OnFilterClickListener {
                // Each real tab follows the same steps: clear the title selection, highlight the
                // tapped button, then swap the grid to that tab's list. GENRES carries the music
                // list and SERIALS the channels, matching the titles set in changeTitlesForButton.
                // Focus is cleared afterwards in every case.
                override fun onFilterClick(type: FilterType?) {
                    when (type) {
                        FilterType.FILMS -> {
                            customTitleView?.resetSelection()
                            type?.let { customTitleView?.setButtonSelected(it) }
                            addRow(FilterType.FILMS, vodArray)
                        }
                        FilterType.GENRES -> {
                            customTitleView?.resetSelection()
                            type?.let { customTitleView?.setButtonSelected(it) }
                            addRow(FilterType.GENRES, musicArray)
                        }
                        FilterType.SERIALS -> {
                            customTitleView?.resetSelection()
                            type?.let { customTitleView?.setButtonSelected(it) }
                            addRow(FilterType.SERIALS, parentalChannels)
                        }
                        null -> Log.e(TAG, "FilterType is null")
                        else -> {
                        }
                    }
                    resetFocus()
                }
            })
        }
        // Shows all three buttons and relabels them; the button for currentPage is highlighted
        // straight away, before any data arrives.
        changeTitlesForButton()
        customTitleView?.setButtonSelected(currentPage)
        return customTitleView
    }

    private fun changeTitlesForButton() {
        customTitleView?.showFilmsButton()
        customTitleView?.showSerialsButton()
        customTitleView?.showGenreButton()
        customTitleView?.setTitle(R.string.str_content_title_vod, FilterType.FILMS)
        customTitleView?.setTitle(R.string.str_content_title_tv, FilterType.SERIALS)
        customTitleView?.setTitle(R.string.str_content_title_music, FilterType.GENRES)
    }

    private fun resetFocus() {
        view?.clearFocus()
    }

    /**
     * Shows the activity's loader, marks both sources as pending, then fires both requests.
     * Whichever callback finishes second builds the rows and hides the loader.
     */
    private fun loadItems() {
        val activity = activity
        if (activity is BaseActivity) {
            activity.showLoading()
        }

        // Both keys must be false before the requests start. Otherwise the first callback to
        // finish would see allDataReady as true and build the rows early.
        for (i in 0..1) {
            itemsReceived.put(i, false)
        }

        loadChannels()
        loadAllVodItems()
    }

    /**
     * Splits one protected-media response into the VOD and music lists; entries that are neither
     * video content nor a clip are dropped. A failed request or an empty body still marks key 1 as
     * received, so the grid is not left waiting.
     */
    private fun loadAllVodItems() {
        vodService.getVODUnderParentalProtect().enqueue(object : Callback<MediaBlockEntity?> {
            override fun onResponse(call: Call<MediaBlockEntity?>, response: Response<MediaBlockEntity?>) {
                response.body()?.items?.let { items ->
                    for (mediaEntity in items) {
                        if (mediaEntity.isVideoContent()) {
                            vodArray.add(MediaMapper.mediaToVodItem(mediaEntity))
                        } else if (mediaEntity.isClip()) {
                            musicArray.add(MediaMapper.mediaToMusicItem(mediaEntity))
                        }
                    }
                }
                itemsReceived.put(1, true)
                if (allDataReady()) {
                    createRows()
                }
            }

            override fun onFailure(call: Call<MediaBlockEntity?>, t: Throwable) {
                Log.e(TAG, "loading error:", t)
                itemsReceived.put(1, true)
                if (allDataReady()) {
                    createRows()
                }
            }
        })
    }

    /**
     * Positions double as keys here: the array holds exactly keys 0 and 1, so positions 0 to
     * size-1 map onto them. Before loadItems runs, the array is empty and this returns true.
     */
    private fun allDataReady(): Boolean {
        for (i in 0 until itemsReceived.size()) {
            if (!itemsReceived[i]) {
                return false
            }
        }
        return true
    }

    /**
     * Runs once both sources have answered. Whatever tab was chosen while loading, it resets the
     * view to the FILMS tab.
     */
    private fun createRows() {
        val activity = activity
        if (activity is BaseActivity) {
            activity.dismissLoading()
        }

        customTitleView?.resetSelection()
        customTitleView?.setButtonSelected(FilterType.FILMS)
        addRow(FilterType.FILMS, vodArray)
    }

    /**
     * currentPage is updated before showEmptyView, which reads it to pick the message. Example:
     * SERIALS with no channels shows the TV text, while an empty FILMS or GENRES list shows the
     * VOD text. The adapter is cleared first, so only one tab's items are present at a time.
     */
    private fun addRow(filterType: FilterType, items: ArrayList<*>) {
        changeColumnsCount(filterType)
        currentPage = filterType
        rowsAdapter?.clear()

        if (items.isNotEmpty()) {
            hideEmptyView()
            rowsAdapter?.addAll(0, items)
        } else {
            showEmptyView()
        }
    }

    private fun showEmptyView() {
        emptyView?.let {
            it.visibility = View.VISIBLE
            val str = if (currentPage == FilterType.SERIALS) {
                R.string.parental_empty_view_tv
            } else {
                R.string.parental_empty_view_vod
            }

            val emptyViewText = it.findViewById(R.id.tv_parental_empty_view_text) as TextView
            emptyViewText.setText(str)
        }
    }

    private fun hideEmptyView() {
        emptyView?.let {
            it.visibility = View.GONE
        }
    }

    /**
     * FILMS cards get 6 columns; every other tab, including music and channels, gets 4.
     */
    private fun changeColumnsCount(filterType: FilterType) {
        when (filterType) {
            FilterType.FILMS -> gridPresenter.setNumberOfColumns(6)
            else -> gridPresenter.setNumberOfColumns(4)
        }
    }

    /**
     * Each item of the channel block is turned back into JSON text with toString and parsed by
     * Gson into a TvItemEntity; blocks with other ids are skipped.
     */
    private fun loadChannels() {
        tvService.getAllChannels().enqueue(object : Callback<List<BlockOfItems>> {
            override fun onResponse(call: Call<List<BlockOfItems>>?, response: Response<List<BlockOfItems>>?) {
                response?.body()?.let {
                    // This local list shadows the field of the same name, hence the qualified
                    // this@ParentalItemsFragment reference below.
                    val parentalChannels = it.let { retrofitBlocks ->
                        val gson = Gson()

                        val channels: ArrayList<TvItemEntity> = ArrayList()
                        for (block in retrofitBlocks) {
                            if (BlockOfItems.ID_CHANNELS == block.blockId) {
                                val items = block.items
                                for (obj in items) {
                                    channels.add(gson.fromJson(obj.toString(), TvItemEntity::class.java))
                                }
                            }
                        }
                        channels
                    }
                    parentalChannels?.let {
                        for (item in it) {
                            // Only channels flagged isUnderParentalProtect_2 are kept. Each is
                            // marked as not removed, so a first click tries to lift its
                            // protection.
                            if (item.isUnderParentalProtect_2) {
                                item.isRemovedFromParental = false
                                this@ParentalItemsFragment.parentalChannels.add(item)
                            }
                        }
                    }
                }
                itemsReceived.put(0, true)
                if (allDataReady()) {
                    createRows()
                }
            }

            // Failure is not logged, but it still marks key 0 as received, so the grid can be
            // built from the VOD data alone.
            override fun onFailure(call: Call<List<BlockOfItems>>?, t: Throwable?) {
                itemsReceived.put(0, true)
                if (allDataReady()) {
                    createRows()
                }
            }
        })
    }

    /**
     * Attaches the Leanback background to the activity window and paints it with the main_black
     * colour; both steps are skipped if no manager is returned.
     */
    private fun prepareBackgroundManager() {
        val backgroundManager = BackgroundManager.getInstance(activity)
        if (backgroundManager != null) {
            backgroundManager.attach(activity!!.window)
        }
        activity!!.windowManager.defaultDisplay.getMetrics(DisplayMetrics())
        if (backgroundManager != null) {
            backgroundManager.color = ContextCompat.getColor(activity as Context, R.color.main_black)
        }
    }

    /**
     * Dispatches by the visible tab and checks the item's type, so a click is ignored when the
     * item does not match that tab's entity class.
     */
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        when (currentPage) {
            FilterType.GENRES -> {
                if (item is MusicItemEntity) onMusicClick(item)
            }
            FilterType.FILMS -> {
                if (item is VodItemEntity) onVodClick(item)
            }
            FilterType.SERIALS -> {
                if (item is TvItemEntity) onChannelsClick(item)
            }
            else -> {
            }
        }
    }

    /**
     * Looks up the clicked item by id in vodArray to get its index, which equals its adapter
     * position because addRow adds the whole list from position 0. The flag read before the
     * request gates the update: if it was null, manageParentalState does nothing anyway. On
     * success, the new flag comes from the callback argument. Example: an item with flag false is
     * removed, the callback passes true, the flag becomes true, and the card is rebound at its
     * index.
     */
    private fun onVodClick(vodItemEntity: VodItemEntity) {
        vodArray.forEachIndexed { index, vodItemEntity1 ->
            if (vodItemEntity1.id == vodItemEntity.id) {
                val state = vodItemEntity.isRemovedFromParental
                manageParentalState(vodItemEntity, object : ChangeParentalProtectCallback {
                    override fun onProtectChanged(isChanged: Boolean, message: String?) {
                        state?.let {
                            vodItemEntity.isRemovedFromParental = isChanged
                            rowsAdapter?.notifyItemRangeChanged(index, 1)
                        }
                    }
                })
            }
        }
    }

    /**
     * Same flow as onVodClick, run against parentalChannels for the SERIALS tab.
     */
    private fun onChannelsClick(tvItemEntity: TvItemEntity) {
        parentalChannels?.forEachIndexed { index, tvItemEntity1 ->
            if (tvItemEntity1.id == tvItemEntity.id) {
                val state = tvItemEntity.isRemovedFromParental
                manageParentalState(tvItemEntity, object : ChangeParentalProtectCallback {
                    override fun onProtectChanged(isChanged: Boolean, message: String?) {
                        state?.let {
                            tvItemEntity.isRemovedFromParental = isChanged
                            rowsAdapter?.notifyItemRangeChanged(index, 1)
                        }
                    }

                })
            }
        }
    }

    /**
     * Same flow as onVodClick, run against musicArray for the GENRES tab.
     */
    private fun onMusicClick(musicItemEntity: MusicItemEntity) {
        musicArray.forEachIndexed { index, musicItemEntity1 ->
            if (musicItemEntity1.id == musicItemEntity.id) {
                val state = musicItemEntity.isRemovedFromParental
                manageParentalState(musicItemEntity, object : ChangeParentalProtectCallback {
                    override fun onProtectChanged(isChanged: Boolean, message: String?) {
                        state?.let {
                            musicItemEntity.isRemovedFromParental = isChanged
                            rowsAdapter?.notifyItemRangeChanged(index, 1)
                        }
                    }
                })
            }
        }
    }


    /**
     * Toggles protection according to isRemovedFromParental. False means the item is protected and
     * gets removed; true means it is added back; null or a missing id means nothing happens.
     * Removal uses the stored password when there is one, and the call without a password
     * otherwise.
     */
    private fun manageParentalState(entity: MediaEntity, callback: ChangeParentalProtectCallback) {
        entity.id?.let { id ->
            if (entity.isRemovedFromParental == false) {
                val pass = ParentalProtectManager.Prefs.pass
                if (pass != null) {
                    ParentalProtectManager.removeFromParental(activity!!, id, pass, object : ChangeParentalProtectCallback {
                        override fun onProtectChanged(isChanged: Boolean, message: String?) {
                            // On success, passes true to the caller as the new removed flag and
                            // broadcasts the change; if the fragment has lost its activity by
                            // then, both steps are skipped.
                            if (isChanged) {
                                activity ?: return
                                callback?.onProtectChanged(true)
                                OllTvApplication.updateObservable.notifyParentalChange(false, entity)
                            } else {
                                val context = activity ?: return
                                // On failure, shows the returned message, or the generic removal
                                // error when the message is null.
                                showToast(context, message ?: context.getString(R.string.str_parental_remove_failure))
                            }
                        }
                    })
                } else {
                    ParentalProtectManager.removeItemFromParentalProtect(id, activity!!, object : ChangeParentalProtectCallback {
                        override fun onProtectChanged(isChanged: Boolean, message: String?) {
                            if (isChanged) {
                                activity ?: return
                                callback?.onProtectChanged(true)
                                OllTvApplication.updateObservable.notifyParentalChange(false, entity)
                            } else {
                                val context = activity ?: return
                                showToast(context, message ?: context.getString(R.string.str_parental_remove_failure))
                            }
                        }

                    })
                }
            } else if (entity.isRemovedFromParental == true) {
                // Re-protection passes false to the caller as the new removed flag and broadcasts
                // the item as protected again; on failure it shows the add-failure message
                // instead.
                ParentalProtectManager.addItemToParentalProtect(id, object : ChangeParentalProtectCallback {
                    override fun onProtectChanged(isChanged: Boolean, message: String?) {
                        if (isChanged) {
                            activity ?: return
                            callback?.onProtectChanged(false)
                            OllTvApplication.updateObservable.notifyParentalChange(true, entity)
                        } else {
                            val context = activity ?: return
                            showToast(context, message ?: context.getString(R.string.str_parental_add_failure))
                        }
                    }

                })
            }
        }
    }

    companion object {
        /**
         * Log tag taken from the class's simple name.
         */
        val TAG: String = ParentalItemsFragment::class.java.simpleName
    }
}
