/*
 * Builds a TV home screen of up to ten content rows (posters, several video-on-demand categories,
 * TV channels, football matches, collections and radio) and sends clicks on their cards to players
 * or detail screens. loadData fires ten independent Retrofit requests at once, and each callback,
 * on success or failure, sets its own slot in itemsReceived. Whichever callback finds every slot
 * set calls createRows, which turns the filled MenuRowEntity fields into ListRows in a fixed
 * order. An observer on the application-wide update observable patches favourite and
 * parental-protection flags in the loaded items, or reloads everything after a purchase. Clicks
 * are gated by the parental-protection manager before playback or navigation.
 */
package com.veldaza.olltvbox.ui.homepage.view

import android.content.Intent
import android.os.Bundle
import androidx.leanback.app.RowsFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import android.util.Log
import android.util.SparseBooleanArray
import android.view.View

import com.veldaza.olltvbox.BaseActivity
import com.veldaza.olltvbox.MainPosterListRow
import com.veldaza.olltvbox.MenuRowEntity
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.ParentalProtectManager
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.UpdateObservable
import com.veldaza.olltvbox.crossapp.AppFactory
import com.veldaza.olltvbox.error.ErrorFragment
import com.veldaza.olltvbox.player.FootballPlayerModel
import com.veldaza.olltvbox.player.RadioPlayerModel
import com.veldaza.olltvbox.player.TvPlayerModel
import com.veldaza.olltvbox.rest.FootballService
import com.veldaza.olltvbox.rest.MusicService
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.TvService
import com.veldaza.olltvbox.rest.VodService
import com.veldaza.olltvbox.rest.entity.common.BlockOfItems
import com.veldaza.olltvbox.rest.entity.common.CardEntity
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.common.ItemBlockEntity
import com.veldaza.olltvbox.rest.entity.common.ItemsWrapper
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import com.veldaza.olltvbox.rest.entity.football.FootballItemEntity
import com.veldaza.olltvbox.rest.entity.football.FootballMatchesList
import com.veldaza.olltvbox.rest.entity.football.FootballMenuEntity
import com.veldaza.olltvbox.rest.entity.music.RadioBlock
import com.veldaza.olltvbox.rest.entity.music.RadioItemEntity
import com.veldaza.olltvbox.rest.entity.tv.TvItemEntity
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.ui.CardPresenterSelector
import com.veldaza.olltvbox.ui.ContentAccessActivity
import com.veldaza.olltvbox.ui.ContentArrayObjectAdapter
import com.veldaza.olltvbox.ui.ContentListRowPresenter
import com.veldaza.olltvbox.ui.football.view.FootballDetailedActivity
import com.veldaza.olltvbox.ui.music.view.MusicGenresActivity
import com.veldaza.olltvbox.ui.showall.ShowAllItem
import com.veldaza.olltvbox.ui.tvchannels.view.TvGenreActivity
import com.veldaza.olltvbox.ui.vod.view.VodDetailsActivity
import com.veldaza.olltvbox.ui.vod.view.VodGenreActivity
import com.veldaza.olltvbox.util.isNetworkConnected
import com.veldaza.olltvbox.util.requireActivity
import com.veldaza.olltvbox.util.TransitionHelper
import com.google.gson.Gson

import java.util.Observer

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Rows fragment that is also its own click listener; onViewCreated registers it as
 * onItemViewClickedListener.
 */
class HomepageFragment : RowsFragment(), BaseOnItemViewClickedListener<ListRow> {

    /**
     * Top-level adapter holding one row per non-empty MenuRowEntity; cleared by reloadData and
     * appended to by addRow.
     */
    private lateinit var rowsAdapter: ArrayObjectAdapter
    /**
     * Set by createRows once rows are built, so a second loadData call is ignored until reloadData
     * resets it.
     */
    private var dataLoaded = false
    private var updateObserver: Observer? = null

    /**
     * Completion flags keyed 0 to 9, one per request; all must be true before createRows runs.
     */
    private var itemsReceived = SparseBooleanArray()

