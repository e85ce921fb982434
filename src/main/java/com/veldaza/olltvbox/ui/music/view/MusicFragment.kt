/*
 * Shows the music section of a Leanback rows screen as up to six horizontal rows: collections,
 * genre chips, favourites, top, our picks and radio. loadData fires one request per row position
 * in parallel, and each callback fills its row's adapter and caches its full item list. Only when
 * every request has answered or failed does createRows add the rows to the screen. A generation
 * counter drops callbacks from loads that were superseded. A global update observer keeps the
 * cached items and the favourites row in step with changes made elsewhere, and the click handler
 * routes each card type to playback, login or a detail screen.
 */
package com.veldaza.olltvbox.ui.music.view

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.leanback.app.RowsFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.RowPresenter
import android.util.Log
import android.util.SparseBooleanArray
import android.view.View

import com.veldaza.olltvbox.BaseActivity
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.ParentalProtectManager
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.SimpleChipsItem
import com.veldaza.olltvbox.UpdateObservable
import com.veldaza.olltvbox.error.ErrorFragment
import com.veldaza.olltvbox.player.ContentAccessCallback
import com.veldaza.olltvbox.player.MusicPlayerModel
import com.veldaza.olltvbox.player.RadioPlayerModel
import com.veldaza.olltvbox.rest.MusicGenresEntity
import com.veldaza.olltvbox.rest.MusicService
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import com.veldaza.olltvbox.rest.entity.music.MusicBlock
import com.veldaza.olltvbox.rest.entity.music.MusicBlockCollection
import com.veldaza.olltvbox.rest.entity.music.MusicItemEntity
import com.veldaza.olltvbox.rest.entity.music.RadioBlock
import com.veldaza.olltvbox.rest.entity.music.RadioItemEntity
import com.veldaza.olltvbox.ui.CardPresenterSelector
import com.veldaza.olltvbox.ui.ContentAccessActivity
import com.veldaza.olltvbox.ui.showall.ShowAllItem
import com.veldaza.olltvbox.util.isNetworkConnected
import com.veldaza.olltvbox.util.TransitionHelper

import java.util.ArrayList
import java.util.HashMap
import java.util.Observable
import java.util.Observer

import kotlin.math.min

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own click listener for every card. Row positions from the companion object key all
 * per-row state, and they also fix the order of rows on screen.
 */
class MusicFragment : RowsFragment(), BaseOnItemViewClickedListener<ListRow> {
    /**
     * Rows that received data, keyed by row position. Only these are put on screen, and their keys
     * also decide where the favourites row is inserted.
     */
    private var listRows: HashMap<Int, ListRow> = HashMap()
    /**
     * Full, uncapped item lists per row position. They serve as playlists on click and as the
     * target of observer updates, even though each row shows at most eleven cards.
     */
    private var musicData: HashMap<Int, ArrayList<MusicItemEntity>> = HashMap()
    /**
     * Genre entities behind the chip row, looked up by title when a chip is clicked.
     */
    private var chipsItems: ArrayList<MusicGenresEntity>? = null
    /**
     * Full radio list from the first radio block, used both as the radio playlist and for observer
     * updates.
     */
    private var radioItems: ArrayList<RadioItemEntity>? = null
    /**
     * One flag per row position, true once that request has answered or failed. allDataReady reads
     * these flags.
     */
    private var itemsReceived = SparseBooleanArray()
    private var rowsAdapter: ArrayObjectAdapter
    private var musicService: MusicService
    /**
     * Set by createRows. It stops loadData from running again until reloadData clears it.
     */
    private var dataLoaded = false
    /**
     * Incremented on every load. Callbacks compare it with the value they captured and ignore
     * themselves when it no longer matches.
     */
    private var loadGeneration = 0
    /**
     * Kept so onDestroyView can unregister exactly the observer that was added here.
     */
    private var updateObserver: Observer? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a connection no request is made, and the error screen's retry button goes
        // through reloadData instead.
        if (activity.isNetworkConnected()) {
            loadData()
        } else {
            val detailedError: String = getString(R.string.no_internet_connection)
            showError(detailedError)
        }

        onItemViewClickedListener = this

