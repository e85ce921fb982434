/*
 * Builds the programs page of the video library as a leanback rows screen. It fetches the menu
 * first, then requests one content block for each id that LongridConstants lists for the PROGRAMS
 * page, plus an optional best list. Every request callback marks its slot in itemsReceived and
 * calls allDataReady, so createRows runs once, after the last reply or failure arrives. Rows whose
 * ids are in the chips id list are not drawn as card rows; their menu entries form a header-less
 * chip row instead. An application-wide observer keeps cards in step with favorite, parental and
 * purchase changes, and clicks open details, genre or show-all screens depending on the card kind.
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
import retrofit2.Callback
import retrofit2.Response

class VodProgramsFragment : RowsFragment(), BaseOnItemViewClickedListener<ListRow> {

    /**
     * The menu from the last successful menu response. getMenuItemPosition, the chips selection
     * and hasAnyData all read it.
     */
    private var menuItems: List<VodMenuEntity>? = null
    /**
     * Every row entity that has been loaded, including rows that end up shown only as chips. It
     * stays null until prepareRowsAndLoadData creates it, and the request callbacks append to it
     * in whatever order their replies arrive.
     */
    private var vodItems: ArrayList<VodMenuRowEntity>? = null
    /**
     * Menu entries shown in the chip row, rebuilt by createRows. An entry is kept only when its id
     * is a chips id for this page and a loaded row with that restId has items.
     */
    private val chipsItems = ArrayList<VodMenuEntity>()
    /**
     * Row entities drawn as card ListRows, a sorted subset of vodItems that holds the same
     * objects. Because of that, patching an item in one list also changes it in the other.
     */
    private val rowItems = ArrayList<VodMenuRowEntity>()

    /**
     * Top-level adapter whose entries are all ListRows. reInitFavList casts each entry to ListRow
     * when it searches by header.
     */
    private val rowsAdapter: ArrayObjectAdapter

    private lateinit var vodService: VodService
    /**
     * One flag per index of the page's id list, where false means that block's request is still
     * outstanding. Keys must stay contiguous from 0, because allDataReady looks them up by key
     * from 0 to size minus 1.
     */
    private var itemsReceived = SparseBooleanArray()
    /**
     * Set by createRows and cleared by reloadData. While it is true, loadData does nothing, so a
     * second load cannot stack rows onto a finished page.
     */
    private var dataLoaded: Boolean = false
    /**
     * Kept so onDestroyView can remove exactly the observer that onViewCreated registered on the
     * shared observable.
     */
    private var updateObserver: Observer? = null
    private lateinit var cardPresenterSelector: CardPresenterSelector
    private lateinit var menuItemsAdapter: ArrayObjectAdapter

    init {
        // The presenter is built with a zoom factor of 2 and the focus dimmer turned off.
        // setNumRows(1) lays each ListRow out as a single line of cards.
        val listRowPresenter = ListRowPresenter(2, false)
        listRowPresenter.setNumRows(1)
        rowsAdapter = ArrayObjectAdapter(listRowPresenter)
        // The adapter is assigned in the constructor, so the rows fragment already has it when its
        // view is created and rows are added later.
        adapter = rowsAdapter
    }

    /**
     * Attach path for API 23 and later. Both attach overloads create the service and the presenter
     * selector, so whichever one the platform calls, those lateinit fields are set before
     * onViewCreated uses them.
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
     * Attach path for older platforms, which only deliver an Activity. It does the same setup as
     * the Context overload.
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
     * With no connection, the retry error screen is shown instead of loading. The observer is
     * registered in either case, so later updates still reach the fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isNetworkConnected(activity as Context?)) {
            loadData()
        } else {
            val msg = getString(R.string.no_internet_connection)
            showError(msg)
        }
        // Only UpdateObservable events are handled. Item changes of a content-update type patch
        // the rows in place. A purchase event reloads the whole page, because purchased content
        // can change which items appear.
        val observer = object: Observer {
            override fun update(o: Observable?, obj: Any?) {
                if (o is UpdateObservable) {
                    if (obj is UpdateObservable.ItemChangeEntity) {
                        if (UpdateObservable.isContentUpdateType(obj.type)) {
                            handleItemUpdate(obj)
                        }
                    } else if (obj is UpdateObservable.ItemPurchaseEntity) {
                        reloadData()
                    }
                }
            }
        }
        updateObserver = observer
        OllTvApplication.updateObservable.addObserver(observer)
    }

    /**
     * The retry button of the error screen calls reloadData, which clears the current rows before
     * fetching again.
     */
    private fun showError(errorMessage: String) {
        ErrorFragment.displayError(activity, errorMessage, getString(R.string.str_retry), object: ErrorFragment.OnErrorButtonClickListener {
            override fun onErrorButtonClick() {
                reloadData()
            }
        })
    }

    /**
     * Resetting dataLoaded is what lets loadData pass its guard a second time. Clearing
     * rowsAdapter removes the ListRows already on screen before new ones are added.
     */
    private fun reloadData() {
        this.dataLoaded = false
        rowsAdapter.clear()
        loadData()
    }

    /**
     * Only VodItemEntity changes are handled. Other MediaEntity kinds pass through without effect.
     */
    private fun handleItemUpdate(itemChangeEntity: UpdateObservable.ItemChangeEntity) {
        if (itemChangeEntity.entity is VodItemEntity) {
            // Patches the favorite and parental flags of the matching card in every displayed row.
            for (menuRows in rowItems) {
                changeItemInList(menuRows.items as ArrayList<VodItemEntity>, itemChangeEntity.entity)
            }

            // Tells reInitFavList whether a best list row exists. If it does, a favorites row that
            // is not on screen yet is inserted at position 1, after the best row, instead of at
            // the top.
            var hasBestList = false
            if (this.vodItems != null) {
                for (vodMenuRowEntity in this.vodItems!!) {
                    if (vodMenuRowEntity.restId == "list") {
                        hasBestList = true
                    }
                }
            }
            if (this.vodItems != null) {
                for (vodMenuRow in this.vodItems!!) {
                    // A favorite toggle rebuilds the favorites row only for items that belong to
                    // this page's category. Items from other categories fall through and are just
                    // patched like any other row.
                    if (itemChangeEntity.type === UpdateObservable.UpdateType.FAVORITE && vodMenuRow.restId == "favorites") {
                        if (checkItemCategory(itemChangeEntity.entity as VodItemEntity)) {
                            addOrRemoveFav(itemChangeEntity.state, vodMenuRow.items as ArrayList<VodItemEntity>, itemChangeEntity.entity as VodItemEntity)
                            reInitFavList(vodMenuRow, hasBestList)
                            continue
                        }
                    }
                    // After patching, every row is marked changed so the cards redraw their
                    // favorite and parental state. This runs once per non-favorites row.
                    changeItemInList(vodMenuRow.items as ArrayList<VodItemEntity>, itemChangeEntity.entity)
                    rowsAdapter.notifyItemRangeChanged(0, rowsAdapter.size())
                }
            }
        }
    }

    /**
     * Rebuilds the favorites row after an add or remove. The existing row is found by header text
     * equal to item.title and is removed. The replacement goes back to the same index, or to the
     * default position when no such row was on screen.
     */
    private fun reInitFavList(item: VodMenuRowEntity, hasBestList: Boolean) {
        if (!isAdded) return
        // This fallback is used only when no row with the favorites title is found in the loop
        // below.
        var position = if (hasBestList) 1 else 0
        for (i in 0 until rowsAdapter.size()) {
            val listRow = rowsAdapter.get(i) as ListRow
            val headerItem = listRow.headerItem
            if (headerItem.name == item.title) {
                rowsAdapter.remove(listRow)
                position = i
                break
            }
        }
        // When the last favorite was removed, the old row stays removed and no empty row is put
        // back.
        if (item.items.isEmpty()) {
            return
        }
        val headerItem = HeaderItem(item.title)
        val arrayObjectAdapter = ArrayObjectAdapter(cardPresenterSelector)
        // The range is inclusive, so at most MAX_ITEMS_IN_ROW + 1 cards are added. For example, 15
        // items add indices 0 through 9, which is ten cards.
        for (i in 0..Math.min(item.items.size - 1, MAX_ITEMS_IN_ROW)) {
            arrayObjectAdapter.add(item.items[i])
        }
        // A show-all card is added only when more than ten items exist. With exactly 10 items,
        // size - 1 = 9 is not greater than 9, so no show-all card is added.
        if (item.items.size - 1 > MAX_ITEMS_IN_ROW) {
            val showAll = ShowAllItem(item.showAllCardType,
                    getString(R.string.show_all),
                    item.title,
                    item.type,
                    item.restId,
                    item.id,
                    item.items)

            showAll.hasMore = item.hasMore
            arrayObjectAdapter.add(showAll)
        }
        // The position is taken after the old row was removed. The new row therefore takes the old
        // row's index.
        rowsAdapter.add(position, ListRow(headerItem, arrayObjectAdapter))
    }

    /**
     * A null state means the event does not say which way the favorite changed, so the list is
     * left alone. Adding appends at the end without a duplicate check.
     */
    private fun addOrRemoveFav(added: Boolean?, items: ArrayList<VodItemEntity>, entity: VodItemEntity) {
        if (added != null) {
            if (added) {
                items.add(entity)
            } else {
                var position = -1
                // The loop runs over the whole list without breaking, so when an id occurs more
                // than once, the last occurrence is the one removed.
                for (i in items.indices) {
                    val itemEntity = items[i]
                    if (itemEntity.id == entity.id) {
                        position = i
                    }
                }
                if (position != -1) {
                    items.removeAt(position)
                }
            }
        }
    }

    /**
     * Returns true only when the item lists categories and they include the id of this page type.
     * Items with no categories never count as belonging to the page.
     */
    internal fun checkItemCategory(vodItemEntity: VodItemEntity): Boolean {
        return if (vodItemEntity.categories != null) {
            vodItemEntity.categories?.contains(PAGE_TYPE.id)!!
        } else false

    }

    /**
     * Updates only the first entry whose id matches, copying the two flags in place. The returned
     * found flag is not used by either caller.
     */
    private fun changeItemInList(list: ArrayList<out MediaEntity>, entity: MediaEntity): Boolean {
        for (itemEntity in list) {
            if (itemEntity.id == entity.id) {
                itemEntity.isFavorite = entity.isFavorite
                itemEntity.isUnderParentalProtect = entity.isUnderParentalProtect
                return true
            }
        }
        return false
    }

    /**
     * Removes the observer before the view goes away, so later updates do not call
     * handleItemUpdate or reloadData on a fragment without a view.
     */
    override fun onDestroyView() {
        updateObserver?.let { OllTvApplication.updateObservable.deleteObserver(it) }
        updateObserver = null
        super.onDestroyView()
    }

    /**
     * Dismisses any loading overlay this fragment started, unless the activity is already
     * finishing.
     */
    override fun onDestroy() {
        if (!activity.isFinishing) {
            if (activity is BaseActivity) {
                (activity as BaseActivity).dismissLoading()
            }
        }
        super.onDestroy()
    }

    /**
     * Starts the load chain: the menu request, then prepareRowsAndLoadData, then the per-row
     * requests and the best list request. The guard skips the chain when the fragment is detached
     * or the page is already built.
     */
    private fun loadData() {
        if (isAdded && !dataLoaded) {
            log("Start Loading VOD")
            val activity: Activity? = activity
            if (activity is BaseActivity) {
                activity.showLoading()
            }
            // The loading overlay shown above stays up until createRows runs or this menu request
            // fails.
            vodService.videoLibraryMenu.enqueue(object : Callback<List<VodMenuEntity>> {
                override fun onResponse(call: Call<List<VodMenuEntity>>?, response: Response<List<VodMenuEntity>>?) {
                    val menu = response?.body()
                    log("Loading VOD: got response")
                    // A missing or empty body goes down the same error path as a network failure,
                    // with a NullPointerException used only as the logged reason.
                    if (menu == null || menu.isEmpty()) {
                        onFailure(call, NullPointerException("Empty response"))
                        return
                    }
                    menuItems = menu
                    TransitionHelper.setCategoriesGenres(menu)
                    if (menu.isEmpty()) {
                        onFailure(call, NullPointerException("Empty response"))
                        return
                    }
                    log("Channels parsed")
                    prepareRowsAndLoadData()
                }

                // Errors are shown only while the fragment is added and its activity is not
                // finishing. Otherwise the failure is logged and dropped.
                override fun onFailure(call: Call<List<VodMenuEntity>>?, t: Throwable?) {
                    log("Loading VOD: didn't get response")
                    log(t.toString())
                    if (isAdded && !this@VodProgramsFragment.activity.isFinishing) {
                        if (activity is BaseActivity) {
                            (activity as BaseActivity).dismissLoading()
                        }
                        showError(getString(R.string.internet_connection_lost))
                    }
                }
            })
        } else {
            log("View not added!")
        }

    }

    /**
     * Must run after menuItems is set. It marks every id slot as pending before any request
     * starts, so an early reply cannot make allDataReady true too soon.
     */
    private fun prepareRowsAndLoadData() {

        // now preparing rows and loading best and collections if needed
        val menu = menuItems!!
        for (i in LongridConstants.getIdList(PAGE_TYPE).indices) {
            itemsReceived.put(i, false)
        }
        if (vodItems == null) {
            vodItems = ArrayList()
        }
        // loadRowItems goes first. Its slots for ids missing from the menu are marked done at
        // once, and the network replies come later.
        loadRowItems(menu)
        loadBestList()
    }

    /**
     * The chip row has no header. Its cards are the menu entities themselves, which onItemClicked
     * handles through the VodMenuEntity branch.
     */
    private fun createMenuListRow(list: List<VodMenuEntity>) {
        if (list.isNotEmpty()) {
            menuItemsAdapter = ArrayObjectAdapter(cardPresenterSelector)
            menuItemsAdapter.addAll(0, list)
            rowsAdapter.add(ListRow(menuItemsAdapter))
        }
    }

    /**
     * Fetches the best list, whose slot is the index of "list" in the page's id list. When the
     * page type has no list id, that slot is marked done at once and no request is made.
     */
    private fun loadBestList() {
        val idList = LongridConstants.getIdList(PAGE_TYPE)
        if (PAGE_TYPE.listId == null) {
            itemsReceived.put(idList.indexOf("list"), true)
            return
        }
        // On both success and failure the slot is marked done and readiness is checked. A failed
        // best list therefore only leaves that row out.
        vodService.getBestVodItems(PAGE_TYPE.listId!!).enqueue(object : Callback<List<ItemBlockEntity>> {
            override fun onResponse(call: Call<List<ItemBlockEntity>>, response: Response<List<ItemBlockEntity>>) {

                if (!isAdded) return
                itemsReceived.put(idList.indexOf("list"), true)
                val bestList = response.body()
                if (bestList != null && bestList.isNotEmpty()) {
                    // Only the first returned block is used. Its items are tagged as VOD cards so
                    // that clicks on them go through the details path.
                    for (item in bestList[0].items) {
                        item.cardType = CardType.VOD
                    }
                    // Built with "list" as its ids and type, which is what handleItemUpdate and
                    // the chip lookups match against. Its order comes from the position of "list"
                    // in the page's id list.
                    val vodMenuRows = VodMenuRowEntity(
                        "list",
                        "list",
                        "list",
                        bestList[0].hasMore(),
                        getString(R.string.str_vod_best),
                        bestList[0].items,
                        CardType.VOD,
                        null,
                        getOrder("list")
                    )

                    vodItems?.add(vodMenuRows)
                }
                if (allDataReady()) {
                    createRows()
                }
            }

            override fun onFailure(call: Call<List<ItemBlockEntity>>, t: Throwable) {
                if (!isAdded) return
                itemsReceived.put(idList.indexOf("list"), true)
                if (allDataReady()) {
                    createRows()
                }
            }
        })
    }

    /**
     * Starts one request per id in the page's id list. The index is the slot of that id's first
     * occurrence and is captured by each callback for marking completion.
     */
    private fun loadRowItems(menu: List<VodMenuEntity>) {
        val idList = LongridConstants.getIdList(PAGE_TYPE)
        for (listId in idList) {
            val itemPosition = getMenuItemPosition(listId)
            val index = idList.indexOf(listId)
            // Ids that have no matching menu entry have nothing to fetch and count as done right
            // away.
            if (itemPosition == -1) {
                itemsReceived.put(index, true)
                continue
            }
            val vodMenuEntity = menu[itemPosition]
            if (vodMenuEntity.id == "collections") {
                // The collections menu entry uses its own endpoint. The argument is 1 when the
                // feature manager reports program catalog cards and 0 otherwise. The items are
                // tagged COLLECTIONS, so a click opens the genre screen instead of details.
                vodService.getVideoCollections(if (AppFactory.getFeatureManager().hasProgramCatalogCard()) 1 else 0).enqueue(object : Callback<List<ItemBlockEntity>> {
                    override fun onResponse(call: Call<List<ItemBlockEntity>>, response: Response<List<ItemBlockEntity>>) {
                        if (!isAdded) return
                        itemsReceived.put(index, true)
                        val collectionsList = response.body()
                        if (collectionsList != null && collectionsList.isNotEmpty()) {
                            for (item in collectionsList[0].items) {
                                item.cardType = CardType.COLLECTIONS
                            }
                            val vodMenuRowItem = VodMenuRowEntity(vodMenuEntity.id, vodMenuEntity.type_2, vodMenuEntity.id,
                                    collectionsList[0].hasMore(), vodMenuEntity.title,
                                    collectionsList[0].items, CardType.COLLECTIONS, vodMenuEntity.genres, getOrder(vodMenuEntity.id))
                            vodItems?.add(vodMenuRowItem)
                        }
                        if (allDataReady()) {
                            createRows()
                        }
                    }

                    override fun onFailure(call: Call<List<ItemBlockEntity>>, t: Throwable) {
                        if (!isAdded) return
                        itemsReceived.put(index, true)
                        if (allDataReady()) {
                            createRows()
                        }
                    }
                })
            } else {
                // Entries flagged isIvi are requested with this page's id as the category value
                // instead of their own menu id. The same value is stored in the row entity.
                val categoryValue = if (vodMenuEntity.isIvi) PAGE_TYPE.id else vodMenuEntity.id
                vodService.getVideoLibraryItems(vodMenuEntity.type_2, categoryValue, 0).enqueue(object : Callback<ItemsWrapper> {
                    override fun onResponse(call: Call<ItemsWrapper>, response: Response<ItemsWrapper>) {
                        if (!isAdded) return
                        itemsReceived.put(index, true)
                        val itemsWrapper = response.body()
                        if (itemsWrapper != null) {
                            val itemsBlock = itemsWrapper.itemsBlock
                            if (itemsBlock != null) {
                                val items = itemsBlock.items
                                if (items != null) {
                                    val categoryList = ArrayList<VodItemEntity>()
                                    // The favorites list from the server covers every category, so
                                    // only items whose categories include this page's id are kept.
                                    if (vodMenuEntity.type_2 == "favorites") {
                                        // Favorites keep only items of this page's category
                                        for (item in items) {
                                            if (checkItemCategory(item)) {
                                                categoryList.add(item)
                                            }
                                        }
                                    } else {
                                        categoryList.addAll(items)
                                    }
                                    for (item in categoryList) {
                                        item.cardType = CardType.VOD
                                    }
                                    // Rows of type "category" are titled with the full content
                                    // string instead of the menu title.
                                    val title = if (menu[itemPosition].type_2 == "category") {
                                        getString(R.string.str_vod_content_oll_tv_full)
                                    } else {
                                        vodMenuEntity.title
                                    }
                                    val vodMenuRowItem = VodMenuRowEntity(vodMenuEntity.id,
                                            vodMenuEntity.type_2, categoryValue, itemsWrapper.itemsBlock.hasMore(), title,
                                            categoryList, CardType.VOD, vodMenuEntity.genres, getOrder(vodMenuEntity.id))
                                    vodItems?.add(vodMenuRowItem)
                                }
                            }
                        }
                        if (allDataReady()) {
                            createRows()
                        }
                    }

                    override fun onFailure(call: Call<ItemsWrapper>, t: Throwable) {
                        if (!isAdded) return
                        itemsReceived.put(index, true)
                        if (allDataReady()) {
                            createRows()
                        }
                    }
                })
            }
        }
    }

    /**
     * Linear search of the menu by id. It returns -1 when the menu is null or no entry has that
     * id.
     */
    private fun getMenuItemPosition(listId: String): Int {
        if (menuItems != null) {
            for (i in menuItems!!.indices) {
                if (menuItems!![i].id == listId) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Gives the 1-based position of the id in the page's id list. Ids not in the list get size +
     * 1. With a three-id list, the second id gets 2 and an unknown id gets 4.
     */
    internal fun getOrder(id: String): Int {
        return if (LongridConstants.getIdList(PAGE_TYPE).contains(id)) {
            LongridConstants.getIdList(PAGE_TYPE).indexOf(id) + 1
        } else {
            LongridConstants.getIdList(PAGE_TYPE).size + 1
        }
    }

    /**
     * SparseBooleanArray.get looks up by key and returns false for absent keys. The check is
     * correct only while the keys are exactly 0 to size minus 1.
     */
    internal fun allDataReady(): Boolean {
        for (i in 0 until itemsReceived.size()) {
            if (!itemsReceived.get(i)) {
                return false
            }
        }
        return true
    }

    /**
     * Runs once all slots are done. It dismisses loading, splits vodItems into chips and card
     * rows, and adds them to rowsAdapter in display order.
     */
    internal fun createRows() {
        log("Creating rows")
        if (activity == null) return
        // Set before the rows are built, so any loadData call from now on is ignored until
        // reloadData clears the flag.
        dataLoaded = true
        if (isAdded && !activity.isFinishing) {
            if (activity is BaseActivity) {
                (activity as BaseActivity).dismissLoading()
            }
        }
        if (hasAnyData()) {
            chipsItems.clear()
            // Menu order decides chip order. An entry becomes a chip only if its id is a chips id
            // for this page and some loaded row with that restId has items.
            for (menuItem: VodMenuEntity in menuItems ?: emptyList<VodMenuEntity>()) {
                if (LongridConstants.getChipsIdList(PAGE_TYPE).contains(menuItem.id) && hasItemsInList(menuItem.id)) {
                    chipsItems.add(menuItem)
                }
                LongridConstants.getChipsIdList(PAGE_TYPE)
            }
            // Rows whose restId is a chips id are shown only through the chip row, never as their
            // own card row.
            for (vodMenuRowItem: VodMenuRowEntity in vodItems!!) {
                if (!LongridConstants.getChipsIdList(PAGE_TYPE).contains(vodMenuRowItem.restId)) {
                    rowItems.add(vodMenuRowItem)
                }
            }
            // Sorted with the row entity's own natural ordering. getOrder values were passed to
            // each entity when it was created.
            rowItems.sort()
            if (rowItems.size > 0) {
                var startPosition = 0
                // After sorting, a leading "premium" row is drawn above the chip row. Every other
                // row goes below the chips.
                if (rowItems[0].restId == "premium") {
                    addRow(rowItems[0])
                    startPosition++
                }
                createMenuListRow(chipsItems)
                for (i in startPosition until rowItems.size) {
                    addRow(rowItems[i])
                }
            }
        } else if (isAdded && !activity.isFinishing) {
            showError(getString(R.string.internet_connection_lost))
        }
    }

    /**
     * True whenever the menu has entries. The rowItems check only matters when the menu is null or
     * empty.
     */
    private fun hasAnyData(): Boolean {
        return if (menuItems != null && !menuItems!!.isEmpty()) {
            true
        } else {
            !rowItems.isEmpty()
        }
    }

    /**
     * True when some loaded row has this restId and at least one item, which decides whether a
     * chip is shown for it.
     */
    private fun hasItemsInList(id: String): Boolean {
        if (vodItems != null) {
            for(item: VodMenuRowEntity in vodItems!!) {
                if (item.restId == id && !item.items.isEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Rows with no items are skipped entirely, so a failed or empty block leaves no header on
     * screen.
     */
    private fun addRow(item: VodMenuRowEntity) {
        if (!item.items.isEmpty()) {
            // Only the header text is replaced for the two category types. The show-all card below
            // still carries the row's own title.
            val title: String = when (item.type) {
                "category" -> getString(R.string.str_vod_content_oll_tv)
                "category_ivi" -> getString(R.string.str_vod_content_ivi)
                else -> item.title
            }
            val headerItem = HeaderItem(title)
            val arrayObjectAdapter = ArrayObjectAdapter(cardPresenterSelector)
            // Same limit as reInitFavList: indices 0 through min(size - 1, 9), so at most ten
            // cards.
            for (i in 0..Math.min(item.items.size - 1, MAX_ITEMS_IN_ROW)) {
                arrayObjectAdapter.add(item.items[i])
            }
            // The show-all card carries the full item list and the hasMore flag, so the genre
            // screen can show every item and presumably load more.
            if (item.items.size - 1 > MAX_ITEMS_IN_ROW) {
                val showAll = ShowAllItem(item.showAllCardType,
                        getString(R.string.show_all),
                        item.title,
                        item.type,
                        item.restId,
                        item.id,
                        item.items)

                showAll.hasMore = item.hasMore
                arrayObjectAdapter.add(showAll)
            }
            rowsAdapter.add(ListRow(headerItem, arrayObjectAdapter))
        }
    }

    /**
     * Dispatches clicks by item class. VOD cards open details behind a parental check, other
     * VodItemEntity cards open the genre screen by id, show-all cards and chips open the genre
     * screen through TransitionHelper, and any other item is ignored.
     */
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: ListRow?) {
        if (!isAdded) return
        if (item is VodItemEntity) {
            if (item.cardType == CardType.VOD) {

                // Details open only when parental access is granted. On refusal nothing happens
                // here, and the message is not used.
                ParentalProtectManager.checkIfUnderParentalProtect(
                    item as MediaEntity,
                    activity,
                    object: ParentalProtectManager.ParentalAccessCallback {
                        override fun onParentalAccess(isGranted: Boolean, message: String?) {
                            if (isGranted) {
                                val intent = Intent(activity, VodDetailsActivity::class.java)
                                intent.putExtra("ITEM", item as Parcelable)

                                // The poster view inside the clicked card is the shared element.
                                // This assumes the card view is a VodAllCardView with that poster
                                // id.
                                val bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                                        (itemViewHolder?.view as VodAllCardView).findViewById<ImageView>(R.id.iv_vod_all_poster),
                                        "SHARED_ELEMENT_POSTER").toBundle()
                                // The details activity starts 200 ms later through a main-thread
                                // Handler instead of immediately.
                                Handler().postDelayed({
                                    activity.startActivity(intent, bundle)
                                }, 200L)
                            }
                        }
                    }
                )
            } else {
                // Non-VOD cards, such as collections, open the genre screen by id and title, with
                // the deep view flag set.
                val intent = Intent(activity, VodGenreActivity::class.java)
                intent.putExtra("extras.item_id", item.id)
                intent.putExtra("extras.deep_view", true)
                intent.putExtra("extras.item_title", item.title)

                this.startActivity(intent)
            }

        } else if (item is ShowAllItem) {
            // The show-all item is handed to the genre screen through TransitionHelper instead of
            // intent extras, so it must be stored before the activity starts.
            val intent = Intent(activity, VodGenreActivity::class.java)
            TransitionHelper.setShowAllItem(item)

            this.startActivity(intent)
        } else if (item is VodMenuEntity) {
            var items: List<VodItemEntity>? = null
            if (vodItems != null) {
                for (menuRow in this.vodItems!!) {
                    if (menuRow.restId == item.id) {
                        items = menuRow.items
                    }
                }
            }

            // No click action when no loaded row matches the chip.
            if (items == null) return

            val list = ShowAllItem(CardType.VOD,
                    getString(R.string.show_all),
                    item.title,
                    item.type_2,
                    item.id,
                    item.id,
                    items)

            val intent = Intent(activity, VodGenreActivity::class.java)

            TransitionHelper.setShowAllItem(list)

            this.startActivity(intent)
        }
    }

    private fun log(message: String) {
        Log.d(TAG, message)
    }

    companion object {

        /**
         * Log tag used by log(), taken from the class's simple name.
         */
        val TAG: String = VodProgramsFragment::class.java.simpleName
        /**
         * Highest item index placed in a row, so a row shows up to ten item cards before the
         * show-all card.
         */
        const val MAX_ITEMS_IN_ROW = 9

        /**
         * Selects which id list and chips id list from LongridConstants this fragment uses, and
         * supplies the category id used for filtering and for isIvi requests.
         */
        private val PAGE_TYPE = LongridConstants.PageType.PROGRAMS
    }
}