    /**
     * Each row entity is filled by its own load callback and read again by createRows,
     * handleItemUpdate and the click handlers.
     */
    private var channelsRowEntity = MenuRowEntity<TvItemEntity>()
    private var postersRowEntity = MenuRowEntity<PosterItemEntity>()
    private var collectionsRowEntity = MenuRowEntity<VodItemEntity>()
    private var amediaRowEntity = MenuRowEntity<VodItemEntity>()
    private var kidsRowEntity = MenuRowEntity<VodItemEntity>()
    private var programsRowEntity = MenuRowEntity<VodItemEntity>()
    private var seriesRowEntity = MenuRowEntity<VodItemEntity>()
    private var filmsRowEntity = MenuRowEntity<VodItemEntity>()
    private var footballRowEntity = MenuRowEntity<FootballItemEntity>()
    private var radioRowEntity = MenuRowEntity<RadioItemEntity>()

    /**
     * Retrofit service proxies created once per fragment instance and shared by all the load
     * methods.
     */
    private val tvService = ServiceGenerator.createService(TvService::class.java)
    private val vodService = ServiceGenerator.createService(VodService::class.java)
    private val footballService = ServiceGenerator.createService(FootballService::class.java)
    private val musicService = ServiceGenerator.createService(MusicService::class.java)

    companion object {
        val TAG: String = HomepageFragment::class.java.simpleName
        // Caps how many cards addRow places in a row before it appends a "show all" card.
        const val MAX_ITEMS_IN_ROW = 10
    }

    init {
        // Rows whose class is MainPosterListRow get a different presenter from plain ListRows;
        // addRow picks the row class from the entity's card type.
        val presenterSelector = ClassPresenterSelector()
        presenterSelector.addClassPresenter(ListRow::class.java, ContentListRowPresenter(2, false))
        presenterSelector.addClassPresenter(MainPosterListRow::class.java, ListRowPresenter(4, false))
        rowsAdapter = ArrayObjectAdapter(presenterSelector)

        // Set in init so the adapter is in place before any view is created.
        adapter = rowsAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a connection no request is made and the error screen's retry button leads back
        // to reloadData.
        if (activity.isNetworkConnected()) {
            loadData()
        } else {
            showError(getString(R.string.no_internet_connection))
        }

        onItemViewClickedListener = this

        // A new observer is created and registered on each onViewCreated and removed in
        // onDestroyView, so at most one is registered per view.
        updateObserver = Observer { observable, arg ->
            if(observable is UpdateObservable) {
                when(arg){
                    is UpdateObservable.ItemChangeEntity -> {
                        // Only changes of a content update type touch the rows; other change types
                        // are ignored.
                        if(UpdateObservable.isContentUpdateType(arg.type)) {
                            handleItemUpdate(arg)
                        }
                    }
                    is UpdateObservable.ItemPurchaseEntity -> {
                        // A purchase may change what every row contains, so all rows are dropped
                        // and fetched again.
                        reloadData()
                    }
                }
            }
        }.also { OllTvApplication.updateObservable.addObserver(it) }
    }

    override fun onDestroyView() {
        // The observer is added again in onViewCreated.
        OllTvApplication.updateObservable.deleteObserver(updateObserver)
        super.onDestroyView()
    }

    private fun showError(errorMessage: String) {
        ErrorFragment.displayError(requireActivity(), errorMessage, getString(R.string.str_retry),
                object: ErrorFragment.OnErrorButtonClickListener {
                    override fun onErrorButtonClick() {
                        reloadData()
                    }
                })
    }

    /**
     * dataLoaded must be reset first, or the guard in loadData would return at once and leave the
     * screen empty.
     */
    private fun reloadData() {
        dataLoaded = false
        rowsAdapter.clear()
        loadData()
    }

