/*
 * Shows video-on-demand items in a leanback vertical grid, either for a "show all" list passed
 * through TransitionHelper or, in deep view, for one collection named by intent extras. onCreate
 * picks the column count, installs the adapter and listeners, then calls loadData. The first
 * non-deep load shows the items already held in showAllItem; later pages come from VodService
 * through loadItems, and every response goes through handleItems, which appends cards and moves
 * startOffset forward. Selecting a card near the end requests the next page, and lockLoading keeps
 * those requests from overlapping. Film, serial and genre filters in the custom title view reset
 * the paging state and reload, and an app-wide observer keeps shown items and subscriptions
 * current until onDestroy removes it.
 */
package com.veldaza.olltvbox.ui.vod.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.leanback.app.BackgroundManager
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.app.VerticalGridFragment
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridPresenter
import androidx.core.content.ContextCompat
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.veldaza.olltvbox.BaseActivity
import com.veldaza.olltvbox.CustomTitleView
import com.veldaza.olltvbox.FilterSelectMenuSelectionListener
import com.veldaza.olltvbox.GenresFilterFragment
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.ParentalProtectManager
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.UpdateObservable
import com.veldaza.olltvbox.crossapp.AppFactory
import com.veldaza.olltvbox.error.ErrorFragment
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.VodService
import com.veldaza.olltvbox.rest.entity.common.CardAction
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.common.ItemBlockEntity
import com.veldaza.olltvbox.rest.entity.common.ItemsWrapper
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import com.veldaza.olltvbox.rest.entity.vod.VodGenreItemEntity
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.rest.entity.vod.VodMenuEntity
import com.veldaza.olltvbox.ui.CardPresenterSelector
import com.veldaza.olltvbox.ui.pagination.Option
import com.veldaza.olltvbox.ui.pagination.PostAdapter
import com.veldaza.olltvbox.ui.showall.ShowAllItem
import com.veldaza.olltvbox.ui.vod.view.cards.VodAllCardView
import com.veldaza.olltvbox.util.TransitionHelper

import java.util.ArrayList
import java.util.Observable
import java.util.Observer

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Also handles its own card clicks, so collections open a nested deep-view screen and playable
 * items open details after a parental check.
 */
class VodGenreFragment : VerticalGridFragment(), OnItemViewClickedListener {

    /**
     * Single REST client used by both the collection and library requests.
     */
    private var vodService: VodService = ServiceGenerator.createService(VodService::class.java)
    /**
     * Offset sent with the next page request; 0 means either the first page or no more pages, and
     * the paging listener treats 0 as "stop".
     */
    private var startOffset: Int = 0
    /**
     * True until the first batch of items has been shown; while set, loadData uses the full-screen
     * loading dialog.
     */
    private var initial: Boolean = true
    /**
     * Set while a library or collections request is in flight and cleared in handleItems or
     * handleLoadingError, so scrolling does not queue duplicate page requests.
     */
    private var lockLoading: Boolean = false
    /**
     * Read from the "extras.deep_view" intent extra; when true the screen lists one collection's
     * content instead of a showAllItem.
     */
    private var deepView: Boolean = false
    private var showAllItem: ShowAllItem? = null
    private var adapter: PostAdapter? = null
    private var vodItems: ArrayList<VodItemEntity> = ArrayList()
    private var genres: List<VodGenreItemEntity>? = null
    private var categoriesGenres: List<VodMenuEntity>? = null
    /**
     * Second-level id passed to getGenres and the library request; "18" selects the FILMS button
     * and "20" the SERIALS button.
     */
    private var contentId: String? = null
    /**
     * Current genre filter; null requests all genres.
     */
    private var genreId: String? = null
    /**
     * Makes the next loadData show the full-screen loading dialog once, after a films or serials
     * switch.
     */
    private var showGlobalLoading: Boolean = false
    internal var customTitleView: CustomTitleView? = null
    /**
     * Kept so onDestroy can remove the same observer instance from the application-wide
     * observable.
     */
    private var updateObserver: Observer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        log("onCreate")
        super.onCreate(savedInstanceState)
        // Deep view keeps this six-column default; only the showAllItem branch may lower it.
        var rowsNumber = ALL_CONTENT_COLUMNS
        deepView = activity.intent.getBooleanExtra("extras.deep_view", false)
        if (!deepView) {
            // Without a showAllItem there is nothing to list, so a one-column grid is installed
            // and an error screen is shown whose button finishes the activity; the early return
            // skips loading and observer registration.
            if (TransitionHelper.showAllItem == null) {
                adapter = createAdapter()
                setAdapter(adapter)
                val gridPresenter = VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
                gridPresenter.numberOfColumns = 1
                setGridPresenter(gridPresenter)

                ErrorFragment.displayError(activity, getString(R.string.err_server_error), null,
                        object : ErrorFragment.OnErrorButtonClickListener {
                            override fun onErrorButtonClick() {
                                activity?.finish()
                            }
                        })
                return
            } else {
                showAllItem = TransitionHelper.showAllItem
                categoriesGenres = TransitionHelper.categoriesGenres
                // Falls back to "18" when the item has no REST content id, and "amedia" content
                // always uses "20".
                contentId = if (showAllItem?.restContentId != null) showAllItem?.restContentId else "18"
                if (showAllItem?.contentType == "amedia") {
                    contentId = "20"
                }
                genres = getGenres()
                // VOD and premium VOD cards get six columns; any other card type, such as
                // collections, gets four.
                if (showAllItem?.showAllCardType == CardType.VOD || showAllItem?.showAllCardType == CardType.VOD_PREMIUM) {
                    rowsNumber = ALL_CONTENT_COLUMNS
                } else {
                    rowsNumber = COLLECTIONS_CONTENT_COLUMNS
                }
            }
        } else {
            val title = activity.intent.getStringExtra("extras.item_title")
            setTitle(title)
        }

