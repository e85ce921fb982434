/*
 * Builds a browse screen of kids' video rows on a leanback RowsFragment. It fetches the library
 * menu, then sends one request per configured row id plus one for a best-of list, and once every
 * request has answered it lays out the rows together with a chips row of menu shortcuts. The
 * itemsReceived flags, keyed by position in LongridConstants.getIdList(PAGE_TYPE), track which
 * requests are still outstanding; each callback marks its slot, and the callback that completes
 * the set calls createRows. vodItems collects every fetched row, rowItems holds the non-chip rows
 * in display order, and rowsAdapter holds what is shown. An observer on the application-wide
 * UpdateObservable patches flags in place, or reloads everything after a purchase.
 */
package com.veldaza.olltvbox.ui.vod.view

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import androidx.leanback.app.RowsFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.core.app.ActivityOptionsCompat
import android.util.Log
import android.util.SparseBooleanArray
import android.view.View
import android.widget.ImageView

import com.veldaza.olltvbox.BaseActivity
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.ParentalProtectManager
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.UpdateObservable
import com.veldaza.olltvbox.crossapp.AppFactory
import com.veldaza.olltvbox.error.ErrorFragment
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.VodService
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.common.ItemBlockEntity
import com.veldaza.olltvbox.rest.entity.common.ItemsWrapper
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import com.veldaza.olltvbox.rest.entity.vod.LongridConstants
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.rest.entity.vod.VodMenuEntity
import com.veldaza.olltvbox.rest.entity.vod.VodMenuRowEntity
import com.veldaza.olltvbox.ui.CardPresenterSelector
import com.veldaza.olltvbox.ui.showall.ShowAllItem
import com.veldaza.olltvbox.ui.vod.view.cards.VodAllCardView
import com.veldaza.olltvbox.util.TransitionHelper
import com.veldaza.olltvbox.util.isNetworkConnected

import java.util.Observable
import java.util.Observer

import retrofit2.Call

class VodKidsFragment : RowsFragment(), BaseOnItemViewClickedListener<ListRow> {

    companion object {
        /**
         * Cap used by addRow and reInitFavList: a row shows at most MAX_ITEMS_IN_ROW + 1 cards
         * (indices 0 through 9), and gets a trailing show-all card only when it has 11 or more
         * items.
         */
        const val MAX_ITEMS_IN_ROW = 9
        /**
         * Kids page type; its id filters favorites and replaces the item id for isIvi entries, and
         * it selects the id list, chips list and best-list id read from LongridConstants.
         */
        private val PAGE_TYPE = LongridConstants.PageType.KIDS
        val TAG = VodKidsFragment::class.java.simpleName
    }

    private lateinit var vodService: VodService

    /**
     * Top-level adapter of ListRows shown by the fragment; created in init, cleared by reloadData,
     * filled by createRows and patched by handleItemUpdate.
     */
    private var rowsAdapter: ArrayObjectAdapter
    /**
     * Adapter of the chips row; only created when at least one chip qualifies.
     */
    private lateinit var menuItemsAdapter: ArrayObjectAdapter

    /**
     * Menu entries from the first request; set only when the response is non-empty, and read by
     * getMenuItemPosition, createRows and hasAnyData.
     */
    private var menuItems: List<VodMenuEntity>? = null
    /**
     * Every row fetched by loadRowItems and loadBestList, in arrival order; created lazily in
     * prepareRowsAndLoadData, and searched by restId for clicks and updates.
     */
    internal var vodItems: ArrayList<VodMenuRowEntity>? = null
    /**
     * Set by createRows and reset by reloadData; while true, loadData returns without requesting
     * anything.
     */
    private var dataLoaded: Boolean = false
    /**
     * Kept so onDestroyView can unregister the same instance from the shared observable.
     */
    private var updateObserver: Observer? = null

    private lateinit var cardPresenterSelector: CardPresenterSelector