    /**
     * Finds the changed item by id in the row lists matching its runtime type, copies its
     * favourite and parental flags, then redraws every row.
     */
    private fun handleItemUpdate(itemChangeEntity: UpdateObservable.ItemChangeEntity) {
        val itemToChange = itemChangeEntity.entity

        if(itemToChange is TvItemEntity){
            changeItemInList(channelsRowEntity.items, itemToChange)
            // Every row is notified, not just the channel row, because the row's position in
            // rowsAdapter is not tracked.
            rowsAdapter.notifyItemRangeChanged(0, rowsAdapter.size())
        }
        else if(itemToChange is FootballItemEntity){
            changeItemInList(footballRowEntity.items, itemToChange)
            rowsAdapter.notifyItemRangeChanged(0, rowsAdapter.size())
        }
        else if(itemToChange is VodItemEntity){
            // VOD items are searched in the order amedia, kids, programs, series, films, and the
            // search stops at the first list that holds the id; the collections row is not
            // searched.
            var isChanged = changeItemInList(amediaRowEntity.items, itemToChange)

            //go to next list only if first one doesn't contain item
            if (!isChanged) {
                isChanged = changeItemInList(kidsRowEntity.items, itemToChange)
            }

            //go to next list only if first one doesn't contain item
            if (!isChanged) {
                isChanged = changeItemInList(programsRowEntity.items, itemToChange)
            }

            //go to next list only if first one doesn't contain item
            if (!isChanged) {
                isChanged = changeItemInList(seriesRowEntity.items, itemToChange)
            }

            //go to next list only if first one doesn't contain item
            if (!isChanged) {
                isChanged = changeItemInList(filmsRowEntity.items, itemToChange)
            }

            // The poster list is checked for every VOD change, whether or not an earlier list
            // matched, since a poster can share an id with a VOD card.
            changeItemInPosterList(postersRowEntity.items, itemToChange)

            rowsAdapter.notifyItemRangeChanged(0, rowsAdapter.size())
        }
        else if(itemToChange is RadioItemEntity){
            changeItemInList(radioRowEntity.items, itemToChange)

            rowsAdapter.notifyItemRangeChanged(0, rowsAdapter.size())
        }
    }

    /**
     * Returns true and copies favourite and underParentalProtect onto the first poster with the
     * same id, or returns false when no poster matches.
     */
    private fun changeItemInPosterList(list: List<PosterItemEntity>, itemToChange: MediaEntity): Boolean {
        return list.firstOrNull { it.id == itemToChange.id }?.let {
            it.isFavorite = itemToChange.favorite
            it.isUnderParentalProtect = itemToChange.underParentalProtect

            return true
        } ?: return false
    }

    /**
     * Copies the flags onto the first item with a matching id and returns whether such an item
     * existed; an empty list gives false.
     */
    private fun changeItemInList(list: List<MediaEntity>, itemToChange: MediaEntity): Boolean {
        return list.firstOrNull { it.id == itemToChange.id }?.also{
            it.isFavorite = itemToChange.isFavorite
            it.isUnderParentalProtect = itemToChange.isUnderParentalProtect

        } != null
    }

    override fun onDestroy() {
        // Hides the host's loading indicator when this fragment goes away while the activity
        // stays, so a load left in flight does not leave it showing.
        if(!requireActivity().isFinishing){
            activity?.let {
                if (it is BaseActivity) {
                    it.dismissLoading()
                }
            }
        }
        super.onDestroy()
    }

    private fun loadData(){

        // Skips loading when the fragment is detached or the rows are already built.
        if(!isAdded || dataLoaded) return

        // one "received" flag per row request
        itemsReceived.clear()
        // Slot keys: 0 channels, 1 football, 2 posters, 3 collections, 4 amedia, 5 films, 6
        // series, 7 kids, 8 programs, 9 radio; each slot must be put here so allDataReady sees all
        // ten.
        for(i in 0 until 10){
            itemsReceived.put(i,false)
        }

        log("Start loading TV channels")

        // The loading indicator is dismissed in createRows, which runs once the last of the ten
        // callbacks arrives.
        activity?.let {
            if (it is BaseActivity) {
                it.showLoading()
            }
        }

        // Call order here does not set row order; rows are added in the order fixed in createRows.
        loadPosters()

        loadAmedia()

        loadFilms()

        loadSeries()

        loadTvChannels()

        loadFootball()

        loadKids()

        loadPrograms()

        loadCollections()

        loadRadio()
    }

    /**
     * Requests the first page (argument 0) of amedia items and marks slot 4 on any outcome.
     */
    private fun loadAmedia() {
        vodService.getAmediaItems(0).enqueue(object : Callback<ItemsWrapper> {

            override fun onResponse(call: Call<ItemsWrapper>, response: Response<ItemsWrapper>)
            {
                // The slot is marked before the body is read, so an empty or null body still
                // counts as received and the row simply stays empty.
                itemsReceived.put(4, true)
                response.body()?.let {
                    // Each item is tagged as a VOD card, which onItemClicked uses to open the
                    // details screen instead of a genre list.
                    amediaRowEntity.items = it.itemsBlock?.items as ArrayList<VodItemEntity>
                    for (item in amediaRowEntity.items) {
                        item.cardType = CardType.VOD
                    }
                    // hasMore is carried onto the "show all" card by addRow.
                    amediaRowEntity.hasMore = it.itemsBlock.hasMore()
                    amediaRowEntity.type = "amedia"
                    amediaRowEntity.categoryId = "amedia"
                    amediaRowEntity.cardType = CardType.VOD
                }

                // Only the callback that completes the last outstanding slot builds the rows;
                // earlier ones return without effect.
                if (allDataReady()) createRows()
            }

            // A failed request counts as received so that one missing row cannot block the whole
            // screen.
            override fun onFailure(call: Call<ItemsWrapper>, t: Throwable) {
                itemsReceived.put(4, true)
                if (allDataReady()) createRows()
            }
        })
    }

