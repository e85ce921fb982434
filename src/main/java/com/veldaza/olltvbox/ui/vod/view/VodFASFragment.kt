/*
 * Builds a Leanback rows screen of video library content from a menu request followed by one
 * request per list id configured for PAGE_TYPE. loadData fetches the menu. prepareRowsAndLoadData
 * then marks a false slot per expected list in itemsReceived. loadRowItems sends the per-list
 * requests, and each callback flips its slot to true and may append a row entity to vodItems.
 * Whichever callback flips the last slot calls createRows, which splits the results into a chips
 * row and ordinary rows and fills rowsAdapter. An observer on the application's update observable
 * patches favorite and parental flags in place, or reloads everything after a purchase.
 */
package com.veldaza.olltvbox.ui.vod.view

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.leanback.app.RowsFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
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
import com.veldaza.olltvbox.rest.entity.vod.VodGenreItemEntity
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.rest.entity.vod.VodMenuEntity
import com.veldaza.olltvbox.rest.entity.vod.VodMenuRowEntity
import com.veldaza.olltvbox.ui.CardPresenterSelector
import com.veldaza.olltvbox.ui.ContentArrayObjectAdapter
import com.veldaza.olltvbox.ui.ContentListRowPresenter
import com.veldaza.olltvbox.ui.showall.ShowAllItem
import com.veldaza.olltvbox.util.isNetworkConnected
import com.veldaza.olltvbox.util.TransitionHelper

