/*
 * Loads the TV channel catalogue from TvService and shows it as Leanback rows: free channels
 * first, then one row per genre, plus a menu row of chips for favourites, all channels and a fixed
 * set of genres. onViewCreated starts loadData, whose callback parses the channel and genre blocks
 * with Gson and calls createRows. The fragment also listens to the application's UpdateObservable,
 * patching favourite and parental flags in place or reloading everything after a purchase. Clicks
 * either start playback behind a parental and access check, or hand a filtered ShowAllItem to
 * TvGenreActivity through TransitionHelper.
 */
package com.veldaza.olltvbox.ui.tvchannels.view

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.leanback.app.RowsFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import android.util.Log
import android.view.View

import com.veldaza.olltvbox.BaseActivity
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.ParentalProtectManager
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.UpdateObservable
import com.veldaza.olltvbox.error.ErrorFragment
import com.veldaza.olltvbox.player.ContentAccessCallback
import com.veldaza.olltvbox.player.TvPlayerModel
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.TvService
import com.veldaza.olltvbox.rest.entity.common.BlockOfItems
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.common.GenreEntity
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import com.veldaza.olltvbox.rest.entity.tv.TvItemEntity
import com.veldaza.olltvbox.ui.CardPresenterSelector
import com.veldaza.olltvbox.ui.ContentAccessActivity
import com.veldaza.olltvbox.ui.showall.ShowAllItem
import com.veldaza.olltvbox.util.TransitionHelper
import com.veldaza.olltvbox.util.isNetworkConnected
import com.google.gson.Gson

import java.util.Observable
import java.util.Observer

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Registers itself as its own item-click listener in onAttach, so all card and chip clicks go to
 * onItemClicked.
 */
class TvChannelsFragment : RowsFragment(), BaseOnItemViewClickedListener<ListRow> {

    /**
     * Top-level adapter holding every row; reloadData clears it and createRows fills it again.
     */
    private val rowsAdapter: ArrayObjectAdapter
    /**
     * Backs the chip menu row and mirrors chipsItems; createRows and handleItemUpdate keep both in
     * the same order.
     */
    private lateinit var menuItemsAdapter: ArrayObjectAdapter
    /**
     * Favourites chip built in onAttach; the id -1 is the value onItemClicked checks to filter
     * favourite channels.
     */
    private lateinit var genreEntity: GenreEntity
    private val chipsItems = ArrayList<GenreEntity>()

    internal var channels: ArrayList<TvItemEntity>? = null
    private var genres: ArrayList<GenreEntity>? = null
    /**
     * Set only by createRows and cleared by reloadData; loadData does nothing while it is true, so
     * repeated calls do not duplicate rows.
     */
    private var dataLoaded = false
    private var updateObserver: Observer? = null

    init {
        // Per Leanback's ListRowPresenter(zoomFactor, useFocusDimmer) constructor, focused cards
        // use zoom factor 2 and no focus dimming; each row holds a single line of cards.
        val listRowPresenter = ListRowPresenter(2, false).apply {
            setNumRows(1)
        }
        rowsAdapter = ArrayObjectAdapter(listRowPresenter)
        adapter = rowsAdapter
    }

    object TvConstants {
        const val ID_TV_MUSIC = 65
        const val ID_TV_SPORT = 67
        const val ID_TV_KIDS = 75
        const val ID_TV_KINO = 80
        // Genres shown as chips in the menu row instead of separate rows
        val chipsList = arrayListOf(ID_TV_MUSIC, ID_TV_SPORT, ID_TV_KIDS, ID_TV_KINO)
    }