    /**
     * Same pattern as loadAmedia for slot 5; the row is a "category" row whose categoryId goes to
     * its "show all" card.
     */
    private fun loadFilms() {
        vodService.getFilmItems(0).enqueue(object : Callback<ItemsWrapper> {

            override fun onResponse(call: Call<ItemsWrapper>, response: Response<ItemsWrapper>)
            {
                itemsReceived.put(5, true)
                response.body()?.let {
                    filmsRowEntity.items = it.itemsBlock?.items as ArrayList<VodItemEntity>
                    for (item in filmsRowEntity.items) {
                        item.cardType = CardType.VOD
                    }
                    filmsRowEntity.hasMore = it.itemsBlock.hasMore()
                    filmsRowEntity.type = "category"
                    filmsRowEntity.cardType = CardType.VOD
                    filmsRowEntity.categoryId = "18"
                }

                if (allDataReady()) createRows()
            }

            override fun onFailure(call: Call<ItemsWrapper>, t: Throwable) {
                itemsReceived.put(5, true)
                if (allDataReady()) createRows()
            }
        })
    }

    /**
     * Same pattern for series, slot 6, category id "20".
     */
    private fun loadSeries() {
        vodService.getSeriesItems(0).enqueue(object : Callback<ItemsWrapper> {

            override fun onResponse(call: Call<ItemsWrapper>, response: Response<ItemsWrapper>)
            {
                itemsReceived.put(6, true)
                response.body()?.let {
                    seriesRowEntity.items = it.itemsBlock?.items as ArrayList<VodItemEntity>
                    for (item in seriesRowEntity.items) {
                        item.cardType = CardType.VOD
                    }
                    seriesRowEntity.hasMore = it.itemsBlock.hasMore()
                    seriesRowEntity.type = "category"
                    seriesRowEntity.categoryId = "20"
                    seriesRowEntity.cardType = CardType.VOD
                }

                if (allDataReady()) createRows()
            }

            override fun onFailure(call: Call<ItemsWrapper>, t: Throwable) {
                itemsReceived.put(6, true)
                if (allDataReady()) createRows()
            }
        })
    }

    /**
     * Same pattern for kids, slot 7, category id "22".
     */
    private fun loadKids() {
        vodService.getKidsItems(0).enqueue(object : Callback<ItemsWrapper> {

            override fun onResponse(call: Call<ItemsWrapper>, response: Response<ItemsWrapper>)
            {
                itemsReceived.put(7, true)
                response.body()?.let {
                    kidsRowEntity.items = it.itemsBlock?.items as ArrayList<VodItemEntity>
                    for (item in kidsRowEntity.items) {
                        item.cardType = CardType.VOD
                    }
                    kidsRowEntity.hasMore = it.itemsBlock.hasMore()
                    kidsRowEntity.type = "category"
                    kidsRowEntity.categoryId = "22"
                    kidsRowEntity.cardType = CardType.VOD
                }

                if (allDataReady()) createRows()
            }

            override fun onFailure(call: Call<ItemsWrapper>, t: Throwable) {
                itemsReceived.put(7, true)
                if (allDataReady()) createRows()
            }
        })
    }