        val observer = object : Observer {

            // Reacts only to notifications from the application-wide UpdateObservable. Content
            // changes patch the cached items in place, while a purchase reloads every row because
            // access to items may have changed.
            override fun update(o: Observable?, arg: Any?) {
                if (o is UpdateObservable) {
                    if (arg is UpdateObservable.ItemChangeEntity) {
                        if (UpdateObservable.isContentUpdateType(arg.type)) {
                            // Only favourite changes add or remove cards in the favourites row.
                            // Other content updates just copy flags onto matching cached items.
                            val isFavoriteChange = arg.type == UpdateObservable.UpdateType.FAVORITE
                            handleItemUpdate(arg, isFavoriteChange)
                        }
                    } else if (arg is UpdateObservable.ItemPurchaseEntity) {
                        reloadData()
                    }
                }
            }
        }
        updateObserver = observer
        // Registered on each view creation and removed in onDestroyView, so the global observable
        // does not keep calling into a fragment without a view.
        OllTvApplication.updateObservable.addObserver(observer)
    }

    override fun onStart() {
        super.onStart()
        // Picks up a reload requested elsewhere through the global flag. createRows clears that
        // flag once a load completes.
        if (activity.isNetworkConnected() && OllTvApplication.needReloadMusic) {
            reloadData()
        }
    }


    /**
     * The retry button clears all state and loads again.
     */
    private fun showError(detailedError: String) {
        ErrorFragment.displayError(activity,
                detailedError,
                getString(R.string.str_retry),
                object : ErrorFragment.OnErrorButtonClickListener {
                    override fun onErrorButtonClick() {
                        reloadData()
                    }
                })
    }

    /**
     * Clears dataLoaded first, because loadData returns immediately while it is set. loadData then
     * bumps the generation, so responses still in flight from the previous load are ignored.
     */
    private fun reloadData() {
        dataLoaded = false
        rowsAdapter.clear()
        listRows.clear()
        musicData.clear()
        loadData()
    }

    /**
     * Applies one changed entity to every cached list. For music items, favourite changes first
     * update the favourites list and row, and then every row holding an item with the same id is
     * refreshed in full. For radio, only the radio list and row are touched.
     */
    private fun handleItemUpdate(itemChangeEntity: UpdateObservable.ItemChangeEntity, isFavoriteChange: Boolean) {
        var item: MediaEntity? = itemChangeEntity.entity
        if (item is MusicItemEntity) {
            // hasBest is taken before the list changes. It tells reInitFavList whether a
            // favourites row is already on screen and must be removed before a new one is
            // inserted.
            val bestList = musicData[MUSIC_FAV_ROW_POS]
            val hasBest = !bestList.isNullOrEmpty()
            if (isFavoriteChange) {
                addOrRemoveFav(itemChangeEntity.state, musicData[MUSIC_FAV_ROW_POS], item, hasBest)
            }

            // An item can appear in several rows, for example top and favourites, so every cached
            // list is checked and each row that matched is redrawn.
            for ((pos, list) in musicData) {
                val hasChangedItem = changeItemInList(list, item)
                if (hasChangedItem) {
                    val listRow = listRows[pos]
                    // This return leaves handleItemUpdate entirely. Any list after one whose row
                    // is missing from listRows is not visited.
                    val objectAdapter = listRow?.adapter ?: return
                    objectAdapter.notifyItemRangeChanged(0, objectAdapter.size())
                }
            }
        } else if (item is RadioItemEntity) {
            // The radio row is notified whether or not a matching station was found.
            changeItemInRadioList(radioItems, item)
            val listRow = listRows[MUSIC_RADIO_ROW_POS]
            val objectAdapter = listRow?.adapter
            objectAdapter?.notifyItemRangeChanged(0, objectAdapter.size())
        }
    }

    /**
     * A null state changes nothing. With an existing non-empty favourites list the item is
     * appended or removed by id. Without one, only an addition has an effect: it starts a new
     * single-item list and creates the row.
     */
    private fun addOrRemoveFav(added: Boolean?, favList: ArrayList<MusicItemEntity>?, item: MusicItemEntity, hasBest: Boolean) {
        if (added != null) {
            if (hasBest) {
                if (added) {
                    (favList ?: return).add(item)
                    reInitFavList(favList, hasBest)
                } else {
                    val list = favList ?: return
                    // The loop does not stop at the first hit, so with duplicate ids it is the
                    // last matching entry that gets removed.
                    var index = -1
                    for (i in list.indices) {
                        if (list[i].id == item.id) {
                            index = i
                        }
                    }
                    if (index != -1) {
                        list.removeAt(index)
                        reInitFavList(list, hasBest)
                    }
                }
            } else {
                // Removing a favourite when no favourites list exists has nothing to remove, so
                // only additions are handled here.
                if (added) {
                    val list = ArrayList<MusicItemEntity>()
                    list.add(item)
                    musicData[MUSIC_FAV_ROW_POS] = list
                    reInitFavList(list, hasBest)
                }
            }
        }
    }


    /**
     * Rebuilds the favourites row from scratch in a new adapter and swaps it in at the position it
     * would hold among the loaded rows. It stores the list back into musicData and registers the
     * row only when the list is non-empty.
     */
    private fun reInitFavList(favList: ArrayList<MusicItemEntity>, hasBest: Boolean) {
        // getString and the activity are needed below, and both require the fragment to be
        // attached.
        if (!isAdded) {
            return
        }

        val headerStr = getString(R.string.str_music_title_fav)
        val header = HeaderItem(headerStr)

        val cardPresenterSelector: PresenterSelector = CardPresenterSelector(activity)
        val cardRowAdapter = ArrayObjectAdapter(cardPresenterSelector)
        val listRow = ListRow(header, cardRowAdapter)

        // Re-tags every item so that a click on it uses the favourites list as its playlist.
        for (item in favList) {
            item.posId = MUSIC_FAV_ROW_POS
        }

        musicData[MUSIC_FAV_ROW_POS] = favList
        if (favList.isNotEmpty()) {

            // Shows at most MAX_ITEMS_IN_ROW + 1 cards. With 15 favourites, max = min(14, 10) = 10
            // and indices 0..10 give 11 cards. An empty list gives the range 0..-1, so no cards
            // are added.
            val max = min(favList.size - 1, MAX_ITEMS_IN_ROW)
            for (i in 0..max) {
                val item = favList[i]
                item.cardType = CardType.MUSIC
                cardRowAdapter.add(item)
            }

            // For 15 items, 14 > 10, so a "show all" card carrying the full list is appended. For
            // exactly 11 items, 10 > 10 is false and all cards are already shown.
            if (favList.size - 1 > MAX_ITEMS_IN_ROW) {
                val posterCard = ShowAllItem(CardType.MUSIC, getString(R.string.show_all), headerStr, favList)
                cardRowAdapter.add(posterCard)
            }
            listRows[MUSIC_FAV_ROW_POS] = listRow
        }
        // The favourites row sits after whichever collections and genres rows createRows added
        // ahead of it.
        val favIndex = (0 until MUSIC_FAV_ROW_POS).count { listRows.containsKey(it) }
        // With collections and genres both loaded, favIndex is 2. The old favourites row there is
        // removed before the new one goes into the same slot.
        if (hasBest) {
            rowsAdapter.remove(rowsAdapter[favIndex])
        }
        if (favList.isNotEmpty()) {
            // An emptied list only removes the old row, so the favourites row disappears from the
            // screen.
            rowsAdapter.add(favIndex, listRow)
        }
    }

    /**
     * Copies the favourite and parental-protection flags from the updated entity onto the first
     * cached item with the same id. It returns true when such an item exists, which tells the
     * caller that row needs a redraw.
     */
    private fun changeItemInList(list: ArrayList<out MediaEntity>, updatedItem: MediaEntity): Boolean {
        for (item in list) {
            if (item.id == updatedItem.id) {
                item.setIsFavorite(updatedItem.isFavorite())
                item.setIsUnderParentalProtect(updatedItem.isUnderParentalProtect())
                return true
            }
        }
        return false
    }

    /**
     * The return inside forEach is a non-local return from this method, because forEach is inline.
     * A null list gives false.
     */
    private fun changeItemInRadioList(list: ArrayList<RadioItemEntity>?, updatedItem: MediaEntity): Boolean {
        list?.forEach { item ->
            if (item.id == updatedItem.id) {
                item.setIsFavorite(updatedItem.isFavorite())
                item.setIsUnderParentalProtect(updatedItem.isUnderParentalProtect())
                return true
            }
        }
        return false
    }

    /**
     * Pairs with the registration in onViewCreated. It runs before super, while the fragment still
     * holds the observer.
     */
    override fun onDestroyView() {
        updateObserver?.let { OllTvApplication.updateObservable.deleteObserver(it) }
        updateObserver = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Hides any loading indicator that loadData showed and createRows never dismissed, because
        // the fragment is going away before every request answered.
        if (!activity.isFinishing) {
            (activity as? BaseActivity)?.dismissLoading()
        }
        super.onDestroy()
    }

    /**
     * Starts all six row requests at once, using Retrofit's enqueue. Every callback records that
     * its position has answered and whether its row got data. The last callback to arrive,
     * whichever it is, triggers createRows.
     */
    private fun loadData() {
        if (activity == null) {
            return
        }

        // Prevents a second load once rows are built, for example from onStart. reloadData resets
        // the flag.
        if (dataLoaded) {
            return
        }

        with(activity) {
            if (this is BaseActivity) {
                this.showLoading()
            }
        }

        // Six positions, 0 to 5, matching the six row constants in the companion object. The when
        // below has one branch for each of them.
        val numCols = 6
        // Captured by every callback in this load. After a later reloadData bumps the counter,
        // these callbacks return without touching any state.
        loadGeneration++
        val generation = loadGeneration

        // Rows are built only after every request has answered or failed
        for (i in 0 until numCols) {
            itemsReceived.put(i, false)
        }

        for (j in 0 until numCols) {

            when (j) {
                // The row objects are created before the request and captured by the callback,
                // which fills the adapter only when the response arrives.
                MUSIC_COLLECTIONS_ROW_POS -> {
                    val call = musicService.getCollections()
                    val headerStr = getString(R.string.str_music_title_collections)
                    val header = HeaderItem(headerStr)

                    val cardPresenterSelector: PresenterSelector = CardPresenterSelector(activity)
                    val cardRowAdapter = ArrayObjectAdapter(cardPresenterSelector)
                    val listRow = ListRow(header, cardRowAdapter)
                    val index = j
                    call.enqueue(object : Callback<MusicBlockCollection> {
                        override fun onResponse(call: Call<MusicBlockCollection>, response: Response<MusicBlockCollection>) {
                            // A response from an older load must neither mark a slot nor build
                            // rows for the current load.
                            if (generation != loadGeneration) return
                            // The slot is marked answered even when the fragment is detached. In
                            // that case the method returns before the readiness check.
                            itemsReceived.put(index, true)
                            if (!isAdded) {
                                return
                            }
                            val musicBlockC: MusicBlockCollection? = response.body()
                            musicBlockC?.let { music ->
                                val items = music.getBlock()?.items
                                // Collection cards get the MUSIC_COLLECTIONS type, which makes a
                                // click open the collection screen instead of playing the item.
                                // Otherwise the item keeps the card type it arrived with.
                                val isCollection = music.getBlock()?.isCollection()
                                items?.let { array ->
                                    for (item in array) {
                                        item.posId = index
                                    }
                                    musicData[index] = array

                                    // Same cap as the favourites row: up to 11 cards, indices
                                    // 0..10. This row adds no "show all" card.
                                    val max = min(array.size - 1, MAX_ITEMS_IN_ROW)
                                    for (i in 0..max) {
                                        val item = array[i]
                                        if (isCollection != null && isCollection) {
                                            item.cardType = CardType.MUSIC_COLLECTIONS
                                        }
                                        cardRowAdapter.add(item)
                                    }
                                    listRows[index] = listRow
                                }
                            }

                            if (allDataReady()) {
                                createRows()
                            }
                        }

                        override fun onFailure(call: Call<MusicBlockCollection>, t: Throwable) {
                            if (generation != loadGeneration) return
                            itemsReceived.put(index, true)
                            if (allDataReady()) {
                                createRows()
                            }
                        }
                    })
                }

                // The genre chip row is built from the music menu rather than from media items.
                MUSIC_GENRES_ROW_POS -> {
                    val call = musicService.getMusicMenu()
                    val headerStr = getString(R.string.str_music_title_genres)
                    HeaderItem(headerStr)

                    val cardPresenterSelector: PresenterSelector = CardPresenterSelector(activity)
                    val cardRowAdapter = ArrayObjectAdapter(cardPresenterSelector)
                    // This row is created without a header.
                    val listRow = ListRow(cardRowAdapter)
                    val index = j
                    call.enqueue(object : Callback<List<MusicGenresEntity>> {
                        override fun onResponse(call: Call<List<MusicGenresEntity>>, response: Response<List<MusicGenresEntity>>) {
                            if (generation != loadGeneration) return
                            itemsReceived.put(index, true)
                            if (!isAdded) {
                                return
                            }
                            val genres = response.body()
                            genres?.let { items ->
                                val genreItems = ArrayList<SimpleChipsItem>()

                                for (item in items) {
                                    // Only a menu entry with id "clips" that has a submenu
                                    // supplies chips. Its genres are kept in chipsItems so a
                                    // clicked chip can be matched back by title.
                                    if ("clips" == item.id && item.hasSubmenu()) {
                                        chipsItems = item.genres
                                        item.genres?.forEach { genre ->
                                            genre.title?.let { genreTitle ->
                                                genreItems.add(SimpleChipsItem(genreTitle))
                                            }
                                        }
                                    }
                                }
                                if (genreItems.isNotEmpty()) {
                                    for (i in 0 until genreItems.size) {
                                        cardRowAdapter.add(genreItems[i])
                                    }
                                }

                                // The row is registered whenever the body is non-null, even if no
                                // chip was found.
                                listRows[index] = listRow
                            }
                            if (allDataReady()) {
                                createRows()
                            }
                        }

                        override fun onFailure(call: Call<List<MusicGenresEntity>>, t: Throwable) {
                            if (generation != loadGeneration) return
                            itemsReceived.put(index, true)
                            if (allDataReady()) {
                                createRows()
                            }
                        }
                    })
                }
                // Favourites load like the other music rows, but the row is registered only when
                // the list is non-empty. reInitFavList later relies on that when it inserts or
                // removes this row.
                MUSIC_FAV_ROW_POS -> {
                    val call = musicService.getFavourites()
                    val headerStr = getString(R.string.str_music_title_fav)
                    val header = HeaderItem(headerStr)

                    val cardPresenterSelector: PresenterSelector = CardPresenterSelector(activity)
                    val cardRowAdapter = ArrayObjectAdapter(cardPresenterSelector)
                    val listRow = ListRow(header, cardRowAdapter)
                    val index = j
                    call.enqueue(object : Callback<MusicBlock> {
                        override fun onResponse(call: Call<MusicBlock>, response: Response<MusicBlock>) {
                            if (generation != loadGeneration) return
                            itemsReceived.put(index, true)
                            if (!isAdded) {
                                return
                            }
                            val musicBlock = response.body()
                            if (musicBlock != null) {
                                val items = musicBlock.musicBlock.items
                                val isCollection = musicBlock.musicBlock.isCollection()
                                if (items.isNotEmpty()) {
                                    for (item in items) {
                                        item.posId = index
                                    }
                                    musicData[index] = items

                                    val max = min(items.size - 1, MAX_ITEMS_IN_ROW)
                                    for (i in 0..max) {
                                        val item = items[i]
                                        if (isCollection) {
                                            item.cardType = CardType.MUSIC
                                        }
                                        cardRowAdapter.add(item)
                                    }
                                    // A "show all" card with the full list is appended only beyond
                                    // 11 items, for example when there are 12 or more.
                                    if (items.size - 1 > MAX_ITEMS_IN_ROW) {
                                        cardRowAdapter.add(ShowAllItem(CardType.MUSIC, getString(R.string.show_all), headerStr, items))
                                    }
                                    listRows[index] = listRow
                                }
                            }

                            if (allDataReady()) {
                                createRows()
                            }
                        }

                        override fun onFailure(call: Call<MusicBlock>, t: Throwable) {
                            if (generation != loadGeneration) return
                            itemsReceived.put(index, true)
                            if (allDataReady()) {
                                createRows()
                            }
                        }
                    })
                }
                // Top row. Unlike the favourites branch, an empty list is still stored and its row
                // registered with no cards.
                MUSIC_TOP_ROW_POS -> {
                    val call = musicService.getTop()
                    val headerStr = getString(R.string.str_music_title_best)
                    val header = HeaderItem(headerStr)

                    val cardPresenterSelector: PresenterSelector = CardPresenterSelector(activity)
                    val cardRowAdapter = ArrayObjectAdapter(cardPresenterSelector)
                    val listRow = ListRow(header, cardRowAdapter)
                    val index = j
                    call.enqueue(object : Callback<MusicBlock> {
                        override fun onResponse(call: Call<MusicBlock>, response: Response<MusicBlock>) {
                            if (generation != loadGeneration) return
                            itemsReceived.put(index, true)
                            if (!isAdded) {
                                return
                            }
                            val musicBlock = response.body()
                            musicBlock?.let {
                                val items = musicBlock.musicBlock.items
                                for (item in items) {
                                    item.posId = index
                                }
                                musicData[index] = items
                                // A collection flag switches the shown cards to the MUSIC type,
                                // which a click then plays.
                                val isCollection = musicBlock.musicBlock.isCollection()

                                val max = min(items.size - 1, MAX_ITEMS_IN_ROW)
                                for (i in 0..max) {
                                    val item = items[i]
                                    if (isCollection) {
                                        item.cardType = CardType.MUSIC
                                    }
                                    cardRowAdapter.add(item)
                                }

                                if (items.size - 1 > MAX_ITEMS_IN_ROW) {
                                    val posterCard = ShowAllItem(CardType.MUSIC, getString(R.string.show_all), headerStr, items)
                                    cardRowAdapter.add(posterCard)
                                }
                                listRows[index] = listRow
                            }
                            if (allDataReady()) {
                                createRows()
                            }
                        }

                        override fun onFailure(call: Call<MusicBlock>, t: Throwable) {
                            if (generation != loadGeneration) return
                            itemsReceived.put(index, true)
                            if (allDataReady()) {
                                createRows()
                            }
                        }
                    })
                }
                // Same handling as the top row, for the "our" block.
                MUSIC_OUR_ROW_POS -> {
                    val call = musicService.getOur()
                    val headerStr = getString(R.string.str_music_title_our)
                    val header = HeaderItem(headerStr)

                    val cardPresenterSelector: PresenterSelector = CardPresenterSelector(activity)
                    val cardRowAdapter = ArrayObjectAdapter(cardPresenterSelector)
                    val listRow = ListRow(header, cardRowAdapter)
                    val index = j
                    call.enqueue(object : Callback<MusicBlock> {
                        override fun onResponse(call: Call<MusicBlock>, response: Response<MusicBlock>) {
                            if (generation != loadGeneration) return
                            itemsReceived.put(index, true)
                            if (!isAdded) {
                                return
                            }
                            val musicBlock = response.body()
                            musicBlock?.let {
                                val items = musicBlock.musicBlock.items
                                for (item in items) {
                                    item.posId = index
                                }
                                musicData[index] = items
                                val isCollection = musicBlock.musicBlock.isCollection()

                                val max = min(items.size - 1, MAX_ITEMS_IN_ROW)
                                for (i in 0..max) {
                                    val item = items[i]
                                    if (isCollection) {
                                        item.cardType = CardType.MUSIC
                                    }
                                    cardRowAdapter.add(item)
                                }

                                if (items.size - 1 > MAX_ITEMS_IN_ROW) {
                                    val posterCard = ShowAllItem(CardType.MUSIC, getString(R.string.show_all), headerStr, items)
                                    cardRowAdapter.add(posterCard)
                                }
                                listRows[index] = listRow
                            }
                            if (allDataReady()) {
                                createRows()
                            }
                        }

                        override fun onFailure(call: Call<MusicBlock>, t: Throwable) {
                            if (generation != loadGeneration) return
                            itemsReceived.put(index, true)
                            if (allDataReady()) {
                                createRows()
                            }
                        }
                    })
                }
                // Only the first block of the radio response is used. An empty or null body leaves
                // the radio row unregistered.
                MUSIC_RADIO_ROW_POS -> {
                    val call = musicService.getAllRadio()
                    val headerStr = getString(R.string.str_music_title_radio)
                    val header = HeaderItem(headerStr)

                    val cardPresenterSelector: PresenterSelector = CardPresenterSelector(activity)
                    val cardRowAdapter = ArrayObjectAdapter(cardPresenterSelector)
                    val listRow = ListRow(header, cardRowAdapter)
                    val index = j
                    call.enqueue(object : Callback<List<RadioBlock>> {
                        override fun onResponse(call: Call<List<RadioBlock>>, response: Response<List<RadioBlock>>) {
                            if (generation != loadGeneration) return
                            itemsReceived.put(index, true)
                            if (!isAdded) {
                                return
                            }
                            val blocks = response.body()
                            blocks?.takeIf { it.isNotEmpty() }?.let {
                                val items = it[0].items
                                // Radio items get no posId, since clicks on radio use radioItems
                                // as the playlist.
                                radioItems = items

                                val max = min(items.size - 1, MAX_ITEMS_IN_ROW)
                                for (i in 0..max) {
                                    val item = items[i]
                                    cardRowAdapter.add(item)
                                }

                                if (items.size - 1 > MAX_ITEMS_IN_ROW) {
                                    // The "show all" card uses the RADIO type, so the full-list
                                    // screen is told it holds stations.
                                    val posterCard = ShowAllItem(CardType.RADIO, getString(R.string.show_all), headerStr, items)
                                    cardRowAdapter.add(posterCard)
                                }
                                listRows[index] = listRow
                            }
                            if (allDataReady()) {
                                createRows()
                            }
                        }

                        override fun onFailure(call: Call<List<RadioBlock>>, t: Throwable) {
                            if (generation != loadGeneration) return
                            itemsReceived.put(index, true)
                            if (allDataReady()) {
                                createRows()
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Runs once per load, after every slot is marked. It ends the load state and clears the global
     * reload flag, then adds the registered rows or shows an error when none got data.
     */
    private fun createRows() {
        dataLoaded = true
        OllTvApplication.needReloadMusic = false
        if (isAdded) {
            if (!activity.isFinishing) {
                (activity as? BaseActivity)?.dismissLoading()
            }
        }

        val numRows = 6

        // Rows are added in ascending position order, so the screen order is collections, genres,
        // favourites, top, our, radio, with missing rows skipped. The adapter was emptied by
        // reloadData before any reload.
        if (hasAnyData()) {
            for (i in 0 until numRows) {
                val listRow = listRows[i] ?: continue
                rowsAdapter.add(listRow)
            }
        } else {

            // When every request failed or returned nothing usable, the error screen with a retry
            // button is shown, but only while attached and the activity is not finishing.
            when {
                isAdded -> {
                    if (!activity.isFinishing) {
                        val detailedError: String = getString(R.string.internet_connection_lost)
                        showError(detailedError)
                    }
                }
            }
        }
    }

    /**
     * True when at least one request produced a registered row.
     */
    private fun hasAnyData(): Boolean {
        if (listRows.isNotEmpty()) {
            return true
        }

        return false
    }

    /**
     * Keys are put as 0..5, so each index here equals its key. Any slot still false means some
     * request is outstanding.
     */
    private fun allDataReady(): Boolean {
        for (i in 0 until itemsReceived.size()) {
            if (!itemsReceived.get(i)) {
                return false
            }
        }
        return true
    }

    /**
     * Dispatches on the clicked card's class and, for music items, on its card type. The casts to
     * ContentAccessActivity require the host to be one, or they throw.
     */
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: ListRow?) {
        if (!isAdded) {
            return
        }

        if (item is MusicItemEntity) {
            when (item.cardType) {
                // Opens the collection in MusicGenresActivity, passing the item as a Parcelable
                // extra.
                CardType.MUSIC_COLLECTIONS -> {
                    val intent = Intent(activity, MusicGenresActivity::class.java)
                    intent.putExtra("EXTRA_COLLECTION_ITEM", item as Parcelable)
                    intent.putExtra("extras.deep_view", true)
                    startActivity(intent)
                }
                CardType.MUSIC -> {
                    val mediaEntity: MediaEntity = item

                    // Users who are not authorized can still play items flagged as purchased.
                    // Everyone else is sent to login, and a successful login reloads all rows.
                    val canUserAuthorizedOrItemPurchased = OllTvApplication.isUserAuthorized() || item.isPurchasedFlag()
                    if (!canUserAuthorizedOrItemPurchased) {
                        (activity as ContentAccessActivity).contentAccessHelper.login(object : ContentAccessCallback {
                            override fun onResponse(isSuccess: Boolean) {
                                if (isSuccess) {
                                    reloadData()
                                }
                            }
                        })
                    } else {
                        // Playback starts only after the parental-protection check grants access.
                        ParentalProtectManager.checkIfUnderParentalProtect(mediaEntity, activity,
                                object : ParentalProtectManager.ParentalAccessCallback {
                                    override fun onParentalAccess(isGranted: Boolean, description: String?) {
                                        if (isGranted) {
                                            val musicItemEntity = item as MusicItemEntity

                                            // posId selects the full list of the row the card came
                                            // from as the playlist. Top items play with the whole
                                            // top list, for example. An unknown position gives an
                                            // empty list.
                                            val arrayList = musicData[musicItemEntity.posId] ?: ArrayList()
                                            val playerModel = MusicPlayerModel(musicItemEntity, arrayList)
                                            (activity as ContentAccessActivity).contentAccessHelper.playItem(playerModel)
                                        }
                                    }
                                })
                    }
                }
                else -> log("wrong type")
            }
        } else if (item is RadioItemEntity) {
            val mediaEntity: MediaEntity = item
            // Stations also pass the parental check and then play with the whole radio list as
            // their playlist.
            ParentalProtectManager.checkIfUnderParentalProtect(mediaEntity, activity,
                    object : ParentalProtectManager.ParentalAccessCallback {
                        override fun onParentalAccess(isGranted: Boolean, description: String?) {
                            if (isGranted) {
                                val radioPlayerModel = RadioPlayerModel(item, radioItems)
                                (activity as ContentAccessActivity).contentAccessHelper.playItem(radioPlayerModel)
                            }
                        }
                    })
        } else if (item is ShowAllItem) {
            val intent = Intent(activity, MusicGenresActivity::class.java)
            // The "show all" item is handed over through a shared static field on
            // TransitionHelper, not as an intent extra, so it must be set before the activity
            // starts.
            TransitionHelper.showAllItem = item
            startActivity(intent)
        } else if (item is SimpleChipsItem) {
            // Matches the chip by title. The loop does not stop, so each genre with that title
            // starts its own activity.
            chipsItems?.forEach { el ->
                if (el.title == item.name) {
                    val intent = Intent(activity, MusicGenresActivity::class.java)
                    intent.putExtra("EXTRA_CATEGORY_ITEM", el as Parcelable)
                    intent.putExtra("extras.deep_view", true)
                    startActivity(intent)
                }
            }
        }
    }

    private fun log(message: String) {
        Log.d(TAG, message)
    }

    /**
     * Row positions double as request selectors in loadData and as the on-screen order in
     * createRows.
     */
    companion object {
        val TAG: String = MusicFragment::class.java.simpleName
        /**
         * Because the row loops run from 0 to this value inclusive, a row shows up to 11 cards
         * before its "show all" card.
         */
        const val MAX_ITEMS_IN_ROW = 10
        private const val MUSIC_COLLECTIONS_ROW_POS = 0
        private const val MUSIC_GENRES_ROW_POS = 1
        private const val MUSIC_FAV_ROW_POS = 2
        private const val MUSIC_TOP_ROW_POS = 3
        private const val MUSIC_OUR_ROW_POS = 4
        private const val MUSIC_RADIO_ROW_POS = 5
    }

    /**
     * Runs at construction, before any lifecycle callback, so rowsAdapter and musicService exist
     * by the time onViewCreated calls loadData.
     */
    init {
        // Cards zoom by a medium factor on focus, and unfocused rows are not dimmed.
        val rowPresenter = ListRowPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
        rowsAdapter = ArrayObjectAdapter(rowPresenter)
        adapter = rowsAdapter
        musicService = ServiceGenerator.createService(MusicService::class.java)
    }
}