    @TargetApi(23)
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        onItemViewClickedListener = this
        // Both onAttach overloads do the same setup, so it happens whichever attach callback the
        // platform delivers.
        genreEntity = GenreEntity(-1, getString(R.string.str_channels_title_fav))
        if (context != null) { val cardPresenterSelector = CardPresenterSelector(context); menuItemsAdapter = ArrayObjectAdapter(cardPresenterSelector) }
    }

    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        onItemViewClickedListener = this
        genreEntity = GenreEntity(-1, getString(R.string.str_channels_title_fav))
        if (activity != null) { val cardPresenterSelector = CardPresenterSelector(activity); menuItemsAdapter = ArrayObjectAdapter(cardPresenterSelector) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isNetworkConnected(activity)) {
            loadData()
        } else {
            showError(getString(R.string.no_internet_connection))
        }
        // Content-type item changes are patched in place without a network call, while a purchase
        // triggers a full reload because access to channels may have changed.
        val observer = object : Observer {
            override fun update(observable: Observable?, data: Any?) {
                if (observable is UpdateObservable) {
                    when (data) {
                        is UpdateObservable.ItemChangeEntity -> {
                            if (UpdateObservable.isContentUpdateType(data.type)) handleItemUpdate(data)
                        }
                        is UpdateObservable.ItemPurchaseEntity -> { reloadData() }
                    }
                }
            }
        }
        updateObserver = observer
        // The observable is application-wide, so onDestroyView must remove this observer again.
        OllTvApplication.updateObservable.addObserver(observer)
    }

    override fun onStart() {
        super.onStart()
        // needReloadTvChannels is cleared by createRows, so this reload happens at most once per
        // time the flag is raised.
        if (isNetworkConnected(activity) && OllTvApplication.needReloadTvChannels) reloadData()
    }

    private fun showError(errorMsg: String) {
        ErrorFragment.displayError(activity, errorMsg, getString(R.string.str_retry), object : ErrorFragment.OnErrorButtonClickListener {
            override fun onErrorButtonClick() { reloadData() }
        })
    }

    internal fun reloadData() {
        // Clearing dataLoaded is what lets the guard in loadData pass. Clearing chips, menu and
        // rows first stops createRows from appending to old content.
        dataLoaded = false
        chipsItems.clear()
        menuItemsAdapter.clear()
        rowsAdapter.clear()
        loadData()
    }

    private fun handleItemUpdate(itemChangeEntity: UpdateObservable.ItemChangeEntity) {
        if (itemChangeEntity.entity is TvItemEntity) {
            val tvItem = itemChangeEntity.entity as TvItemEntity
            channels?.let {
                changeItemInList(it, tvItem)
                // The favourites chip must appear exactly when some channel is favourite. Example:
                // the menu is [All, Sport] and the user marks a channel favourite, so it becomes
                // [Favourites, All, Sport]. When the last favourite is removed, the chip is
                // dropped again.
                if (hasFavoriteChannels()) {
                    // The non-empty check skips this until createRows has built the menu.
                    if (menuItemsAdapter.unmodifiableList<Any>().isNotEmpty() && menuItemsAdapter[0] != genreEntity) {
                        chipsItems.add(0, genreEntity)
                        menuItemsAdapter.setItems(chipsItems, null)
                        menuItemsAdapter.notifyArrayItemRangeChanged(0, menuItemsAdapter.size())
                    }
                } else {
                    if (menuItemsAdapter.unmodifiableList<Any>().isNotEmpty() && menuItemsAdapter[0] == genreEntity) {
                        chipsItems.remove(genreEntity)
                        menuItemsAdapter.setItems(chipsItems, null)
                    }
                }
                // Every row is notified because the changed channel may appear in several rows,
                // for the free row and for each of its genres.
                rowsAdapter.notifyItemRangeChanged(0, rowsAdapter.size())
            }
        }
    }

    /**
     * Copies only the favourite and parental flags, onto the first channel with the same id. The
     * result is ignored by handleItemUpdate.
     */
    private fun changeItemInList(items: ArrayList<out MediaEntity>, mediaEntity: MediaEntity): Boolean {
        for (item in items) {
            if (item.id == mediaEntity.id) {
                item.isFavorite = mediaEntity.isFavorite
                item.isUnderParentalProtect = mediaEntity.isUnderParentalProtect
                return true
            }
        }
        return false
    }

    override fun onDestroyView() {
        updateObserver?.let { OllTvApplication.updateObservable.deleteObserver(it) }
        updateObserver = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Hides a loading indicator that may still be showing if the fragment goes away before the
        // request finishes.
        if (!activity.isFinishing && activity is BaseActivity) (activity as BaseActivity).dismissLoading()
        super.onDestroy()
    }

    private fun loadData() {
        if (!isAdded || dataLoaded) return
        log("Start loading TV channels")
        if (activity is BaseActivity) { (activity as BaseActivity).showLoading() }
        ServiceGenerator.createService(TvService::class.java).getAllChannels().enqueue(object : Callback<List<BlockOfItems>> {
            override fun onResponse(call: Call<List<BlockOfItems>>?, response: Response<List<BlockOfItems>>?) {
                val blockList: List<BlockOfItems>? = response?.body()
                log("Loading TV channels: got response")
                // A missing or empty body goes through onFailure, which hides the loading
                // indicator and offers a retry.
                if (blockList == null || blockList.isEmpty()) { onFailure(call, NullPointerException("Empty response")); return }
                val gson = Gson()
                for (block in blockList) {
                    if (BlockOfItems.ID_CHANNELS == block.blockId) {
                        // Each item is turned back into JSON text with toString and parsed into
                        // the entity class. If a block id repeats, the later block replaces the
                        // earlier list.
                        channels = ArrayList(); for (item in block.items) { channels?.add(gson.fromJson(item.toString(), TvItemEntity::class.java)) }
                    } else if (BlockOfItems.ID_GENRES == block.blockId) {
                        genres = ArrayList(); for (item in block.items) { genres?.add(gson.fromJson(item.toString(), GenreEntity::class.java)) }
                    }
                }
                // Rows are built only when both lists exist and are non-empty; any other case is
                // handled as a failure.
                if (channels != null && (channels?.isEmpty() != true) && genres != null && (genres?.isEmpty() != true)) {
                    log("Channels parsed"); createRows(); return
                }
                log("Channels parsing failed"); if (isAdded && !activity.isFinishing) { onFailure(call, NullPointerException("Empty response")); showError(getString(R.string.internet_connection_lost)) }
            }
            override fun onFailure(call: Call<List<BlockOfItems>>?, t: Throwable?) {
                log("Loading TV channels: didn't get response"); log(t.toString())
                if (isAdded && !activity.isFinishing) { if (activity is BaseActivity) { (activity as BaseActivity).dismissLoading() }; showError(getString(R.string.internet_connection_lost)) }
            }
        })
    }

    private fun createRows() {
        log("Creating rows")
        // The response arrives asynchronously and the fragment may be detached by then.
        if (activity == null) return
        if (isAdded && !activity.isFinishing && activity is BaseActivity) (activity as BaseActivity).dismissLoading()
        val allChannels = channels!!
        val genres = genres!!
        // 1) 增加“我的频道”（免费）
        run {
            val freeChannels = ArrayList<TvItemEntity>()
            for (ch in allChannels) { if (ch.isFree) freeChannels.add(ch) }
            // The free row is added first, so it sits at index 0.
            if (freeChannels.isNotEmpty()) addRow(getString(R.string.str_channels_title_my), freeChannels)
        }
        for (i in genres.indices) {
            val filtered = ArrayList<TvItemEntity>()
            // A channel joins a genre at its first matching genre id, so it is added once per
            // genre even if that id repeats.
            for (ch in allChannels) { ch.genres?.let { for (gid in it) { if (gid == genres[i].id) { filtered.add(ch); break } } } }
            if (TvConstants.chipsList.contains(genres[i].id)) chipsItems.add(genres[i]) else addRow(genres[i].name, filtered)
        }
        val addIndex: Int
        // The order is fixed: [Favourites if any], All (-2), then chip genres in server order.
        // Example: with favourites plus Sport and Kids, the chips are [Favourites, All, Sport,
        // Kids].
        if (hasFavoriteChannels()) { chipsItems.add(0, genreEntity); addIndex = 1 } else addIndex = 0
        chipsItems.add(addIndex, GenreEntity(-2, getString(R.string.str_channels_title_all)))
        // The menu row goes in at index 1: right below the free row, or below the first genre row
        // when there is no free row.
        if (chipsItems.isNotEmpty()) { menuItemsAdapter.addAll(0, chipsItems); rowsAdapter.add(1, ListRow(menuItemsAdapter)) }
        dataLoaded = true; OllTvApplication.needReloadTvChannels = false
    }

    private fun hasFavoriteChannels(): Boolean { channels?.forEach { if (it.isFavorite) return true }; return false }

    private fun addRow(title: String, channels: ArrayList<TvItemEntity>) {
        val header = HeaderItem(title)
        val cardPresenterSelector = CardPresenterSelector(activity)
        val rowAdapter = ArrayObjectAdapter(cardPresenterSelector)
        // Shows at most MAX_ITEMS_IN_ROW + 1 cards. With 15 channels the max index is min(14, 10)
        // = 10, so 11 cards plus a "show all" card holding all 15. With 11 channels there are 11
        // cards and no extra card. An empty list gives a row with a header and no cards.
        var maxIndexInRowAdapter = Math.min(channels.size - 1, MAX_ITEMS_IN_ROW)
        for (i in 0..maxIndexInRowAdapter) rowAdapter.add(channels[i])
        if (channels.size - 1 > MAX_ITEMS_IN_ROW) rowAdapter.add(ShowAllItem(CardType.TV_CHANNEL, getString(R.string.show_all), genreToTitle(title), channels))
        val row = ListRow(header, rowAdapter)
        rowsAdapter.add(row)
    }

    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: ListRow?) {
        if (!isAdded) return
        if (item is TvItemEntity) {
            // Playback starts only after the parental check grants access; the skip action does
            // nothing here.
            ParentalProtectManager.checkIfUnderParentalProtectOrSkip(item as MediaEntity, activity, object : ParentalProtectManager.ParentalAccessCallbackWithSkipAction {
                override fun onParentalAccess(hasAccess: Boolean, error: String?) {
                    if (!hasAccess) return
                    // The player is handed every free channel, not only the channels of the
                    // clicked row.
                    val freeOnlyChannels = ArrayList<TvItemEntity>()
                    channels?.forEach { if (it.isFree) freeOnlyChannels.add(it) }
                    val tvPlayerModel = TvPlayerModel(item as TvItemEntity, freeOnlyChannels)
                    // Unauthorised users without a purchase must log in first, and a successful
                    // login reloads the list. Both branches assume the host activity is a
                    // ContentAccessActivity.
                    if (!OllTvApplication.isUserAuthorized && !tvPlayerModel.isPurchased()) { (this@TvChannelsFragment.activity as ContentAccessActivity).contentAccessHelper.login(object : ContentAccessCallback { override fun onResponse(isSuccess: Boolean) { if (isSuccess) reloadData() } }) } else { (this@TvChannelsFragment.activity as ContentAccessActivity).contentAccessHelper.playItem(tvPlayerModel) }
                }
                override fun onSkipToNextMediaItem() { }
            }, logoUrl = (item as TvItemEntity).poster ?: item.srcImage)
        } else if (item is ShowAllItem) {
            val intent = Intent(activity, TvGenreActivity::class.java)
            // The target activity gets its data from TransitionHelper rather than from the intent,
            // so this must be set before startActivity.
            TransitionHelper.setShowAllItem(item)
            startActivity(intent)
        } else if (item is GenreEntity) {
            val filteredItems = ArrayList<TvItemEntity>()
            // The sentinel ids from createRows choose the filter: -2 is all channels, -1 is
            // favourites, and any other id matches the channel's genre ids.
            if (item.id == -2) filteredItems.addAll(channels!!)
            else if (item.id == -1) channels?.forEach { if (it.isFavorite) filteredItems.add(it) }
            else { channels!!.forEach { channel -> channel.genres?.let { for (gid in it) { if (gid == item.id) { filteredItems.add(channel); break } } } } }
            val entity = ShowAllItem(CardType.TV_CHANNEL, getString(R.string.show_all), item.name, filteredItems)
            val intent = Intent(activity, TvGenreActivity::class.java)
            TransitionHelper.setShowAllItem(entity)
            startActivity(intent)
        }
    }

    private fun log(msg: String) { Log.d(TAG, msg) }

    private fun genreToTitle(genre: String): String {
        val temp = ArrayList<String>()
        // If the title already contains one of these words (ignoring case), it is used as is;
        // otherwise the tv_channels string is appended to it.
        listOf("кіно", "канал", "теле", "кино", "cinema", "channel").forEach { if (genre.contains(it, true)) temp.add(it) }
        if (temp.isNotEmpty()) return genre
        return genre + " " + getString(R.string.tv_channels)
    }

    companion object {
        val TAG: String = TvChannelsFragment::class.java.simpleName
        const val MAX_ITEMS_IN_ROW = 10
    }
}