    /**
     * Same pattern for programs, slot 8, category id "21".
     */
    private fun loadPrograms() {
        vodService.getProgramsItems(0).enqueue(object : Callback<ItemsWrapper> {

            override fun onResponse(call: Call<ItemsWrapper>, response: Response<ItemsWrapper>)
            {
                itemsReceived.put(8, true)
                response.body()?.let {
                    programsRowEntity.items = it.itemsBlock?.items as ArrayList<VodItemEntity>
                    for (item in programsRowEntity.items) {
                        item.cardType = CardType.VOD
                    }
                    programsRowEntity.hasMore = it.itemsBlock.hasMore()
                    programsRowEntity.type = "category"
                    programsRowEntity.categoryId = "21"
                    programsRowEntity.cardType = CardType.VOD
                }

                if (allDataReady()) createRows()
            }

            override fun onFailure(call: Call<ItemsWrapper>, t: Throwable) {
                itemsReceived.put(8, true)
                if (allDataReady()) createRows()
            }
        })
    }

    private fun loadCollections() {
        // The collections request type depends on a feature flag: 1 when the program catalog card
        // is enabled, otherwise 0.
        val type = if (AppFactory.featureManager.hasProgramCatalogCard()) 1 else 0
        vodService.getVideoCollections(type).enqueue(object : Callback<List<ItemBlockEntity>> {

            override fun onResponse(call: Call<List<ItemBlockEntity>>, response: Response<List<ItemBlockEntity>>)
            {
                itemsReceived.put(3, true)
                // Only the first returned block becomes the row; an empty or null list leaves the
                // row empty and it is not shown.
                response.body()?.takeIf { it.isNotEmpty() }?.let {
                    collectionsRowEntity.items = it[0].items as ArrayList<VodItemEntity>
                    for (item in collectionsRowEntity.items) {
                        item.cardType = CardType.COLLECTIONS
                    }
                    collectionsRowEntity.type = "list"
                    collectionsRowEntity.categoryId = "collections"
                    collectionsRowEntity.cardType = CardType.COLLECTIONS
                }

                if (allDataReady()) createRows()
            }

            override fun onFailure(call: Call<List<ItemBlockEntity>>, t: Throwable) {
                itemsReceived.put(3, true)
                if (allDataReady()) createRows()
            }
        })
    }

    private fun loadRadio() {
        musicService.getAllRadio().enqueue(object : Callback<List<RadioBlock>> {

            override fun onResponse(call: Call<List<RadioBlock>>, response: Response<List<RadioBlock>>)
            {
                // Only the first radio block is used; its items are also the playlist handed to
                // the radio player on click.
                response.body()?.takeIf { it.isNotEmpty() }?.let {
                    radioRowEntity.items = it[0].items
                    radioRowEntity.type = "list"
                    collectionsRowEntity.categoryId = "collections"
                    radioRowEntity.cardType = CardType.RADIO
                }
                // Unlike the other loaders, the slot here is marked after the body is processed,
                // which makes no difference because both steps run in the same callback.
                itemsReceived.put(9, true)
                if (allDataReady()) createRows()
            }

            override fun onFailure(call: Call<List<RadioBlock>>, t: Throwable) {
                itemsReceived.put(9, true)
                if (allDataReady()) createRows()
            }
        })
    }

    private fun loadPosters() {
        vodService.getCarousel().enqueue(object : Callback<List<PosterItemEntity>> {

            override fun onResponse(call: Call<List<PosterItemEntity>>?, response: Response<List<PosterItemEntity>>?)
            {
               // The poster list is cleared and refilled in place instead of being replaced, so
               // the same list object stays in postersRowEntity.
               response?.body()?.let { list ->
                   postersRowEntity.items.clear().also {
                       for(item in list) {
                           // Posters with a missing, empty or non-positive numeric id are dropped;
                           // for example ids "0" and "" are skipped and "42" is kept.
                           if(!item.id.isNullOrEmpty() && item.id!!.toInt() > 0){
                               postersRowEntity.items.add(item)
                           }
                       }
                   }
               }
                itemsReceived.put(2, true)
                if (allDataReady()) createRows()
            }

            override fun onFailure(call: Call<List<PosterItemEntity>>?, t: Throwable?) {
                log(t.toString())
                itemsReceived.put(2, true)
                if (allDataReady()) createRows()
            }
        })
    }