        adapter = createAdapter()
        setAdapter(adapter)
        val gridPresenter = VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
        gridPresenter.numberOfColumns = rowsNumber
        setGridPresenter(gridPresenter)

        // Listeners and adapter must be in place before loadData, because the first batch is added
        // to the adapter synchronously in the non-deep path.
        setPagingListener()

        setOnItemViewClickedListener(this)

        loadData()
        prepareBackgroundManager()
        registerUpdatesObserver()
    }

    private fun setPagingListener() {
        setOnItemViewSelectedListener(OnItemViewSelectedListener { itemViewHolder, item, rowViewHolder, row ->
            val list = adapter?.allItems as ArrayList<VodItemEntity>
            val i = adapter?.indexOf(item)
            // Paging starts 12 items before the end: with 40 items loaded, selecting index 28 or
            // later requests the next page, provided startOffset is positive and no request is
            // running.
            val threshold = list.size - 12

            if (i != null && i >= threshold && startOffset > 0 && !lockLoading) {
                loadData()
            }
        })
    }

    private fun registerUpdatesObserver() {
        val observer = object : Observer {
            override fun update(observable: Observable?, data: Any?) {
                if (observable is UpdateObservable) {
                    // Content-type item changes replace the matching card; purchases update
                    // subscription state on the cards with that subscription id.
                    when (data) {
                        is UpdateObservable.ItemChangeEntity -> if (UpdateObservable.isContentUpdateType(data.type))
                            handleItemUpdate(data)
                        is UpdateObservable.ItemPurchaseEntity -> adapter?.updateSubsForItems(data.subsId)
                    }
                }
            }
        }
        updateObserver = observer
        OllTvApplication.updateObservable.addObserver(observer)
    }

    /**
     * Walks the category tree along ids: at each level it finds the category whose id equals
     * ids[currentInd], descends into its subcategories when a further non-null id exists and
     * subcategories are present, and otherwise returns that category's genres. For ids [A, B], it
     * finds A, then searches A's subcategories for B; if A has no subcategories, A's genres are
     * returned. A level with no match returns null.
     */
    private fun getGenres(categories: List<VodMenuEntity?>?, ids: Array<String?>, currentInd: Int = 0): List<VodGenreItemEntity>? {
        if (categories == null || ids.isEmpty()) {
            return null
        }
        for (item in categories) {
            if (item?.id == ids[currentInd]) {
                if (ids.size > currentInd + 1 && ids[currentInd + 1] != null) {
                    if (item?.categories != null && !item?.categories.isNullOrEmpty()) {
                        return getGenres(item?.categories, ids, currentInd + 1)
                    }
                }
                return item?.genres
            }
        }
        return null
    }

    private fun createAdapter(): PostAdapter {
        // The third argument is a loading card built as a VOD card in LOADING state, used by the
        // adapter as its paging indicator.
        return PostAdapter(activity as Context, CardPresenterSelector(activity as Context), VodAllCardView(activity as Context).apply {
            updateUi(VodItemEntity().apply {
                cardType = CardType.VOD
                cardAction = CardAction.Type.LOADING
            })
        }, ClassPresenterSelector())
    }

    private fun handleItemUpdate(itemChangeEntity: UpdateObservable.ItemChangeEntity) {
        val item = itemChangeEntity.entity
        if (item is VodItemEntity) {
            adapter?.updateItem(item)
        }
    }

    /**
     * Attaches the background manager to the activity window and paints it with the solid main
     * black color.
     */
    private fun prepareBackgroundManager() {
        val backgroundManager = BackgroundManager.getInstance(activity)
        if (backgroundManager != null) {
            backgroundManager.attach(activity.window)
        }

        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        if (backgroundManager != null) {
            backgroundManager.color = ContextCompat.getColor(activity as Context, R.color.main_black)
        }
    }

    /**
     * The inflated title view replaces the default leanback title and routes its filter buttons to
     * this fragment.
     */
    override fun onInflateTitleView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): View? {
        customTitleView = inflater.inflate(R.layout.custom_title, parent, false) as CustomTitleView
        customTitleView?.setOnFilterClickListener(object : CustomTitleView.OnFilterClickListener {
            override fun onFilterClick(type: CustomTitleView.FilterType?) {
                if (type == null) {
                    log("FilterType is null")
                } else {
                    // Films and serials move the button highlight and reload; genres opens a
                    // picker; focus is cleared after any filter click.
                    when (type) {
                        CustomTitleView.FilterType.FILMS -> {
                            customTitleView?.resetSelection()
                            customTitleView?.setButtonSelected(type)
                            switchToFilms()
                        }
                        CustomTitleView.FilterType.SERIALS -> {
                            customTitleView?.resetSelection()
                            customTitleView?.setButtonSelected(type)
                            switchToSerials()
                        }
                        CustomTitleView.FilterType.GENRES -> {
                            showGenresSelector()
                        }
                        CustomTitleView.FilterType.YEARS -> {
                            showYearSelector()
                        }
                    }
                }
                resetFocus()
            }
        })
        // contentId is already set by onCreate at this point, so the matching films or serials
        // button starts highlighted.
        setBtnSelectedForCurrentContent()
        return customTitleView as CustomTitleView
    }

    private fun setBtnSelectedForCurrentContent() {
        when(contentId) {
            "18" -> customTitleView?.setButtonSelected(CustomTitleView.FilterType.FILMS)
            "20" -> customTitleView?.setButtonSelected(CustomTitleView.FilterType.SERIALS)
        }
    }

    private fun showYearSelector() {

    }

    private fun resetFocus() {
        view?.clearFocus()
    }

    /**
     * Genres depend on contentId, so they are recomputed and the genre filter cleared before the
     * first page of films is loaded from offset 0.
     */
    private fun switchToFilms() {
        startOffset = 0
        contentId = "18"
        updateGenres()
        showGlobalLoading = true
        adapter?.clear()
        loadData()
    }

    /**
     * Same sequence as switchToFilms, for the serials content id "20".
     */
    private fun switchToSerials() {
        startOffset = 0
        contentId = "20"
        updateGenres()
        showGlobalLoading = true
        adapter?.clear()
        loadData()
    }

    private fun updateGenres() {
        genres = getGenres()
        resetSelectedGenre()
    }

    private fun resetSelectedGenre() {
        customTitleView?.setCurrentGenre(getString(R.string.str_vod_genres), -1)
        genreId = null
    }

    /**
     * Looks up genres using the list's own content id as the first level and the current films or
     * serials id as the second.
     */
    private fun getGenres(): List<VodGenreItemEntity>? {
        return getGenres(categoriesGenres, arrayOf(showAllItem?.contentId, contentId))
    }

    private fun showGenresSelector() {
        val genres = this.genres
        if (genres != null) {
            val arrayList = ArrayList<String>()
            genres.forEach { arrayList.add(it.title) }
            // The picker opens on the title view's current genre position, defaulting to 0.
            val selector = GenresFilterFragment.newInstance(arrayList, customTitleView?.currentGenrePosition ?: 0,
                    object : FilterSelectMenuSelectionListener {
                        override fun onItemSelected(position: Int) {
                            // Position 0 shows the generic genres label instead of a genre title.
                            val currentGenre = if (position > 0) genres[position].title else getString(R.string.str_vod_genres)
                            customTitleView?.setCurrentGenre(currentGenre, position)
                            reloadWithFilters(genres[position])
                        }
                    })
            GuidedStepFragment.add(fragmentManager, selector, R.id.fragment_vod_genre)
        }
    }

    /**
     * Clears the grid and reloads from offset 0; a genre with an empty id removes the filter.
     */
    internal fun reloadWithFilters(genre: VodGenreItemEntity) {
        adapter?.clear()
        genreId = if (genre.id != "") genre.id else null
        startOffset = 0
        loadItems(genreId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val amediaCopyrights = getView()!!.findViewById<TextView?>(R.id.verticalGridAmediaHboCopyrights)
        amediaCopyrights?.visibility = if (showAllItem?.contentId == "amedia") View.VISIBLE else View.GONE

        // films and serials filters only for the films, serials and amedia lists
        if (showAllItem?.restContentId == "18"
                || showAllItem?.restContentId == "20"
                || showAllItem?.restContentId == "amedia") {
            customTitleView?.showFilmsButton()
            customTitleView?.showSerialsButton()
        }
        // The genre button appears only when getGenres found genres for the current ids.
        if (!genres.isNullOrEmpty()) {
            customTitleView?.showGenreButton()
        }
    }

    private fun loadData() {
        // First loads and filter switches use the activity's loading dialog; later pages rely on
        // the adapter's inline loading card, when the adapter asks for one.
        if (initial || showGlobalLoading) {
            (activity as? BaseActivity)?.showLoading()
            showGlobalLoading = false
        } else {
            if (adapter != null && adapter!!.shouldShowLoadingIndicator()) {
                adapter!!.showLoadingIndicator()
            }
        }

        if (deepView) {
            // Deep view always reads the collection id from the intent and fetches from the
            // current offset.
            vodService.getCollectionContent(activity.intent.getStringExtra("extras.item_id"), startOffset)
                    .enqueue(object : Callback<ItemsWrapper> {

                        override fun onResponse(call: Call<ItemsWrapper>, response: Response<ItemsWrapper>) {
                            val wrapper = response.body()
                            if (wrapper != null) {
                                (activity as? BaseActivity)?.dismissLoading()
                                wrapper.itemsBlock?.let { handleItems(it) }
                            }
                        }

                        override fun onFailure(call: Call<ItemsWrapper>, t: Throwable) {
                            handleLoadingError(t)
                        }
                    })
        } else {
            // The first page comes from showAllItem without a network request; each item takes the
            // list's card type, defaulting to VOD.
            if (initial) {
                setTitle(showAllItem?.fragmentTitle)
                if (showAllItem != null && showAllItem!!.items != null) {
                    showAllItem!!.items?.forEach {
                        if (it is VodItemEntity) {
                            it.cardType = showAllItem?.showAllCardType ?: CardType.VOD
                        }
                    }
                }

                vodItems.addAll(showAllItem?.items as ArrayList<VodItemEntity>)

                // Premium VOD cards are shown as plain VOD here; onDestroyView sets them back,
                // because vodItems holds the same objects as showAllItem.
                for (vodItem in vodItems) {
                    if (vodItem.cardType == CardType.VOD_PREMIUM) {
                        vodItem.cardType = CardType.VOD
                    }
                }

                adapter?.addAllItems(vodItems)
                (activity as? BaseActivity)?.dismissLoading()
                initial = false
                // Paging continues from the number of cards shown when more exist: 24 preloaded
                // items with hasMore give a next request at offset 24.
                startOffset = if (showAllItem != null && showAllItem!!.hasMore) adapter?.size() ?: 0 else 0
            } else {
                loadItems(genreId)
            }
        }
    }

    override fun onDestroyView() {
        // Restores the premium card type on the shared items so other screens using showAllItem
        // see it again.
        if (showAllItem?.showAllCardType == CardType.VOD_PREMIUM) {
            for (vodItem in vodItems) {
                vodItem.cardType = CardType.VOD_PREMIUM
            }
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Removes the observer from the application-wide observable so it no longer calls into
        // this fragment after destruction.
        OllTvApplication.updateObservable.deleteObserver(updateObserver)
        updateObserver = null
        super.onDestroy()
    }

    private fun loadItems(genreId: String?) {
        lockLoading = true

        // The "collections" list asks for collections, passing 1 or 0 by whether the program
        // catalog card feature is on, and shows only the first returned block; any other list
        // requests library items filtered by content type, content id, genre and offset.
        when (showAllItem?.restContentId) {
            "collections" -> vodService.getVideoCollections(
                    if (AppFactory.getFeatureManager().hasProgramCatalogCard()) 1 else 0)
                    .enqueue(object : Callback<List<ItemBlockEntity>> {
                        override fun onResponse(call: Call<List<ItemBlockEntity>>, response: Response<List<ItemBlockEntity>>) {
                            val list = response.body()
                            if (list != null) {
                                handleItems(list[0])
                            }
                        }

                        override fun onFailure(call: Call<List<ItemBlockEntity>>, t: Throwable) {
                            handleLoadingError(t)
                        }
                    })
            else -> vodService.getVideoLibraryWithGenresItems(showAllItem?.contentType, contentId, genreId, startOffset)
                    .enqueue(object : Callback<ItemsWrapper> {

                        override fun onResponse(call: Call<ItemsWrapper>, response: Response<ItemsWrapper>) {
                            val wrapper = response.body()
                            if (wrapper != null) {
                                wrapper.itemsBlock?.let { handleItems(it) }
                            }
                        }

                        override fun onFailure(call: Call<ItemsWrapper>, t: Throwable) {
                            handleLoadingError(t)
                        }
                    })
        }
    }

    /**
     * Clears both loading indicators and shows an error card only when nothing is displayed;
     * unlocking lets the next selection near the end retry.
     */
    private fun handleLoadingError(t: Throwable) {
        (activity as? BaseActivity)?.dismissLoading()
        log("Loading VOD: didn't get response")
        log(t.toString())

        adapter?.removeLoadingIndicator()
        if (adapter != null && adapter!!.size() == 0) {
            adapter!!.showErrorCard()
        }

        lockLoading = false
    }

    /**
     * Advances the offset by the block's item count while more remain: offset 0 with 30 items
     * gives 30, then 60; a last page resets it to 0, which stops the paging listener.
     */
    private fun handleItems(blockEntity: ItemBlockEntity) {
        (activity as? BaseActivity)?.dismissLoading()
        val items = blockEntity.items

        startOffset = if (blockEntity.hasMore()) {
            startOffset + blockEntity.itemsNumber
        } else {
            0
        }

        if (items.isEmpty()) {
            // An empty block shows an error card instead of adding items.
            adapter?.showErrorCard()
        } else {
            items.forEach { it.cardType = showAllItem?.showAllCardType ?: CardType.VOD }
            adapter?.addAllItems(items)
        }

        // The inline loading card is only used after the first load, so it is removed only then.
        if (!initial) {
            adapter?.removeLoadingIndicator()
        }

        initial = false
        lockLoading = false
    }

    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        // Option items are ignored on click.
        if (item is Option) {
            return
        } else {
            val vodItem = item as VodItemEntity
            // Collections open a new VodGenreActivity in deep view, passing the id and title that
            // its onCreate and loadData read.
            if (vodItem.cardType == CardType.COLLECTIONS) {
                val intent = Intent(activity as Context, VodGenreActivity::class.java)

                intent.putExtra("extras.item_id", vodItem.id)
                intent.putExtra("extras.deep_view", true)
                intent.putExtra("extras.item_title", vodItem.title)
                startActivity(intent)
            } else {
                val mediaEntity = item as MediaEntity
                // Other items open the details screen only if the parental check grants access.
                ParentalProtectManager.checkIfUnderParentalProtect(mediaEntity, activity, object : ParentalProtectManager.ParentalAccessCallback {
                    override fun onParentalAccess(isGranted: Boolean, message: String?) {
                        if (isGranted) {
                            VodDetailsActivity.startActivityWithTransition(activity, item as VodItemEntity, itemViewHolder)
                        }
                    }
                })
            }
        }
    }

    private fun log(message: String) {
        Log.d(TAG, message)
    }

    companion object {

        val TAG: String = VodGenreFragment::class.java.simpleName

        /**
         * Grid column counts: six for VOD lists and deep view, four for other card types.
         */
        const val ALL_CONTENT_COLUMNS = 6
        const val COLLECTIONS_CONTENT_COLUMNS = 4
    }
}