    /**
     * Menu entries shown in the chips row: their ids are in the chips id list and they also have a
     * non-empty fetched row.
     */
    private val chipsItems = ArrayList<VodMenuEntity>()
    /**
     * Rows from vodItems whose restId is not a chip id, sorted; these are the same row objects as
     * in vodItems, so their item lists are shared.
     */
    private val rowItems = ArrayList<VodMenuRowEntity>()

    /**
     * One flag per position in the page's id list; false means that position's request has not
     * answered yet. allDataReady reads keys 0 to size-1, so the keys must stay contiguous from
     * zero.
     */
    internal var itemsReceived = SparseBooleanArray()

    init {
        // 2 is the focus zoom factor of the row cards
        val presenter = ListRowPresenter(2, false)
        // Each ListRow shows a single line of cards; the false argument above turns the focus
        // dimmer off.
        presenter.setNumRows(1)
        rowsAdapter = ArrayObjectAdapter(presenter)
        // Assigned at construction so the rows view finds the adapter when it is created; rows are
        // added to rowsAdapter later.
        adapter = rowsAdapter

    }

    /**
     * Together with the Activity overload below, this sets up the service, the click listener and
     * the card presenter selector, which loadData, createRows and onItemClicked rely on; the
     * selector stays uninitialized if the context is null.
     */
    @TargetApi(23)
    override fun onAttach(context: Context?) {
        super.onAttach(context)

        vodService = ServiceGenerator.createService(VodService::class.java)
        onItemViewClickedListener = this
        if (context != null) {
            cardPresenterSelector = CardPresenterSelector(context)
        }

    }