    private fun loadTvChannels(){
        // Loads all channel blocks and keeps only the block whose id matches
        // BlockOfItems.ID_CHANNELS.
        tvService.getAllChannels().enqueue(object : Callback<List<BlockOfItems>> {
            override fun onResponse(call: Call<List<BlockOfItems>>?, response: Response<List<BlockOfItems>>?) {
                val blocks = response?.body()

                log("Loading TV channels: got response")

                if (blocks != null && blocks.isNotEmpty()) {
                    val gson = Gson()

                    for(block in blocks){
                        if(BlockOfItems.ID_CHANNELS == block.blockId){
                            // The list is replaced for each matching block, so if several blocks
                            // match, only the last one's channels remain.
                            channelsRowEntity.items = ArrayList();

                            for (channel in block.items) {
                                // Each raw item is converted to text with toString and parsed by
                                // Gson into a TvItemEntity.
                                channelsRowEntity.items.add(gson.fromJson(channel.toString(), TvItemEntity::class.java))
                            }
                        }
                    }

                    channelsRowEntity.cardType = CardType.TV_CHANNEL

                    // An empty result only logs differently; it still marks slot 0 and the empty
                    // row is skipped by addRow.
                    if(channelsRowEntity.items.isEmpty()){
                        log("Channels parsing failed")
                        itemsReceived.put(0, true)
                        if (allDataReady()) createRows()
                        return
                    }
                    log("Channels parsed")

                    itemsReceived.put(0, true)
                    if (allDataReady()) createRows()
                } else {
                    itemsReceived.put(0, true)
                    if (allDataReady()) createRows()
                }
            }

            override fun onFailure(call: Call<List<BlockOfItems>>?, t: Throwable?) {
                log("Loading TV channels: didn't get response")
                log(t.toString())
                itemsReceived.put(0, true)
                if (allDataReady()) createRows()
            }
        })
    }

    private fun loadFootball() {
        footballService.getMatches().enqueue(object : Callback<FootballMatchesList> {
            override fun onResponse(call: Call<FootballMatchesList>?, response: Response<FootballMatchesList>?) {

                log("Loading Football: got response")

                val footballList = response?.body()

                // A null body leaves the football row empty but still marks slot 1.
                if (footballList == null) {
                    log("Loading Football: Empty body")
                    itemsReceived.put(1, true)
                    if (allDataReady()) createRows()
                    return
                }

                // The whole matches list becomes the row; addRow trims it to the row limit.
                footballRowEntity.items = footballList.matchesList as ArrayList<FootballItemEntity>
                footballRowEntity.hasMore = footballList.hasMore()

                footballRowEntity.cardType = CardType.FOOTBALL_MATCH

                itemsReceived.put(1, true)
                if (allDataReady()) createRows()
            }

            override fun onFailure(call: Call<FootballMatchesList>?, t: Throwable?) {
                log("Loading Football: didn't get response")
                log(t.toString())

                itemsReceived.put(1, true)
                if (allDataReady()) createRows()
            }
        })
    }

    /**
     * Walks indices 0 to size-1, which match the keys 0 to 9 put by loadData, and returns false at
     * the first slot still false.
     */
    private fun allDataReady(): Boolean {
        for(i in 0 until itemsReceived.size()) {
            if (!itemsReceived.get(i)) {
                return false
            }
        }
        return true
    }

    /**
     * Runs once per load, from whichever callback completes the last slot.
     */
    private fun createRows() {

        log("Creating rows")

        // Without an activity the rows cannot be built; dataLoaded stays false so a later loadData
        // can retry.
        if (activity == null) {
            return
        }

        // Set before rows are added so that loadData called during creation returns at once.
        dataLoaded = true

        if (isAdded && !requireActivity().isFinishing) {
            activity?.let {
                if (it is BaseActivity) {
                    it.dismissLoading()
                }
            }
        }

        // Rows appear in this fixed order; empty ones are skipped inside addRow, so the screen
        // holds only rows with data.
        if (hasAnyData()) {

            addRow(getString(R.string.str_home_content_new), postersRowEntity)

            addRow(getString(R.string.str_home_content_amedia), amediaRowEntity);

            addRow(getString(R.string.str_home_content_films), filmsRowEntity);

            addRow(getString(R.string.str_home_content_serials), seriesRowEntity);

            addRow(getString(R.string.str_home_content_tv), channelsRowEntity);

            addRow(getString(R.string.str_home_content_football), footballRowEntity);

            addRow(getString(R.string.str_home_content_kids), kidsRowEntity);

            addRow(getString(R.string.str_home_content_programs), programsRowEntity);

            addRow(getString(R.string.str_home_content_collections), collectionsRowEntity);

            addRow(getString(R.string.str_music_title_radio), radioRowEntity);
        } else if (isAdded && !requireActivity().isFinishing) {
            showError(getString(R.string.internet_connection_lost))
        }
    }