import java.util.Observable
import java.util.Observer

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VodFASFragment : RowsFragment(), BaseOnItemViewClickedListener<ListRow> {

    /**
     * Menu returned by the first request; indexes from getMenuItemPosition point into this list,
     * and loadRowItems reads it alongside its own parameter, which is the same list.
     */
    internal var menuItems: List<VodMenuEntity>? = null

    /**
     * Row entities in the order their responses arrived, not list order; createRows sorts the
     * non-chips subset before display.
     */
    internal var vodItems: ArrayList<VodMenuRowEntity>? = null
    /**
     * Set by createRows; loadData does nothing while it is true, so any reload must reset it
     * first.
     */
    private var dataLoaded = false
    private var updateObserver: Observer? = null
    /**
     * Both lists are rebuilt from scratch on every createRows call; rowItems holds the same entity
     * objects as vodItems, so handleItemUpdate reaches them twice.
     */
    private val chipsItems = ArrayList<VodMenuEntity>()
    private val rowItems = ArrayList<VodMenuRowEntity>()
    /**
     * Keys are the positions 0 until n in the page's id list; false means that list's request is
     * still outstanding.
     */
    internal var itemsReceived = SparseBooleanArray()
    private lateinit var menuItemsAdapter: ArrayObjectAdapter

    /**
     * Top-level adapter holding every ListRow; it is assigned in init so the fragment has its
     * adapter before any view exists.
     */
    private val rowsAdapter = ArrayObjectAdapter(ContentListRowPresenter(2, false))

    private val vodService = ServiceGenerator.createService(VodService::class.java)

    init {
        adapter = rowsAdapter
    }

    /**
     * Both attach overloads register the same listener, so whichever one the platform calls,
     * clicks reach onItemClicked; setting it twice is harmless.
     */
    @TargetApi(Build.VERSION_CODES.M)
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        onItemViewClickedListener = this
    }

    @SuppressWarnings("deprecation")
    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        onItemViewClickedListener = this
    }

    /**
     * The observer is registered even without a network connection, so a later purchase event can
     * still trigger a load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (activity.isNetworkConnected()) {
            loadData()
        } else {
            showError(getString(R.string.no_internet_connection))
        }

        // Content-type change events are patched into the loaded rows; purchase events discard
        // everything and reload; any other payload is ignored.
        val observer = object : Observer {
            override fun update(observable: Observable?, o: Any?) {
                if (observable is UpdateObservable) {
                    if (o is UpdateObservable.ItemChangeEntity) {
                        if (UpdateObservable.isContentUpdateType(o.type)) {
                            handleItemUpdate(o)
                        }
                    } else if (o is UpdateObservable.ItemPurchaseEntity) {
                        reloadData()
                    }
                }
            }
        }
        updateObserver = observer
        OllTvApplication.updateObservable.addObserver(observer)
    }

    /**
     * The retry button goes through reloadData rather than loadData so that the dataLoaded guard
     * is cleared.
     */
    private fun showError(errorMessage: String) {
        ErrorFragment.displayError(activity, errorMessage, getString(R.string.str_retry), object : ErrorFragment.OnErrorButtonClickListener {
            override fun onErrorButtonClick() {
                reloadData()
            }
        })
    }

    /**
     * Order matters: dataLoaded must be false before loadData or its guard returns at once, and
     * rows and vodItems are cleared so that new responses do not duplicate old rows.
     */
    private fun reloadData() {
        dataLoaded = false
        rowsAdapter.clear()
        vodItems?.clear()
        loadData()
    }

    /**
     * Only VodItemEntity changes are handled. A favorite change that passes checkItemCategory is
     * added to or removed from the row whose restId is "favorites"; every other row just copies
     * the flags onto a matching item. The whole range is then notified so visible rows rebind.
     */
    private fun handleItemUpdate(entity: UpdateObservable.ItemChangeEntity) {

        if (entity.entity is VodItemEntity) {
            for (row in rowItems) {
                changeItemInList(row.items as ArrayList<VodItemEntity>, entity.entity)
            }

            vodItems?.forEach { rowEntity ->
                if (entity.type == UpdateObservable.UpdateType.FAVORITE && rowEntity.restId == "favorites" && checkItemCategory(entity.entity as VodItemEntity)) {
                    Log.e(TAG, "try to remove " + entity.type)
                    addOrRemoveFav(entity.state, rowEntity.items as ArrayList<VodItemEntity>, entity.entity as VodItemEntity)
                } else {
                    changeItemInList(rowEntity.items as ArrayList<VodItemEntity>, entity.entity)
                }
            }
            rowsAdapter.notifyItemRangeChanged(0, rowsAdapter.size())
        }
    }

    /**
     * A null state changes nothing; true appends at the end; false removes the last entry with the
     * same id, because later matches overwrite removeIndex. Example: ids [5, 7, 5], removing 5
     * deletes index 2.
     */
    private fun addOrRemoveFav(state: Boolean?, list: ArrayList<VodItemEntity>, vodItemEntity: VodItemEntity) {
        if (state != null) {
            if (state) {
                list.add(vodItemEntity)
            } else {
                var removeIndex = -1
                list.forEachIndexed { index, vodItem ->

                    if (vodItem.id == vodItemEntity.id)
                        removeIndex = index
                }
                if (removeIndex != -1)
                    list.removeAt(removeIndex)
            }
        }
    }

    /**
     * Copies the favorite and parental flags onto the first item with the same id and reports
     * whether a match was found; later duplicates are untouched.
     */
    private fun changeItemInList(list: ArrayList<out MediaEntity>, entity: MediaEntity): Boolean {
        list.forEach {
            if (it.id == entity.id) {
                it.isFavorite = entity.isFavorite
                it.isUnderParentalProtect = entity.isUnderParentalProtect
                return true
            }
        }
        return false
    }

    /**
     * Unregisters from the application-wide observable so it stops calling into this fragment once
     * its view is gone; the next onViewCreated registers a fresh observer.
     */
    override fun onDestroyView() {
        updateObserver?.let { OllTvApplication.updateObservable.deleteObserver(it) }
        updateObserver = null
        super.onDestroyView()
    }

    /**
     * Clears the loading indicator in case row requests are still pending when the fragment goes
     * away.
     */
    override fun onDestroy() {
        val activity = activity
        if (activity is BaseActivity) {
            activity.dismissLoading()
        }
        super.onDestroy()
    }

    /**
     * The guard also stops a second load after rows were built. A null or empty menu body is
     * routed into onFailure, so it ends in the same retry error as a network failure.
     */
    private fun loadData() {
        if (!isAdded || dataLoaded) {
            log("View not added!")
            return
        }
        log("Start Loading VOD")

        val thisActivity = activity
        if (thisActivity is BaseActivity) {
            thisActivity.showLoading()
        }
        vodService.videoLibraryMenu.enqueue(object : Callback<List<VodMenuEntity>> {
            override fun onResponse(call: Call<List<VodMenuEntity>>?, response: Response<List<VodMenuEntity>>?) {
                val posts = response?.body()
                log("Loading VOD: got response")
                if (posts == null || posts.isEmpty()) {
                    onFailure(call, NullPointerException("Empty response"))
                } else {
                    menuItems = posts
                    TransitionHelper.setCategoriesGenres(posts)
                    if (posts.isEmpty()) {
                        onFailure(call, NullPointerException("Empty response"))
                    } else {
                        log("Channels parsed")
                        prepareRowsAndLoadData()
                    }
                }
            }

            // UI work is skipped once the fragment is detached or the activity is finishing, since
            // getString and the error screen need a live host.
            override fun onFailure(call: Call<List<VodMenuEntity>>?, t: Throwable?) {
                log("Loading VOD: didn't get response")

                log(t.toString())
                if (isAdded && !activity.isFinishing) {
                    if (thisActivity is BaseActivity) {
                        thisActivity.dismissLoading()
                    }
                    showError(getString(R.string.internet_connection_lost))
                }
            }
        })
    }

    /**
     * Every slot is marked false before any request is sent, so a fast first response cannot make
     * allDataReady true while other lists are still pending.
     */
    private fun prepareRowsAndLoadData() {

        if (menuItems == null) {
            return
        }
        val listSize = LongridConstants.getIdList(PAGE_TYPE).size
        for (i in 0 until listSize) {
            itemsReceived.put(i, false)
        }
        if (vodItems == null) {
            vodItems = ArrayList<VodMenuRowEntity>()
        }
        loadRowItems(menuItems!!)
    }

    /**
     * An empty list adds no row; otherwise the chips go into a header-less row and
     * menuItemsAdapter is replaced on each call.
     */
    private fun createMenuListRow(menuItems: List<VodMenuEntity>) {
        if (menuItems.isEmpty()) {
            return
        }

        val presenterSelector: PresenterSelector = CardPresenterSelector(getActivity())

        menuItemsAdapter = ArrayObjectAdapter(presenterSelector)
        menuItemsAdapter.addAll(0, menuItems)
        rowsAdapter.add(ListRow(menuItemsAdapter))
    }

    /**
     * Ids missing from the menu are marked received at once. Example: list [a, b, c] with only a
     * and c in the menu sets slot 1 true immediately, and createRows runs in whichever of a's or
     * c's callbacks finishes last.
     */
    private fun loadRowItems(menu: List<VodMenuEntity>) {

        val list: List<String> = LongridConstants.getIdList(PAGE_TYPE)
        for (listId in list) {
            var menuItemIndex = getMenuItemPosition(listId)
            val itemIndex = list.indexOf(listId)
            if (menuItemIndex == -1) {
                itemsReceived.put(itemIndex, true)
                continue
            }
            // The collections list uses its own endpoint, with a flag of 1 or 0 taken from the
            // feature manager; only the first returned block becomes the row.
            if (menu[menuItemIndex].id == "collections") {
                //collections request
                vodService.getVideoCollections(if (AppFactory.getFeatureManager().hasProgramCatalogCard()) 1 else 0).enqueue(object : Callback<List<ItemBlockEntity>> {
                    override fun onResponse(call: Call<List<ItemBlockEntity>>, response: Response<List<ItemBlockEntity>>) {
                        // A detached fragment returns without marking its slot, so createRows is
                        // not reached for that load.
                        if (!isAdded) {
                            return
                        }
                        itemsReceived.put(itemIndex, true)
                        val items = response.body()
                        if (items != null && !items.isEmpty()) {
                            val collectionItems = items[0].items
                            collectionItems.forEach {
                                it.cardType = CardType.COLLECTIONS
                            }
                            val rowEntity = VodMenuRowEntity(menu[menuItemIndex].id, menu[menuItemIndex].type_2, menu[menuItemIndex].id, items[0].hasMore(), menu[menuItemIndex].title, collectionItems, CardType.COLLECTIONS, menuItems?.get(
                                    menuItemIndex)?.genres, getOrder(menu[menuItemIndex].id))
                            vodItems?.add(rowEntity)
                        }
                        if (allDataReady()) {
                            createRows()
                        }
                    }

                    // A failed request still marks its slot, so one failing list does not block
                    // the other rows; it simply contributes no row.
                    override fun onFailure(call: Call<List<ItemBlockEntity>>, t: Throwable) {
                        if (!isAdded) {
                            return
                        }

                        itemsReceived.put(itemIndex, true)
                        if (allDataReady()) {
                            createRows()
                        }
                    }
                })
            } else {
                // Some menu entries are requested under fixed ids instead of their own id; this
                // requestId is also stored in the row entity.
                val requestId = when {
                    menu[menuItemIndex].isIvi -> {
                        "18"
                    }
                    menu[menuItemIndex].isAmedia -> {
                        "20"
                    }
                    else -> {
                        menu[menuItemIndex].id
                    }
                }
                vodService.getVideoLibraryItems(menu[menuItemIndex].type_2, requestId, 0).enqueue(object : Callback<ItemsWrapper> {
                    override fun onResponse(call: Call<ItemsWrapper>, response: Response<ItemsWrapper>) {
                        if (!isAdded) {
                            return
                        }
                        itemsReceived.put(itemIndex, true)
                        // A missing body or items block adds no row, but the slot is already
                        // marked, so readiness is still checked.
                        response.body()?.let {
                            val data = it.itemsBlock
                            var items = data?.items
                            if (items != null) {
                                val cardType = if (menu[menuItemIndex].type_2 == "premium")
                                    CardType.VOD_PREMIUM
                                else CardType.VOD

                                // Favorites are filtered through checkItemCategory before display,
                                // the same test handleItemUpdate and chip clicks apply.
                                if (menu[menuItemIndex].type_2 == "favorites") {
                                    val filteredList: ArrayList<VodItemEntity> = ArrayList()
                                    items.forEach { vodItem ->
                                        if (checkItemCategory(vodItem)) {
                                            filteredList.add(vodItem)
                                        }
                                    }
                                    items = filteredList
                                }

                                items.forEach {
                                    it.cardType = cardType
                                }

                                val genres: List<VodGenreItemEntity>? = menuItems?.get(menuItemIndex)?.genres
                                // Entries of type "category" get a fixed string title instead of
                                // the menu title.
                                val title = if (menu[menuItemIndex].type_2 == "category") getString(R.string.str_vod_content_oll_tv_full) else menu[menuItemIndex].title
                                val rowEntity = VodMenuRowEntity(menu[menuItemIndex].id, menu[menuItemIndex].type_2, requestId,
                                        data?.hasMore() ?: false, title, items, cardType, genres, getOrder(menu[menuItemIndex].id))
                                vodItems?.add(rowEntity)
                            }
                        }
                        if (allDataReady()) {
                            createRows()
                        }
                    }

                    override fun onFailure(call: Call<ItemsWrapper>, t: Throwable) {
                        if (!isAdded) {
                            return
                        }
                        itemsReceived.put(itemIndex, true)
                        if (allDataReady()) {
                            createRows()
                        }
                    }
                })
            }
        }
    }

    /**
     * Linear search over the menu; returns -1 when menuItems is null or no entry has that id. The
     * return inside the inline lambda exits the whole function.
     */
    private fun getMenuItemPosition(listId: String): Int {
        menuItems?.let {
            it.forEachIndexed { index, vodMenuEntity ->
                if (vodMenuEntity.id == listId) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * Gives a 1-based position in the page's id list, and any unlisted id gets size + 1. Example:
     * list [x, y, z] gives "y" 2 and "q" 4.
     */
    internal fun getOrder(id: String): Int {
        return if (LongridConstants.getIdList(PAGE_TYPE).contains(id)) {
            LongridConstants.getIdList(PAGE_TYPE).indexOf(id) + 1
        } else {
            LongridConstants.getIdList(PAGE_TYPE).size + 1
        }
    }

    /**
     * True only when every slot is true; an empty array also yields true.
     */
    internal fun allDataReady(): Boolean {
        for (index in 0 until itemsReceived.size()) {
            if (!itemsReceived.get(index)) {
                return false
            }
        }
        return true
    }

    /**
     * Reached from whichever row callback finishes last. It marks the load done, hides the loading
     * indicator, then rebuilds the chips and rows, or shows the connection error when there is
     * nothing to display.
     */
    internal fun createRows() {
        log("Creating rows")
        if (activity == null) {
            return
        }

        dataLoaded = true
        val activity = activity
        if (isAdded && !activity.isFinishing) {
            if (activity is BaseActivity) {
                activity.dismissLoading()
            }
        }
        if (hasAnyData()) {
            chipsItems.clear()
            rowItems.clear()
            menuItems?.forEach {
                // A chip appears only if its id is in the page's chips list and its row came back
                // with at least one item; chips keep menu order.
                if (LongridConstants.getChipsIdList(PAGE_TYPE).contains(it.id) && hasItemsInList(it.id)) {
                    chipsItems.add(it)
                }
                LongridConstants.getChipsIdList(PAGE_TYPE)
            }
            // Rows are the collected entities whose restId is not a chips id; their display order
            // comes from sort, so the order in which responses arrived does not matter.
            vodItems!!.forEach {
                if (!LongridConstants.getChipsIdList(PAGE_TYPE).contains(it.restId)) {
                    rowItems.add(it)
                }
            }
            rowItems.sort()

            if (rowItems.size > 0) {

                // A leading premium row is placed above the chips row
                var startIndex = 0
                if (rowItems[0].restId == "premium") {
                    addRow(rowItems[0])
                    startIndex++
                }

                // The chips row sits after the optional premium row and before all remaining rows.
                createMenuListRow(chipsItems)

                for (index in startIndex until rowItems.size) {
                    addRow(rowItems[index])
                }
            }
        } else {
            val activity = activity
            if (isAdded && !activity.isFinishing) {
                showError(getString(R.string.internet_connection_lost))
            }
        }
    }

    /**
     * Evaluated before rowItems is rebuilt, so in practice a non-empty menu decides it.
     */
    private fun hasAnyData(): Boolean {
        return (menuItems?.isEmpty() == false) || !rowItems.isEmpty()
    }

    /**
     * Scans the collected rows by restId; a row present but empty counts as no items.
     */
    private fun hasItemsInList(id: String): Boolean {
        vodItems?.forEach {
            if (it.restId == id && !it.items.isEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * Empty rows are skipped. Type "category_ivi" and type "category" get fixed string headers,
     * and all other types use the row title.
     */
    private fun addRow(item: VodMenuRowEntity) {
        if (item.items.isEmpty()) {
            return
        }

        val headerName = when (item.type) {
            "category_ivi" -> {
                getString(R.string.str_vod_content_ivi)
            }
            "category" -> {
                getString(R.string.str_vod_content_oll_tv)
            }
            else -> {
                item.title
            }
        }
        val header = HeaderItem(headerName)
        val presenterSelector: PresenterSelector = CardPresenterSelector(getActivity())

        val listRowAdapter = ContentArrayObjectAdapter(item.type, presenterSelector)


        // MAX_ITEMS_IN_ROW is the last index shown, so up to ten cards are added. Example: 10
        // items fill indexes 0..9 with no extra card, while 11 items show the first ten plus a
        // show-all card carrying the full list and the hasMore flag.
        for (index in 0..Math.min(item.items.size - 1, MAX_ITEMS_IN_ROW)) {
            listRowAdapter.add(item.items[index])
        }
        if (item.items.size - 1 > MAX_ITEMS_IN_ROW) {
            val showAllItem = ShowAllItem(item.showAllCardType, getString(R.string.show_all), item.title, item.type, item.restId, item.id, item.items )
            showAllItem.hasMore = item.hasMore
            listRowAdapter.add(showAllItem)
        }

        rowsAdapter.add(ListRow(header, listRowAdapter))
    }

    /**
     * VOD and premium cards pass a parental check before opening details. Other VodItemEntity
     * cards open the genre screen with id, title and deep-view extras. Show-all cards are handed
     * over through TransitionHelper, and chips build a filtered show-all from their row.
     */
    @SuppressWarnings("unchecked")
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?,
                               item: Any?,
                               rowViewHolder: RowPresenter.ViewHolder?,
                               row: ListRow?) {
        if (!isAdded) {
            return
        }

        if (item is VodItemEntity) {
            if (item.cardType == CardType.VOD || item.cardType == CardType.VOD_PREMIUM) {
                val activity = activity
                ParentalProtectManager.checkIfUnderParentalProtect(item, activity, object : ParentalProtectManager.ParentalAccessCallback {
                    override fun onParentalAccess(isAccessGranted: Boolean, code: String?) {
                        if (isAccessGranted) {
                            val activity = this@VodFASFragment.activity
                            VodDetailsActivity.startActivityWithTransition(activity, item, itemViewHolder)
                        }
                    }
                })
            } else {
                val intent = Intent(activity, VodGenreActivity::class.java)
                intent.putExtra("extras.item_id", item.id)
                intent.putExtra("extras.deep_view", true)
                intent.putExtra("extras.item_title", item.title)
                startActivity(intent)
            }
        } else if (item is ShowAllItem) {
            val intent = Intent(activity, VodGenreActivity::class.java)
            TransitionHelper.setShowAllItem(item)
            startActivity(intent)
        } else if (item is VodMenuEntity) {
            var filteredList: ArrayList<VodItemEntity>? = null

            // If several rows share the chip's id, the last one wins; if none does, the click is
            // ignored.
            vodItems?.forEach {
                if (it.restId == item.id) {
                    filteredList = ArrayList()
                    it.items.forEach { vodItem ->
                        if (checkItemCategory(vodItem)) {
                            filteredList!!.add(vodItem)
                        }
                    }
                }
            }
            if (filteredList == null) {
                return
            }

            val showAllItem = ShowAllItem(CardType.VOD, getString(R.string.show_all), item.title, item.type_2, item.type_2, item.id, filteredList!!)
            val intent = Intent(activity, VodGenreActivity::class.java)
            TransitionHelper.setShowAllItem(showAllItem)
            startActivity(intent)

        }
    }

    /**
     * True only when categories is non-null and contains neither id; a null list makes both
     * comparisons false, so such items are excluded.
     */
    internal fun checkItemCategory(vodItemEntity: VodItemEntity): Boolean {
        return (vodItemEntity.categories?.contains("22") == false) && (vodItemEntity.categories?.contains("21") == false)
    }

    private fun log(message: String) {
        Log.d(TAG, message)
    }

    companion object {

        val TAG = VodFASFragment::class.java.simpleName
        /**
         * Used as the last index shown in a row, not a count: rows display up to ten cards.
         */
        const val MAX_ITEMS_IN_ROW = 9
        /**
         * Selects which id and chips lists LongridConstants returns for this screen.
         */
        private val PAGE_TYPE = LongridConstants.PageType.FAS
    }
}