    /**
     * Activity overload for platforms that call onAttach(Activity); it repeats the same setup so
     * either entry path prepares the fragment.
     */
    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)

        vodService = ServiceGenerator.createService(VodService::class.java)
        onItemViewClickedListener = this
        if (activity != null) {
            cardPresenterSelector = CardPresenterSelector(activity)
        }
    }

    /**
     * Starts the first load only if the network is up and otherwise shows the retry screen; in
     * both cases it registers the update observer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        if (isNetworkConnected(activity as Context)) {
            loadData()
        } else {
            showError(getString(R.string.no_internet_connection))
        }

        // A content-type ItemChangeEntity is patched into the current rows, while any
        // ItemPurchaseEntity triggers reloadData, which rebuilds all rows from fresh requests.
        val observer = object : Observer {
            override fun update(observable: Observable?, data: Any?) {
                if (observable is UpdateObservable) {
                    if (data is UpdateObservable.ItemChangeEntity) {
                        if (UpdateObservable.isContentUpdateType(data.type)) {
                            handleItemUpdate(data)
                        }
                    } else if (data is UpdateObservable.ItemPurchaseEntity) {
                        reloadData()
                    }
                }
            }
        }
        updateObserver = observer
        OllTvApplication.updateObservable.addObserver(observer)
    }

    /**
     * Shows the shared error screen; its retry button calls reloadData, so each retry starts from
     * an empty adapter.
     */
    private fun showError(errorMessage: String) {
        ErrorFragment.displayError(activity, errorMessage, getString(R.string.str_retry), object : ErrorFragment.OnErrorButtonClickListener {
            override fun onErrorButtonClick() {
                reloadData()
            }
        })
    }

    /**
     * dataLoaded must be cleared first, or loadData would stop at its guard; clearing the adapter
     * before loading keeps old rows from mixing with new ones.
     */
    private fun reloadData() {
        dataLoaded = false
        rowsAdapter.clear()
        loadData()
    }

    /**
     * Applies a favorite change to a row's item list: a null state leaves it untouched, true
     * appends the entity at the end, and false removes one entry with the same id. The search does
     * not stop at a match, so with ids [a, b, a] and entity a, index 2 is removed.
     */
    private fun addOrRemoveFav(added: Boolean?, items: ArrayList<VodItemEntity>, entity: VodItemEntity) {
        if (added != null) {
            if (added) {
                items.add(entity)
            } else {
                var indexToDelete = -1
                run {
                    var i = 0
                    val size = items.size
                    while (i < size) {
                        val item = items[i]
                        if (item.id == entity.id) {
                            indexToDelete = i
                        }
                        i++
                    }
                }
                if (indexToDelete != -1) {
                    items.removeAt(indexToDelete)
                }
            }
        }
    }

    /**
     * True only when the item's categories include the kids page id; null categories count as
     * false. Used to limit the favorites row to kids items.
     */
    internal fun checkItemCategory(entity: VodItemEntity): Boolean {
        val categories = entity.categories
        return categories != null && categories.contains(PAGE_TYPE.id)
    }

    /**
     * Propagates one changed item into all rows. rowItems are patched first. Then each row in
     * vodItems is handled in one of two ways: the favorites row, on a favorite change of a kids
     * item, has the item added or removed and is rebuilt in the adapter; every other row only gets
     * its flags copied and all adapter rows redrawn.
     */
    private fun handleItemUpdate(entity: UpdateObservable.ItemChangeEntity) {
        val item = entity.entity
        if (item is VodItemEntity) {
            for (entity1 in rowItems) {
                changeItemInList(entity1.items as ArrayList<VodItemEntity>, item)
            }

            // Records whether a best-of row was fetched; reInitFavList uses it to place a new
            // favorites row after that row rather than at the top.
            var hasBestList = false

            if (vodItems != null) {
                for (entity1 in vodItems!!) {
                    if (entity1.restId == "list") {
                        hasBestList = true
                    }
                }
            }

            if (vodItems != null) {
                for (entity1 in vodItems!!) {
                    if (entity.type == UpdateObservable.UpdateType.FAVORITE
                            && entity1.restId == "favorites" && checkItemCategory(item)) {
                        addOrRemoveFav(entity.state, entity1.items as ArrayList<VodItemEntity>, item)

                        reInitFavList(entity1, hasBestList)
                    } else {
                        changeItemInList(entity1.items as ArrayList<VodItemEntity>, item)
                        // Flags change on the existing objects, so the rows are only notified as
                        // changed, not rebuilt.
                        rowsAdapter.notifyItemRangeChanged(0, rowsAdapter.size())
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the favorites row in the adapter. The old row is found by header title and removed,
     * and its position is reused; if no row matches, the new one goes at index 1 when a best list
     * exists, else at 0. An emptied favorites list leaves no row at all.
     */
    private fun reInitFavList(entity1: VodMenuRowEntity, hasBestList: Boolean) {
        var indexToInsert = if (hasBestList) 1 else 0

        run {
            var i = 0
            val n = rowsAdapter.size()
            while (i < n) {
                val listRow = rowsAdapter.get(i) as ListRow
                val headerItem = listRow.headerItem

                if (headerItem.name == entity1.title) {
                    rowsAdapter.remove(listRow)
                    indexToInsert = i
                    break
                }

                i++
            }
        }

        if (!entity1.items.isEmpty()) {
            val items = entity1.items
            val header = HeaderItem(entity1.title)
            val listRowAdapter = ArrayObjectAdapter(cardPresenterSelector)

            var i = 0
            // With 4 items n is 3 and cards 0 to 3 are added; with 25 items n is 9 and cards 0 to
            // 9 are added.
            val n = Math.min(items.size - 1, MAX_ITEMS_IN_ROW)

            while (i <= n) {
                listRowAdapter.add(items[i])

                i++
            }

            val showAllCountThreshold = MAX_ITEMS_IN_ROW
            // The show-all card appears only when more than 10 items exist; with exactly 10, all
            // fit and no card is added.
            if (items.size - 1 > showAllCountThreshold) {
                val si = ShowAllItem(
                        entity1.showAllCardType,
                        getString(R.string.show_all),
                        entity1.title,
                        entity1.type,
                        entity1.type,
                        entity1.restId,
                        items)
                si.hasMore = entity1.hasMore
                listRowAdapter.add(si)
            }

            // Inserted at the position found above, so the favorites row keeps its place after the
            // rebuild.
            rowsAdapter.add(indexToInsert, ListRow(header, listRowAdapter))
        }
    }

    /**
     * Copies the favorite and parental-protection flags from the changed item onto the first entry
     * with the same id, mutating that shared object; returns whether a match was found.
     */
    private fun changeItemInList(items: ArrayList<out MediaEntity>, item: MediaEntity): Boolean {
        for (entity1 in items) {
            if (entity1.id == item.id) {
                entity1.setIsFavorite(item.isFavorite_2)
                entity1.setIsUnderParentalProtect(item.isUnderParentalProtect_2)
                return true
            }
        }
        return false
    }

    /**
     * Removing the observer with the view stops update events from reaching handlers that touch
     * rowsAdapter after the view is gone.
     */
    override fun onDestroyView() {
        updateObserver?.let { OllTvApplication.updateObservable.deleteObserver(it) }
        updateObserver = null
        super.onDestroyView()
    }

    /**
     * Hides a loading indicator that may still be showing if the fragment goes away mid-request.
     */
    override fun onDestroy() {
        if (!activity.isFinishing && activity != null && activity is BaseActivity) {
            (activity as BaseActivity).dismissLoading()
        }
        super.onDestroy()
    }

    /**
     *
     * Main request
     */
    private fun loadData() {

        // Returns when the fragment is detached or the rows are already built; both cases write
        // the same log line.
        if (!isAdded || dataLoaded) {
            log("View not added!")
            return
        }
        log("Start Loading VOD")
        val thisActivity = activity
        // The indicator shown here is hidden by createRows or by onFailure.
        if (thisActivity != null && thisActivity is BaseActivity) {
            thisActivity.showLoading()
        }
        // First request, for the library menu. Only a non-empty menu moves on to the row requests;
        // a null body or an empty list is routed into onFailure and ends in the error screen.
        val call = vodService.videoLibraryMenu
        call.enqueue(object : retrofit2.Callback<List<VodMenuEntity>> {
            override fun onResponse(call: Call<List<VodMenuEntity>>?, response: retrofit2.Response<List<VodMenuEntity>>?) {
                // Callbacks can arrive after the fragment is detached; returning early keeps
                // getString and activity from being used then.
                if (!isAdded) {
                    return
                }
                val result = response?.body()
                log("Loading VOD: got response")
                if (result == null || result.isEmpty()) {
                    onFailure(call, NullPointerException("Empty response"))
                    return
                }
                menuItems = result
                TransitionHelper.setCategoriesGenres(result)
                if (result.isEmpty()) {
                    onFailure(call, NullPointerException("Empty response"))
                    return
                }
                log("Channels parsed")

                prepareRowsAndLoadData()
            }

            override fun onFailure(call: Call<List<VodMenuEntity>>?, t: Throwable?) {
                log("Loading VOD: didn't get response")
                log(t.toString())
                if (!isAdded) {
                    return
                }
                if (activity.isFinishing) {
                    return
                }
                if (thisActivity != null && thisActivity is BaseActivity) {
                    thisActivity.dismissLoading()
                }
                // The retry button of this screen runs reloadData, which restarts from the menu
                // request.
                showError(getString(R.string.internet_connection_lost))
            }
        })

    }

    /**
     * Resets one false flag per page id before any request is sent, so allDataReady cannot report
     * ready until every id has answered; then it starts the row requests and the best-list
     * request.
     */
    private fun prepareRowsAndLoadData() {
        val items = menuItems!!
        run {
            var i = 0
            val size = LongridConstants.getIdList(PAGE_TYPE).size
            while (i < size) {
                itemsReceived.put(i, false)
                i++
            }
        }
        if (vodItems == null) {
            vodItems = ArrayList<VodMenuRowEntity>()
        }

        // Ids missing from the menu are marked done synchronously inside loadRowItems. Retrofit on
        // Android delivers callbacks on the main thread, so the callback that arrives last is the
        // one that finds every flag set.
        loadRowItems(items)

        loadBestList()
    }

    /**
     * Appends the chips row at the end of rowsAdapter; nothing is added for an empty list, and
     * menuItemsAdapter then stays unset.
     */
    private fun createMenuListRow(chipsItems: List<VodMenuEntity>) {
        if (chipsItems.isNotEmpty()) {
            menuItemsAdapter = ArrayObjectAdapter(cardPresenterSelector)
            menuItemsAdapter.addAll(0, chipsItems)
            rowsAdapter.add(ListRow(menuItemsAdapter))
        }
    }

    /**
     *
     * Load best list
     */
    private fun loadBestList() {
        // Best-of row request. When the page type has no list id, the "list" slot is marked done
        // immediately and no row is added.
        val idList = LongridConstants.getIdList(PAGE_TYPE)
        val bestList = PAGE_TYPE.listId
        if (bestList == null) {
            itemsReceived.put(idList.indexOf("list"), true)
            return
        }
        val call = vodService.getBestVodItems(bestList)
        call.enqueue(object : retrofit2.Callback<List<ItemBlockEntity>> {
            override fun onResponse(call: Call<List<ItemBlockEntity>>, response: retrofit2.Response<List<ItemBlockEntity>>) {
                if (!isAdded) {
                    return
                }
                // The slot is marked before the body is checked, so a null or empty body still
                // counts as answered.
                itemsReceived.put(idList.indexOf("list"), true)
                val list = response.body()
                if (list != null && !list.isEmpty()) {
                    // Only the first block of the response is used; its items are tagged as VOD
                    // cards, so onItemClicked treats them as videos.
                    for (entity in list[0].items) {
                        entity.cardType = CardType.VOD
                    }
                    // Built with "list" as its ids, so handleItemUpdate can detect the best row
                    // and getOrder can place it by the position of "list" in the id list.
                    val row = VodMenuRowEntity("list", "list", "list", list[0].hasMore(), getString(R.string.str_vod_best), list[0].items, CardType.VOD, null, getOrder("list"))
                    if (vodItems != null) {
                        vodItems!!.add(row)
                    }
                }
                if (allDataReady()) {
                    createRows()
                }
            }

            // Failure still marks the slot, so the remaining rows are shown without the best list.
            override fun onFailure(call: Call<List<ItemBlockEntity>>, t: Throwable) {
                if (!isAdded) {
                    return
                }
                itemsReceived.put(idList.indexOf("list"), true)
                if (allDataReady()) {
                    createRows()
                }
            }
        })
    }

    /**
     *
     * Load row items
     */
    private fun loadRowItems(items: List<VodMenuEntity>) {
        // For each configured id, in id-list order: an id with no menu entry is marked done at
        // once, "collections" is fetched as collection cards, and every other entry is fetched as
        // a library items page. The flag index is captured per id, so each callback marks its own
        // slot.
        val idList = LongridConstants.getIdList(PAGE_TYPE)
        for (s in idList) {
            val position = getMenuItemPosition(s)
            val index = idList.indexOf(s)
            if (position != -1) {
                val entity = items[position]
                if (entity.id == "collections") {
                    val collectionsCall = vodService
                            .getVideoCollections(if (AppFactory.featureManager.hasProgramCatalogCard()) 1 else 0)
                    collectionsCall.enqueue(object : retrofit2.Callback<List<ItemBlockEntity>> {
                        override fun onResponse(call: Call<List<ItemBlockEntity>>, response: retrofit2.Response<List<ItemBlockEntity>>) {
                            if (!isAdded) {
                                return
                            }
                            itemsReceived.put(index, true)
                            val collections = response.body()
                            if (collections != null && !collections.isEmpty()) {
                                for (entity1 in collections[0].items) {
                                    entity1.cardType = CardType.COLLECTIONS
                                }
                                val row = VodMenuRowEntity(entity.id, entity.type_2, entity.id, collections[0].hasMore(), entity.title, collections[0].items, CardType.COLLECTIONS, entity.genres, getOrder(entity.id))
                                if (vodItems != null) {
                                    vodItems!!.add(row)
                                }
                            }
                            if (allDataReady()) {
                                createRows()
                            }
                        }

                        override fun onFailure(call: Call<List<ItemBlockEntity>>, t: Throwable) {
                            if (!isAdded) {
                                return
                            }
                            itemsReceived.put(index, true)
                            if (allDataReady()) {
                                createRows()
                            }
                        }
                    })
                } else {
                    val call: Call<ItemsWrapper>
                    var itemId = entity.id
                    // isIvi entries are requested with the kids page id instead of their own id,
                    // and that id also becomes the row's item id; apart from that, both branches
                    // make the same call.
                    if (entity.isIvi) {
                        itemId = PAGE_TYPE.id
                        call = vodService.getVideoLibraryItems(entity.type_2, itemId, 0)
                    } else {
                        call = vodService.getVideoLibraryItems(entity.type_2, itemId, 0)
                    }
                    call.enqueue(object : retrofit2.Callback<ItemsWrapper> {
                        override fun onResponse(call: Call<ItemsWrapper>, response: retrofit2.Response<ItemsWrapper>) {
                            if (!isAdded) {
                                return
                            }
                            itemsReceived.put(index, true)
                            val wrapper = response.body()
                            if (wrapper != null) {
                                var contentItems = wrapper.itemsBlock?.items
                                if (contentItems != null) {
                                    val filteredContentItems = ArrayList<VodItemEntity>()
                                    // The favorites row keeps only kids-category items, while
                                    // other rows keep every item; each kept item is then tagged as
                                    // a VOD card.
                                    if (entity.type_2 == "favorites") {
                                        for (i in contentItems.indices) {
                                            if (checkItemCategory(contentItems[i])) {
                                                filteredContentItems.add(contentItems[i])
                                            }
                                        }
                                    } else {
                                        filteredContentItems.addAll(contentItems)
                                    }
                                    contentItems = filteredContentItems
                                    for (entity1 in contentItems) {
                                        entity1.cardType = CardType.VOD
                                    }
                                    // Entries whose type is "category" get the fixed full-catalog
                                    // title instead of their menu title.
                                    val row = VodMenuRowEntity(entity.id, entity.type_2, itemId,
                                            wrapper.itemsBlock!!.hasMore(),
                                            if (items[position].type_2 == "category")
                                                getString(R.string.str_vod_content_oll_tv_full)
                                            else
                                                entity.title,
                                            contentItems, CardType.VOD,
                                            entity.genres,
                                            getOrder(entity.id))
                                    if (vodItems != null) {
                                        vodItems!!.add(row)
                                    }
                                }
                            }
                            // Runs whether or not this response produced a row, so the final
                            // answer always triggers the build.
                            if (allDataReady()) {
                                createRows()
                            }
                        }

                        // Failure marks the slot without adding a row, so one failed row does not
                        // block the others.
                        override fun onFailure(call: Call<ItemsWrapper>, t: Throwable) {
                            if (!isAdded) {
                                return
                            }
                            itemsReceived.put(index, true)
                            if (allDataReady()) {
                                createRows()
                            }
                        }
                    })
                }
            } else {
                // No menu entry for this id means nothing to request, so the slot is done at once.
                itemsReceived.put(index, true)
            }
        }
    }

    /**
     * Returns the index of the first menu entry with this id, or -1 when none matches or the menu
     * is not loaded.
     */
    private fun getMenuItemPosition(listId: String): Int {
        if (menuItems != null) {
            val size = menuItems!!.size
            for (i in 0 until size) {
                val entity = menuItems!![i]
                if (entity.id == listId) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * 1-based position of the id in the page's id list, or one past the list for ids not in it.
     * With a list of five ids, the third id gets 3 and an unlisted id gets 6.
     */
    internal fun getOrder(id: String): Int {
        return if (LongridConstants.getIdList(PAGE_TYPE).contains(id)) {
            LongridConstants.getIdList(PAGE_TYPE).indexOf(id) + 1
        } else {
            LongridConstants.getIdList(PAGE_TYPE).size + 1
        }
    }

    /**
     * True only when every slot from 0 to size-1 is true; an empty flag set counts as ready. For
     * example, flags [true, false, true] give false, and the callback that flips slot 1 then sees
     * true and builds the rows.
     */
    internal fun allDataReady(): Boolean {
        val n = itemsReceived.size()
        var i = 0
        while (i < n) {
            if (!itemsReceived.get(i)) {
                return false
            }
            i++
        }
        return true
    }

    /**
     *
     * Create rows
     */
    internal fun createRows() {
        log("Creating rows")
        if (activity == null) {
            return
        }
        // Marks the data as loaded before building, so further loadData calls are ignored until
        // reloadData.
        dataLoaded = true
        if (isAdded) {
            if (!activity.isFinishing) {
                if (activity != null && activity is BaseActivity) {
                    (activity as BaseActivity).dismissLoading()
                }
            }
        }
        // hasAnyData is true whenever the menu has entries, so rows are laid out even when some or
        // all row requests failed; failed rows are simply absent.
        if (hasAnyData()) {
            chipsItems.clear()
            if (menuItems != null) {
                for (menuItem in menuItems!!) {
                    // A menu entry becomes a chip only if its id is a chips id and its fetched row
                    // has at least one item, so each chip has a list to open.
                    if (LongridConstants.getChipsIdList(PAGE_TYPE).contains(menuItem.id) && hasItemsInList(menuItem.id)) {
                        chipsItems.add(menuItem)
                    }
                    LongridConstants.getChipsIdList(PAGE_TYPE)
                }
            }
            for (entity in vodItems!!) {
                //Don't add rows with id from menu list (for UI view)
                if (!LongridConstants.getChipsIdList(PAGE_TYPE).contains(entity.restId)) {
                    rowItems.add(entity)
                }
            }
            // Rows arrive in response order; sorting here gives the layout the ordering defined by
            // VodMenuRowEntity itself.
            rowItems.sort()


            if (rowItems.size > 0) {
                var startRowIndex = 0
                // A leading "premium" row is placed above the chips row, and all other rows follow
                // the chips; for example, sorted rows [premium, list, favorites] are shown as
                // premium, chips, list, favorites.
                if (rowItems[0].restId == "premium") {
                    addRow(rowItems[0])
                    startRowIndex++
                }
                createMenuListRow(chipsItems)
                run {
                    var i = startRowIndex
                    val size = rowItems.size
                    while (i < size) {
                        addRow(rowItems[i])
                        i++
                    }
                }

            }
        } else {
            if (isAdded) {
                if (activity.isFinishing) {
                    return
                }
                showError(getString(R.string.internet_connection_lost))
            }
        }
    }

    /**
     * True when the menu has entries or any non-chip row exists.
     */
    private fun hasAnyData(): Boolean {
        return menuItems != null && !menuItems!!.isEmpty() || !rowItems.isEmpty()
    }

    /**
     * True when some fetched row has this restId and at least one item.
     */
    private fun hasItemsInList(listId: String): Boolean {
        if (vodItems != null) {
            for (entity in vodItems!!) {
                if (entity.restId == listId && !entity.items.isEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     *
     * Create visible row
     */
    private fun addRow(entity: VodMenuRowEntity) {
        // Appends one row at the end of rowsAdapter and skips rows with no items. The
        // "category_ivi" and "category" types get fixed header titles, and other rows keep their
        // own; the show-all card still carries the row's own title.
        val items = entity.items
        if (items.isNotEmpty()) {
            val title: String
            when (entity.type) {
                "category_ivi" -> title = getString(R.string.str_vod_content_ivi)
                "category" -> title = getString(R.string.str_vod_content_oll_tv)
                else -> title = entity.title
            }
            val header = HeaderItem(title)
            val listRowAdapter = ArrayObjectAdapter(cardPresenterSelector)

            var i = 0
            // Cards 0 through n are added, so a row never holds more than 10 item cards.
            val n = Math.min(items.size - 1, MAX_ITEMS_IN_ROW)

            while (i <= n) {
                listRowAdapter.add(items[i])

                i++
            }

            val showAllCountThreshold = MAX_ITEMS_IN_ROW
            // Added for 11 or more items; the show-all card carries the full item list, not just
            // the cards shown.
            if (items.size - 1 > showAllCountThreshold) {
                val si = ShowAllItem(
                        entity.showAllCardType,
                        getString(R.string.show_all),
                        entity.title,
                        entity.type,
                        entity.restId,
                        entity.id,
                        items)
                si.hasMore = entity.hasMore
                listRowAdapter.add(si)
            }

            rowsAdapter.add(ListRow(header, listRowAdapter))
        }
    }

    /**
     * Routes a click by item class: video cards open details after a parental check, other item
     * cards and show-all cards open the genre screen, and chips open the genre screen with a
     * show-all item built from their fetched row.
     */
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: ListRow?) {
        if (!isAdded) {
            return
        }
        if (item is VodItemEntity) {
            val entity = item as VodItemEntity?
            if (entity!!.cardType == CardType.VOD) {
                // Details open only when the parental check grants access; on denial nothing
                // happens here.
                ParentalProtectManager.checkIfUnderParentalProtect(
                        item as MediaEntity, activity, object : ParentalProtectManager.ParentalAccessCallback {
                    override fun onParentalAccess(isGranted: Boolean, message: String?) {
                        if (isGranted) {
                            val intent = Intent(activity, VodDetailsActivity::class.java)
                            intent.putExtra("ITEM", item as Parcelable)
                            // The clicked card's poster is shared with the details screen under
                            // "SHARED_ELEMENT_POSTER"; the cast requires VOD cards to be rendered
                            // by VodAllCardView.
                            val bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                                    (itemViewHolder?.view as VodAllCardView).findViewById<ImageView>(R.id.iv_vod_all_poster),
                                    "SHARED_ELEMENT_POSTER").toBundle()
                            // The start is delayed by 200 ms through a new Handler bound to the
                            // thread running this callback.
                            Handler().postDelayed({ activity.startActivity(intent, bundle) }, 200)
                        }
                    }
                })
            } else {
                // Non-VOD item cards open the genre screen by id and title, with deep_view set.
                val intent = Intent(activity, VodGenreActivity::class.java)
                intent.putExtra("extras.item_id", entity.id)
                intent.putExtra("extras.deep_view", true)
                intent.putExtra("extras.item_title", entity.title)
                startActivity(intent)
            }
        } else if (item is ShowAllItem) {
            val intent2 = Intent(activity, VodGenreActivity::class.java)
            // The show-all item is passed through TransitionHelper rather than the intent, so it
            // must be set before the activity starts.
            TransitionHelper.setShowAllItem(item as ShowAllItem?)
            startActivity(intent2)
        } else if (item is VodMenuEntity) {
            // A chip maps to the fetched row with the same restId; when several match, the last
            // one wins, and with no match the click is ignored.
            val itemEntity = item as VodMenuEntity?
            var items: List<VodItemEntity>? = null
            if (vodItems != null) {
                for (entity in vodItems!!) {
                    if (entity.restId == itemEntity!!.id) {
                        items = entity.items
                    }
                }
            }
            if (items == null) {
                return
            }
            // Builds a show-all item over the chip's whole row, always with VOD cards, and hands
            // it over through TransitionHelper the same way a show-all click does.
            val all = ShowAllItem(CardType.VOD, getString(R.string.show_all), item.title, item.type_2, itemEntity!!.id, itemEntity.id, items)
            val intent = Intent(activity, VodGenreActivity::class.java)
            TransitionHelper.setShowAllItem(all)
            startActivity(intent)
        }
    }

    private fun log(message: String?) {
        Log.d(TAG, message)
    }


}