    /**
     * True if at least one of the ten row lists holds an item.
     */
    private fun hasAnyData(): Boolean {
        return !(postersRowEntity.items.isEmpty() &&
                amediaRowEntity.items.isEmpty() &&
                filmsRowEntity.items.isEmpty() &&
                seriesRowEntity.items.isEmpty() &&
                channelsRowEntity.items.isEmpty() &&
                footballRowEntity.items.isEmpty() &&
                kidsRowEntity.items.isEmpty() &&
                programsRowEntity.items.isEmpty() &&
                collectionsRowEntity.items.isEmpty() &&
                radioRowEntity.items.isEmpty()
                )
    }

    /**
     * Builds one ListRow from a row entity, with a capped number of cards plus an optional "show
     * all" card, and appends it to rowsAdapter.
     */
    private fun <E: CardEntity> addRow(rowTitle: String, rowEntity: MenuRowEntity<E>){
        // Empty rows are not added at all, so no header appears for them.
        if(rowEntity.items.isEmpty()){
            return
        }

        val header = HeaderItem(rowTitle)
        // The row's type string goes into the adapter together with a presenter selector that
        // chooses a card presenter per item.
        val listRowAdapter = ContentArrayObjectAdapter(rowEntity.type, CardPresenterSelector(requireActivity()))

        //rows of CardType.NONE show all their items, the other rows are limited
        val maxItem = if (rowEntity.cardType != CardType.NONE) Math.min(rowEntity.items.size - 1, MAX_ITEMS_IN_ROW) else rowEntity.items.size - 1

        // For a capped row of 15 items, maxItem is min(14, 10) = 10, so indices 0 to 10 are added;
        // a row whose card type is NONE adds all its items.
        for (item in 0..maxItem) {
            listRowAdapter.add(rowEntity.items[item])
        }

        // The "show all" card keeps the full item list and the row's type and category id, which
        // the target screen uses to show the whole category.
        var showAllItem =
                when(rowEntity.cardType) {
                    CardType.FOOTBALL_MATCH -> {
                        // Football rows get a FootballMenuEntity of type "all"/"matches" so the
                        // football screen opens on all matches.
                        val fakeFootballMenuEntity = FootballMenuEntity("all", "matches",
                            getString(R.string.str_home_content_all_football), null, null, "")

                        ShowAllItem(CardType.FOOTBALL_MATCH, getString(R.string.show_all), getString(R.string.str_home_content_all_football), rowEntity.items, fakeFootballMenuEntity)
                    }
                    else -> {
                        ShowAllItem(rowEntity.cardType, getString(R.string.show_all), rowTitle, rowEntity.type, rowEntity.categoryId, rowEntity.categoryId, rowEntity.items)
                    }
        }
        showAllItem.hasMore = rowEntity.hasMore

        // The card is added only when the row has more than MAX_ITEMS_IN_ROW + 1 items; with 11
        // items it is left out, with 12 it is added.
        if (MAX_ITEMS_IN_ROW < rowEntity.items.size - 1) {
            listRowAdapter.add(showAllItem)
        }

        // Rows of card type NONE become MainPosterListRow, so they use the other presenter
        // registered in init.
        if (rowEntity.cardType == CardType.NONE) {
            rowsAdapter.add(MainPosterListRow(header, listRowAdapter))
        } else {
            rowsAdapter.add(ListRow(header, listRowAdapter))
        }
    }

    /**
     * Dispatches on the clicked item's runtime type; clicks that arrive after the fragment is
     * detached are ignored.
     */
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: ListRow?) {
        if (!isAdded) {
            return
        }
        when(item) {
            is TvItemEntity -> {
                // TV channels go through the parental check with a skip option; the skip callback
                // does nothing here and nothing plays unless access is granted.
                ParentalProtectManager.checkIfUnderParentalProtectOrSkip(item, requireActivity(),
                        object : ParentalProtectManager.ParentalAccessCallbackWithSkipAction {
                            override fun onSkipToNextMediaItem() {

                            }

                            override fun onParentalAccess(granted: Boolean, message: String?) {
                                if (granted) {
                                    // The player gets the clicked channel plus only the free
                                    // channels of the row as its list.
                                    val items = ArrayList<TvItemEntity>()
                                    for(channel in channelsRowEntity.items){
                                        if(channel.isFree()){
                                            items.add(channel)
                                        }
                                    }
                                    val tvPlayerModel = TvPlayerModel(item, items)
                                    (requireActivity() as ContentAccessActivity).contentAccessHelper.playItem(tvPlayerModel)
                                }
                            }
                        }, false, item.poster ?: item.srcImage)
            }
            is FootballItemEntity -> {

                // Football matches play at once with no parental check.
                val footballPlayerModel = FootballPlayerModel(item)
                (requireActivity() as ContentAccessActivity).contentAccessHelper.playItem(footballPlayerModel)
            }
            is VodItemEntity -> {
                // Cards tagged VOD open details after a parental check; other VOD items, here the
                // collection cards, open a genre screen.
                if(item.cardType == CardType.VOD){
                    ParentalProtectManager.checkIfUnderParentalProtect(item, requireActivity(),
                            object : ParentalProtectManager.ParentalAccessCallback {
                                override fun onParentalAccess(granted: Boolean, message: String?) {
                                    if (granted) {
                                        VodDetailsActivity.startActivityWithTransition(requireActivity(), item, itemViewHolder)
                                    }
                                }
                            })
                } else {
                    // The genre screen gets the item id and title as extras, with the deep-view
                    // flag set.
                    val intent = Intent(requireActivity(), VodGenreActivity::class.java)
                    intent.putExtra("extras.item_id", item.id)
                    intent.putExtra("extras.deep_view", true)
                    intent.putExtra("extras.item_title", item.title)
                    startActivity(intent)
                }
            }
            is PosterItemEntity -> {
                // Posters with id "0" do nothing when clicked.
                if (item.id != "0") {
                    // A minimal VodItemEntity is built from the poster so the same parental check
                    // and details screen as VOD cards can be used.
                    val vodItem = VodItemEntity()
                    vodItem.id = item.id
                    vodItem.title = item.title
                    vodItem.underParentalProtect = item.isUnderParentalProtect
                    vodItem.favorite = item.isFavorite

                    ParentalProtectManager.checkIfUnderParentalProtect(vodItem, requireActivity(),
                            object : ParentalProtectManager.ParentalAccessCallback {
                                override fun onParentalAccess(granted: Boolean, message: String?) {
                                    if (granted) {
                                        val intent = Intent(requireActivity(), VodDetailsActivity::class.java)
                                        intent.putExtra("ITEM", vodItem)
                                        requireActivity().startActivity(intent)
                                    }
                                }
                            })
                }
            }
            is ShowAllItem -> {
                // The clicked "show all" card is handed to the target activity through
                // TransitionHelper.showAllItem, not in the intent; card types without a branch
                // here do nothing.
                if (item.showAllCardType == CardType.FOOTBALL_MATCH) {
                    val intent = Intent(requireActivity(), FootballDetailedActivity::class.java)
                    TransitionHelper.showAllItem = item
                    startActivity(intent)
                } else if (item.showAllCardType == CardType.TV_CHANNEL) {
                    val intent = Intent(requireActivity(), TvGenreActivity::class.java)
                    TransitionHelper.showAllItem = item
                    startActivity(intent)
                }else if (item.showAllCardType == CardType.VOD || item.showAllCardType == CardType.COLLECTIONS) {
                    val intent = Intent(requireActivity(), VodGenreActivity::class.java)
                    TransitionHelper.showAllItem = item
                    startActivity(intent)
                } else if (item.showAllCardType == CardType.RADIO) {
                    val intent = Intent(requireActivity(), MusicGenresActivity::class.java)
                    TransitionHelper.showAllItem = item
                    startActivity(intent)
                }
            }
            is RadioItemEntity -> {
                // Radio stations play after a parental check, with the whole radio row as the
                // player's list.
                ParentalProtectManager.checkIfUnderParentalProtect(item, requireActivity(),
                        object : ParentalProtectManager.ParentalAccessCallback {
                            override fun onParentalAccess(granted: Boolean, message: String?) {
                                if (granted) {
                                    val radioPlayerModel = RadioPlayerModel(item, radioRowEntity.items)
                                    (requireActivity() as ContentAccessActivity).contentAccessHelper.playItem(radioPlayerModel)
                                }
                            }
                        })
            }
        }
    }

    /**
     * Debug-level logging under the class's simple name.
     */
    private fun log(message: String) {
        Log.d(TAG, message)
    }
}
