/*
 * Builds a leanback rows screen of football content and keeps it current from live match events.
 * loadData fires a main-menu request and a menu-then-matches chain, with itemsReceived tracking
 * the two slots; only when both are settled does createRows add the carousel, best-moments,
 * filter-chips and match rows to rowsAdapter. Live callbacks from the real-time service find
 * matching FootballItemEntity cards in the future-matches and carousel adapters and update them on
 * the UI thread. Chip clicks open a filter selector, whose choice refetches just the match rows. A
 * purchase notification, a retry or a successful login clears everything and reloads.
 */
package com.veldaza.olltvbox.ui.football.view

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.leanback.app.RowsFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import android.util.Log
import android.util.SparseBooleanArray
import android.view.View

import com.veldaza.olltvbox.BaseActivity
import com.veldaza.olltvbox.DataMapper
import com.veldaza.olltvbox.MainPosterListRow
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.SimpleChipsItem
import com.veldaza.olltvbox.UpdateObservable
import com.veldaza.olltvbox.error.ErrorFragment
import com.veldaza.olltvbox.player.ContentAccessCallback
import com.veldaza.olltvbox.player.FootballPlayerModel
import com.veldaza.olltvbox.rest.FootballItemWrapper
import com.veldaza.olltvbox.rest.FootballMainItem
import com.veldaza.olltvbox.rest.FootballService
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.football.FootballItemEntity
import com.dorvonor.app.socket.model.FootballLiveHighlightEvent
import com.dorvonor.app.socket.model.FootballMatchLiveStatus
import com.dorvonor.app.socket.model.FootballMatchStatus
import com.veldaza.olltvbox.rest.entity.football.FootballMatchesList
import com.veldaza.olltvbox.rest.entity.football.FootballMenuEntity
import com.dorvonor.app.socket.model.GoalInfo
import com.veldaza.olltvbox.rest.factory.FootballParamsAdapterFactory
import com.dorvonor.app.socket.FootballRealTimeService
import com.veldaza.olltvbox.ui.CardPresenterSelector
import com.veldaza.olltvbox.ui.ContentAccessActivity
import com.veldaza.olltvbox.ui.mainmenu.MainActivity
import com.veldaza.olltvbox.ui.showall.ShowAllItem
import com.veldaza.olltvbox.util.contains
import com.veldaza.olltvbox.util.isNetworkConnected
import com.veldaza.olltvbox.util.TransitionHelper

import java.util.Observer

import kotlin.math.min

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FootballFragment : RowsFragment(), BaseOnItemViewClickedListener<Row>,
    FootballRealTimeService.FootballMatchEventsListener {

    /**
     * Filter choices for the teams and leagues selectors, each starting with a synthetic "all"
     * entry added by showChipsItems; reloadData clears them so entries are not duplicated on
     * reload.
     */
    private val teamsItems: MutableList<FootballMenuEntity> = arrayListOf()
    private val leaguesItems: MutableList<FootballMenuEntity> = arrayListOf()

    /**
     * Carousel entities from the last main-menu response, retagged as poster cards before display.
     */
    private val carouselItems: MutableList<FootballItemEntity> = arrayListOf()
    /**
     * Main-menu payload; findMatch searches it for live events and showChipsItems reads its clubs,
     * national teams and tournaments.
     */
    private var mainItems: FootballMainItem? = null
    /**
     * Unfiltered match list from the initial load; it is the last place findMatch looks for a live
     * highlight's match.
     */
    private var matchItems: FootballMatchesList? = null
    /**
     * Assigned only after a non-null menu response.
     */
    private lateinit var menuItems: List<FootballMenuEntity>
    /**
     * Becomes true only in displayMatches; loadData skips while it is set, so a reload must reset
     * it first.
     */
    private var dataLoaded = false
    /**
     * Completion flags keyed 0 for the main-menu request and 1 for the menu-and-matches chain;
     * true means settled, whether it succeeded or failed.
     */
    private val itemsReceived = SparseBooleanArray()
    /**
     * Filter behind the match rows currently shown, or null for all matches; it decides the target
     * of the show-all card.
     */
    private var selectedFilter: FootballMenuEntity? = null

    private var carouselAdapter: ArrayObjectAdapter? = null
    private var chipsAdapter: ArrayObjectAdapter? = null
    /**
     * Top-level adapter that holds every row on screen; the init block creates it and installs it
     * as this fragment's adapter.
     */
    private var rowsAdapter: ArrayObjectAdapter
    private var futureMatchesListRow: ListRow? = null
    private var pastMatchesListRow: ListRow? = null

    /**
     * Adapters of the current match rows. Only the future-matches adapter receives live status,
     * goal and highlight updates; the past-matches adapter does not.
     */
    private var futureMatchesAdapter: ArrayObjectAdapter? = null
    private var pastMatchesAdapter: ArrayObjectAdapter? = null
    private var bestMomentsAdapter: ArrayObjectAdapter? = null

    private val footballService: FootballService
    private var updateObserver: Observer? = null

    /**
     * Both onAttach overloads register this fragment as the click listener, so clicks are handled
     * on old and new API levels alike.
     */
    @TargetApi(23)
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        onItemViewClickedListener = this
    }

    //this is API < 23
    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        onItemViewClickedListener = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a connection no request is made and the error screen offers a retry that calls
        // reloadData.
        if (isNetworkConnected(this.activity)) {
            loadData()
        } else {
            showError(getString(R.string.no_internet_connection))
        }
        // A purchase event arriving on the shared update observable reloads the whole screen so
        // purchase state is current; onDestroyView removes this observer.
        updateObserver = Observer { o, arg ->
            if (o is UpdateObservable && arg is UpdateObservable.ItemPurchaseEntity) {
                reloadData()
            }
        }.also { OllTvApplication.updateObservable.addObserver(it) }
    }

    private fun showError(errorMessage: String) {
        ErrorFragment.displayError(
            activity, errorMessage, getString(R.string.str_retry),
            object : ErrorFragment.OnErrorButtonClickListener {
                override fun onErrorButtonClick() {
                    reloadData()
                }

            })
    }

    /**
     * Clears every row and cached list and then loads again from scratch. dataLoaded must be false
     * first, or loadData returns without doing anything.
     */
    private fun reloadData() {
        dataLoaded = false
        rowsAdapter.clear()
        carouselItems.clear()
        teamsItems.clear()
        leaguesItems.clear()
        loadData()
    }

    /**
     * Fires two requests in parallel. The main menu fills slot 0, and the football menu followed
     * by loadMatches fills slot 1. Whichever callback settles the last slot calls createRows, so
     * rows are built once, after both arrive.
     */
    private fun loadData() {
        // Skips when detached or already loaded, which also stops a second call from starting
        // duplicate requests.
        if (!isAdded || dataLoaded) {
            return
        }
        itemsReceived.clear()
        // Seeds both slots as pending so allDataReady returns false until both callbacks have
        // reported.
        for (i in 0..1) {
            itemsReceived.put(i, false)
        }
        log("Start loading Football")
        if (activity is BaseActivity) {
            (activity as BaseActivity).showLoading()
        }

        footballService.getFootballMenu().enqueue(object : Callback<List<FootballMenuEntity>> {
            override fun onResponse(
                call: Call<List<FootballMenuEntity>>?,
                response: Response<List<FootballMenuEntity>>?
            ) {
                log("Loading Football: got response")

                val menuList = response?.body()
                // An empty menu body closes slot 1 here, because loadMatches will never run to
                // close it.
                if (menuList == null) {
                    log("Loading Football: Empty body")
                    itemsReceived.put(1, true)
                    if (allDataReady()) {
                        createRows()
                    }
                    return
                }
                // On success slot 1 stays open until loadMatches reports back.
                menuItems = menuList
                if (!isAdded) {
                    return
                }
                loadMatches()
            }

            override fun onFailure(call: Call<List<FootballMenuEntity>>?, t: Throwable?) {
                log("Loading Football: didn't get response")
                log(t.toString())
                // A failed menu request also settles slot 1, so the screen does not wait for a
                // match request that is never sent.
                itemsReceived.put(1, true)
                if (allDataReady()) {
                    createRows()
                }
            }
        })

        footballService.getMainMenu().enqueue(object : Callback<FootballItemWrapper?> {
            override fun onResponse(
                call: Call<FootballItemWrapper?>?,
                response: Response<FootballItemWrapper?>?
            ) {
                log("Loading Football: got response")
                val mainItemWrapper: FootballItemWrapper? = response?.body()
                // Slot 0 is marked settled before the body is checked, so an empty body still lets
                // createRows run and show whatever the matches returned.
                itemsReceived.put(0, true)
                if (mainItemWrapper?.data == null) {
                    log("Loading Football: Empty body")
                    if (allDataReady()) {
                        createRows()
                    }
                    return
                }
                // The payload is stored before the isAdded check, but createRows is skipped when
                // the fragment is detached.
                mainItems = mainItemWrapper.data
                if (!isAdded) {
                    return
                }
                if (allDataReady()) {
                    createRows()
                }
            }

            override fun onFailure(call: Call<FootballItemWrapper?>?, t: Throwable?) {
                log("Loading Football: didn't get response")
                log(t.toString())
                itemsReceived.put(0, true)
                if (allDataReady()) {
                    createRows()
                }
            }
        })
    }

    private fun loadMatches() {
        // Runs only after a successful menu response, and asks for page 1 of the unfiltered
        // matches.
        footballService.getMatches(1).enqueue(object : Callback<FootballMatchesList?> {
            override fun onResponse(
                call: Call<FootballMatchesList?>?,
                response: Response<FootballMatchesList?>?
            ) {
                log("Loading Football: got response")
                val matchesList: FootballMatchesList? = response?.body()
                // Slot 1 is settled before the body is checked, so createRows runs even when the
                // match list is empty.
                itemsReceived.put(1, true)
                if (matchesList == null) {
                    log("Loading Football: Empty body")
                    if (allDataReady()) {
                        createRows()
                    }
                    return
                }
                if (!isAdded) {
                    return
                }
                matchItems = matchesList
                if (allDataReady()) {
                    createRows()
                }
            }

            override fun onFailure(call: Call<FootballMatchesList?>?, t: Throwable?) {
                log("Loading Football: didn't get response")
                log(t.toString())
                itemsReceived.put(1, true)
                if (allDataReady()) {
                    createRows()
                }
            }
        })

    }

    /**
     * True once every seeded slot holds true. With keys 0 and 1 both put, positions and keys
     * coincide, so get(i) reads each slot; for example {0:true, 1:false} returns false.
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
     * Hides the loading indicator first, and only if the activity is still alive. It shows the
     * connection error only when both payloads are null; otherwise it renders whichever arrived.
     */
    private fun createRows() {
        if (isAdded) {
            val activity: Activity = this.activity
            if (!activity.isFinishing) {
                if (activity is BaseActivity) {
                    (activity as BaseActivity).dismissLoading()
                }
            }
        }

        if (mainItems == null && matchItems == null) {
            if (isAdded) {
                val activity: Activity = this.activity
                if (!activity.isFinishing) {
                    showError(getString(R.string.internet_connection_lost))
                }
            }
        } else {
            // Order matters: main items put the carousel at row 0 and best moments at row 1, and
            // the chips and match rows are then appended after them.
            handleMainItems(mainItems)
            handleMatches(matchItems)
        }
    }

    /**
     * Only with a match list are the chips row and match rows shown; a missing list leaves just
     * the main-menu rows.
     */
    private fun handleMatches(footballMatchesList: FootballMatchesList?) {
        footballMatchesList?.let {
            showChipsItems()
            applyFilter(selectedFilter)
            displayMatches(footballMatchesList)
        }
    }

    /**
     * Rebuilds the match rows for a list, both on first load and after each filter change.
     * Finished matches go to the past row, newest first by web start time, and the rest go to the
     * future row in server order. Old match rows are removed first so a refilter replaces rather
     * than stacks them.
     */
    private fun displayMatches(footballMatchesList: FootballMatchesList) {
        dataLoaded = true
        clearMatchesRows()
        val pastEvents: MutableList<FootballItemEntity> = arrayListOf()
        val futureEvents: MutableList<FootballItemEntity> = arrayListOf()
        footballMatchesList.matchesList.forEach { footBallItem ->
            if (footBallItem.isTranslationFinished) {
                pastEvents.add(footBallItem)
            } else {
                futureEvents.add(footBallItem)
            }
        }
        pastEvents.sortByDescending { it.webStartTsInMs }

        val hasFuture = futureEvents.isNotEmpty()
        if (hasFuture) {
            val rowTitle = getString(R.string.str_football_matches_future)
            val cardPresenterSelector = CardPresenterSelector(activity)
            futureMatchesAdapter = ArrayObjectAdapter(cardPresenterSelector)
            for (i in 0 until futureEvents.size) {
                futureMatchesAdapter?.add(futureEvents[i])
            }
            val headerItem = HeaderItem(rowTitle)
            futureMatchesListRow = ListRow(headerItem, futureMatchesAdapter)
            rowsAdapter.add(futureMatchesListRow)
        }
        if (pastEvents.isNotEmpty()) {
            val rowTitle = getString(R.string.str_football_matches_past)
            val cardPresenterSelector = CardPresenterSelector(activity)
            pastMatchesAdapter = ArrayObjectAdapter(cardPresenterSelector)
            // Caps the past row at MAX_ITEMS_IN_ROW + 1 cards. With 15 past events, min(14, 10) =
            // 10, so indices 0..10 add 11 cards; with 3 events, min(2, 10) = 2 adds all 3.
            val maxItemsInRow = min(pastEvents.size - 1, MAX_ITEMS_IN_ROW)
            if (maxItemsInRow >= 0) {
                for (i in 0..maxItemsInRow) {
                    pastMatchesAdapter?.add(pastEvents[i])
                }
            }
            // A show-all card is appended only when cards were cut off, that is with 12 or more
            // past events. With exactly 11 events the check 10 > 10 is false, and all 11 are
            // already shown.
            if (pastEvents.size - 1 > MAX_ITEMS_IN_ROW) {
                // The show-all target mirrors the active filter and falls back to id "all" and
                // kind "matches" when unfiltered; it carries the full sorted past list, not just
                // the shown part.
                val id = selectedFilter?.id ?: "all"
                val kind = selectedFilter?.kind ?: "matches"
                val subMenu = selectedFilter?.subMenu
                val params = selectedFilter?.params
                val allFootballMatches =
                    FootballMenuEntity(id, kind, rowTitle, subMenu, params, "")
                val showAllItem = ShowAllItem(
                    CardType.FOOTBALL_MATCH,
                    getString(R.string.show_all),
                    rowTitle,
                    pastEvents,
                    allFootballMatches
                )
                pastMatchesAdapter?.add(showAllItem)
            }
            val headerItem = HeaderItem(rowTitle)
            pastMatchesListRow = ListRow(headerItem, pastMatchesAdapter)
            rowsAdapter.add(pastMatchesListRow)
        }
    }

    /**
     * Safe on first use: the adapters are still null, and removing a null row reference changes
     * nothing.
     */
    private fun clearMatchesRows() {
        futureMatchesAdapter?.clear()
        pastMatchesAdapter?.clear()
        rowsAdapter.remove(futureMatchesListRow)
        rowsAdapter.remove(pastMatchesListRow)
    }

    /**
     * Appends the two filter chips whose ids 1 and 2 are switched on in onItemClicked, then fills
     * the selector lists. Each list starts with an "all" entry whose name the selectors compare
     * against to mean "no filter".
     */
    private fun showChipsItems() {
        //Chips selector
        val cardPresenterSelector = CardPresenterSelector(activity)
        chipsAdapter = ArrayObjectAdapter(cardPresenterSelector)
        chipsAdapter?.add(SimpleChipsItem(1, getString(R.string.str_football_matches_leagues)))
        chipsAdapter?.add(SimpleChipsItem(2, getString(R.string.str_football_matches_teams)))
        rowsAdapter.add(ListRow(chipsAdapter))

        val allFootballTeams =
            FootballMenuEntity().apply { name = getString(R.string.str_football_matches_all_teams) }
        teamsItems.add(allFootballTeams)
        mainItems?.clubs?.let { teamsItems.addAll(it) }
        mainItems?.nationalTeams?.let { teamsItems.addAll(it) }
        val allFootballLeagues =
            FootballMenuEntity().apply { name = getString(R.string.str_football_matches_all_leagues) }
        leaguesItems.add(allFootballLeagues)
        mainItems?.tournaments?.let { leaguesItems.addAll(it) }
    }

    /**
     * Returns early while no activity is attached, because the presenter selectors need one. The
     * carousel is kept from before when the response has none.
     */
    private fun handleMainItems(item: FootballMainItem?) {
        item?.let {
            if (activity == null) {
                return
            }

            val carouselItems = item.carousel
            if (carouselItems != null) {
                this.carouselItems.clear()
                this.carouselItems.addAll(carouselItems)
            }

            //Best matches
            if (this.carouselItems.isNotEmpty()) {
                for (carouselItemEntity in this.carouselItems) {
                    // Every carousel entity is retagged as a poster card before it goes into the
                    // adapter.
                    carouselItemEntity.cardType = CardType.FOOTBALL_POSTER
                }

                val cardPresenterSelector = CardPresenterSelector(activity)
                carouselAdapter = ArrayObjectAdapter(cardPresenterSelector)
                carouselAdapter?.addAll(0, this.carouselItems)
                val headerItem =
                    HeaderItem(getString(R.string.str_football_matches_best))

                //Top matches carousel
                val carouselRow = MainPosterListRow(headerItem, carouselAdapter)
                // Inserted at 0 so the carousel stays the top row whatever was added before it.
                rowsAdapter.add(0, carouselRow)
            }

            //Add best moments
            val bestMoments = item.bestMoments
            val moments = bestMoments?.highlights
            val bestMatches = bestMoments?.matches
            // Each highlight is paired with its match by id. Highlights whose match is absent from
            // bestMoments.matches are dropped, so the row can end up with fewer cards than
            // highlights.
            if (moments != null && bestMatches != null) {
                val cardPresenterSelector = CardPresenterSelector(activity)
                bestMomentsAdapter = ArrayObjectAdapter(cardPresenterSelector)
                val highlightWithMatches = arrayListOf<HighlightWithMatch>()
                moments.forEach { highlight ->
                    val match = getMatchForHighlight(highlight.matchId, bestMatches)
                    match?.let {
                        highlightWithMatches.add(HighlightWithMatch(highlight, match))
                    }
                }
                bestMomentsAdapter?.addAll(0, highlightWithMatches)
                val headerItem = HeaderItem(getString(R.string.str_football_matches_best_moments))
                val bestMomentsListRow = ListRow(headerItem, bestMomentsAdapter)
                // Position 1 places this row right below the carousel row.
                rowsAdapter.add(ROW_POSITION_BEST_MOMENTS, bestMomentsListRow)
            }
        }
    }

    /**
     * Linear search by id; a null matchId, or no match with that id, gives null.
     */
    private fun getMatchForHighlight(
        matchId: String?,
        matches: List<FootballItemEntity>
    ): FootballItemEntity? {
        return matchId?.let {
            for (element in matches) {
                if (matchId == element.id) {
                    return element
                }
            }
            null
        }
    }

    /**
     * Runs at construction, so rowsAdapter and footballService exist before any lifecycle
     * callback. MainPosterListRow rows get their own ListRowPresenter settings, and plain ListRow
     * rows get another.
     */
    init {
        rowsAdapter = ArrayObjectAdapter(ClassPresenterSelector()
            .addClassPresenter(ListRow::class.java, ListRowPresenter(2, false))
            .addClassPresenter(MainPosterListRow::class.java, ListRowPresenter(4, false))
        )
        adapter = rowsAdapter
        footballService = ServiceGenerator.createService(
            FootballService::class.java,
            FootballParamsAdapterFactory()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is matched by removal in onDestroy; the service, if present, then
        // calls the event methods below.
        OllTvApplication.getFootballService()?.addRealTimeServiceListener(this)
    }

    /**
     * Marks the highlight on matching future and carousel cards, then prepends it to the
     * best-moments row if its match can be found. When bestMomentsAdapter is null the contains
     * check gives null, not false, so nothing is added.
     */
    override fun onHighlightReceived(event: FootballLiveHighlightEvent) {
        Log.d(TAG, "@socket. onHighlightReceived() called with: event = [$event]")
        handleOnHighlightReceived(event, futureMatchesAdapter)
        handleOnHighlightReceived(event, carouselAdapter)
        val match = findMatch(event.matchId)
        if (match != null) {
            val highlightWithMatch = HighlightWithMatch(
                DataMapper.highlightLiveEventToHighlight(event),
                match
            )
            if (bestMomentsAdapter?.contains(highlightWithMatch) == false) {
                //Put new highlight to the top
                Handler(Looper.getMainLooper()).post {
                    bestMomentsAdapter?.add(0, highlightWithMatch)
                }
            }
        }
    }

    /**
     * Searches best-moment matches first, then the carousel, then the initial match list, and
     * returns the first entity whose id equals matchId.
     */
    private fun findMatch(matchId: String?): FootballItemEntity? {
        var match: FootballItemEntity? = findMatch(matchId, mainItems?.bestMoments?.matches)
        if (match == null) {
            match = findMatch(matchId, mainItems?.carousel)
        }
        if (match == null) {
            match = findMatch(matchId, matchItems?.matchesList)
        }
        return match
    }

    private fun findMatch(
        matchId: String?,
        matches: List<FootballItemEntity>?
    ): FootballItemEntity? {
        matches?.forEach { match ->
            if (match.id == matchId) {
                return match
            }
        }
        return null
    }

    /**
     * For each card in the adapter with the event's match id, adds the highlight unless the card
     * already has it. The change and the notification run via runOnUiThread, and a card with no
     * highlight list gets a new one holding just this highlight.
     */
    private fun handleOnHighlightReceived(
        highlightEvent: FootballLiveHighlightEvent,
        adapter: ArrayObjectAdapter?
    ) {
        val highlight = DataMapper.highlightLiveEventToHighlight(highlightEvent)
        adapter?.let {
            for (i in 0 until adapter.size()) {
                val item = adapter.get(i)
                if (item is FootballItemEntity && item.id == highlightEvent.matchId) {
                    if (item.highlights?.contains(highlight) == true) {
                        //the highlight is already added
                        continue
                    }
                    activity.runOnUiThread {
                        item.highlights?.let {
                            item.highlights!!.add(highlight)
                        } ?: kotlin.run {
                            item.highlights = arrayListOf(highlight)
                        }
                        adapter.notifyArrayItemRangeChanged(i, 1)
                    }
                }
            }
        }
    }

    override fun onMatchLiveStatusChanged(liveStatusEntity: FootballMatchLiveStatus) {
        handleOnMatchLiveStatusChanged(liveStatusEntity, futureMatchesAdapter)
        handleOnMatchLiveStatusChanged(liveStatusEntity, carouselAdapter)
    }

    /**
     * Copies the new live status onto every card in the adapter with the event's match id and
     * redraws just that position on the UI thread; a null adapter does nothing.
     */
    private fun handleOnMatchLiveStatusChanged(
        liveStatusEntity: FootballMatchLiveStatus,
        adapter: ArrayObjectAdapter?
    ) {
        adapter?.let {
            for (i in 0 until adapter.size()) {
                if (adapter.get(i) is FootballItemEntity
                    && (adapter.get(i) as FootballItemEntity).id == liveStatusEntity.matchId
                ) {
                    val item = adapter.get(i) as FootballItemEntity
                    activity.runOnUiThread {
                        item.liveStatus = liveStatusEntity.liveStatus
                        adapter.notifyItemRangeChanged(i, 1)
                    }
                }
            }
        }
    }

    override fun onMatchStatusChanged(status: FootballMatchStatus) {
        Log.d(TAG, "@socket. onMatchStatusChanged() called with: status = [$status]")
        handleOnMatchStatusChanged(status, futureMatchesAdapter)
        handleOnMatchStatusChanged(status, carouselAdapter)
    }

    /**
     * Updates status and start time on matching cards. Once started, a non-null home score that is
     * not all digits resets both scores to "0": home "n/a" becomes "0":"0", home "2" is kept, and
     * a null home score is left as it is.
     */
    private fun handleOnMatchStatusChanged(
        matchStatus: FootballMatchStatus,
        adapter: ArrayObjectAdapter?
    ) {
        adapter?.let {
            for (i in 0 until adapter.size()) {
                if (adapter.get(i) is FootballItemEntity
                    && (adapter.get(i) as FootballItemEntity).id == matchStatus.matchId
                ) {
                    val item = adapter.get(i) as FootballItemEntity
                    activity.runOnUiThread {
                        item.statusId = matchStatus.status
                        item.startedAt = matchStatus.startedAt
                        //Set 0 default score if it doesn't exist
                        if (item.startedAt != null && item.homeTeamScore != null && !(item.homeTeamScore ?: "").matches(
                                "\\d+".toRegex()
                            )
                        ) {
                            item.homeTeamScore = "0"
                            item.awayTeamScore = "0"
                        }
                        adapter.notifyItemRangeChanged(i, 1)
                    }
                }
            }
        }
    }

    override fun onGoal(goalInfo: GoalInfo) {
        Log.d(TAG, "@socket. onGoal() called with: goalInfo = [$goalInfo]")
        handleOnGoal(goalInfo, futureMatchesAdapter)
        handleOnGoal(goalInfo, carouselAdapter)
    }

    /**
     * Overwrites both scores on each card with the goal's match id with the totals carried by the
     * event, then redraws that card.
     */
    private fun handleOnGoal(goalInfo: GoalInfo, adapter: ArrayObjectAdapter?) {
        adapter?.let {
            for (i in 0 until adapter.size()) {
                if (adapter.get(i) is FootballItemEntity
                    && (adapter.get(i) as FootballItemEntity).id == goalInfo.matchId
                ) {
                    val item = adapter.get(i) as FootballItemEntity
                    activity.runOnUiThread {
                        item.homeTeamScore = goalInfo.homeTeamScore
                        item.awayTeamScore = goalInfo.awayTeamScore
                        adapter.notifyItemRangeChanged(i, 1)
                    }
                }
            }
        }
    }

    /**
     * Only logs the raw socket message; nothing on screen changes.
     */
    override fun onMessageReceived(message: String) {
        activity.runOnUiThread {
            Log.d(TAG, "@socket. onMessageReceived() called with: eventType = [$message]")
        }
    }

    override fun onDestroyView() {
        // Removing the observer here stops purchase events from reloading a fragment whose views
        // are gone.
        updateObserver?.let { OllTvApplication.updateObservable.deleteObserver(it) }
        updateObserver = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Unregisters from the real-time service so event callbacks stop reaching this fragment,
        // then hides any loading indicator still showing.
        OllTvApplication.getFootballService()?.removeRealTimeServiceListener(this)
        val activity: Activity = this.activity
        if (!activity.isFinishing) {
            if (activity is BaseActivity) {
                activity.dismissLoading()
            }
        }
        super.onDestroy()
    }

    /**
     * Routes clicks by item type. Match cards play, or ask for login first; highlights play; chips
     * open a filter selector; the show-all card opens the detailed screen. These branches assume
     * the host activity is a ContentAccessActivity.
     */
    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        if (!isAdded) {
            return
        }
        if (item is FootballItemEntity) {
            val playerModel = FootballPlayerModel(item)
            // Login is asked for only when the user is unauthorized and the match is not
            // purchased; a successful login reloads the whole screen rather than starting
            // playback.
            if (!OllTvApplication.isUserAuthorized() && !playerModel.isPurchased()) {
                (activity as ContentAccessActivity).contentAccessHelper.login(object :
                    ContentAccessCallback {
                    override fun onResponse(isSuccess: Boolean) {
                        if (isSuccess) {
                            reloadData()
                        }
                    }
                })
            } else {
                (activity as ContentAccessActivity).contentAccessHelper.playItem(playerModel)
            }
        } else if (item is HighlightWithMatch) {
            val playerModel = FootballPlayerModel(item)
            (activity as ContentAccessActivity).contentAccessHelper.playItem(playerModel)
        } else if (item is SimpleChipsItem) {
            when (item.id) {
                1 -> {
                    //Show leagues filter selector
                    showLeaguesSelector()
                }
                2 -> {
                    showTeamsSelector()
                }
            }
        } else if (item is ShowAllItem) {
            val intent = Intent(activity, FootballDetailedActivity::class.java)
            // The show-all item reaches the detailed activity through a static holder on
            // TransitionHelper, not through the intent, so it must be set before startActivity.
            TransitionHelper.showAllItem = item
            startActivity(intent)
        }
    }

    /**
     * Opens the league selector in the host MainActivity. A real league is tagged kind
     * "tournament" so reloadMatches picks the tournament endpoint, while the synthetic "all
     * leagues" entry, found by name, reloads unfiltered matches.
     */
    private fun showLeaguesSelector() {
        val filterFragment = LeaguesFilterFragment.newInstance(
            leaguesItems,
            LeaguesFilterFragment.Type.LEAGUES,
            object :
                LeaguesFilterFragment.FilterFootballMenuSelectionListener {
                override fun onItemSelected(selectedItem: FootballMenuEntity) {
                    var chipTitle: String? = null
                    if (selectedItem.name != getString(R.string.str_football_matches_all_leagues)) {
                        selectedItem.kind = "tournament"
                        reloadMatches(selectedItem)

                        chipTitle = selectedItem.name
                    } else {
                        reloadMatches()
                    }

                    // Only one filter is active at a time: chip 0 shows the chosen league, or its
                    // default label, and chip 1 is reset to the teams label, then both chips are
                    // redrawn.
                    var chipsItem = (chipsAdapter?.get(0) as SimpleChipsItem)
                    chipsItem.name = chipTitle ?: getString(R.string.str_football_matches_leagues)
                    chipsItem = (chipsAdapter?.get(1) as SimpleChipsItem)
                    chipsItem.name = getString(R.string.str_football_matches_teams)
                    chipsAdapter?.notifyItemRangeChanged(0, 2)
                    (activity as MainActivity).clearAllFragments()
                }
            }
        )
        (activity as MainActivity).showGuidedStepFragment(filterFragment)
    }

    /**
     * Mirror of the league selector: a real team is tagged kind "team", and the synthetic "all
     * teams" entry, matched by its name, clears the filter.
     */
    private fun showTeamsSelector() {
        val filterFragment = LeaguesFilterFragment.newInstance(
            teamsItems,
            LeaguesFilterFragment.Type.TEAMS,
            object :
                LeaguesFilterFragment.FilterFootballMenuSelectionListener {
                override fun onItemSelected(selectedItem: FootballMenuEntity) {
                    var chipTitle: String? = null

                    if (selectedItem.name != getString(R.string.str_football_matches_all_teams)) {
                        selectedItem.kind = "team"
                        reloadMatches(selectedItem)

                        chipTitle = selectedItem.name
                    } else {
                        reloadMatches()
                    }

                    // Chip 0 is reset to the leagues label and chip 1 shows the chosen team.
                    var chipsItem = (chipsAdapter?.get(0) as SimpleChipsItem)
                    chipsItem.name = getString(R.string.str_football_matches_leagues)
                    chipsItem = (chipsAdapter?.get(1) as SimpleChipsItem)
                    chipsItem.name = chipTitle ?: getString(R.string.str_football_matches_teams)

                    chipsAdapter?.notifyItemRangeChanged(0, 2)
                    (activity as MainActivity).clearAllFragments()
                }
            }
        )
        (activity as MainActivity).showGuidedStepFragment(filterFragment)
    }

    /**
     * Stores the filter before the request is made, so the show-all card built in displayMatches
     * reflects it. The endpoint follows kind, with a null id falling back to "all". An empty or
     * failed response is only logged, and the current rows stay on screen.
     */
    private fun reloadMatches(selectedItem: FootballMenuEntity? = null) {
        applyFilter(selectedItem)
        val matchesCall: Call<FootballMatchesList> = when (selectedItem?.kind) {
            "team" -> {
                footballService.getTeamMatches(selectedItem.id ?: "all", 1)
            }
            "tournament" -> {
                footballService.getTournamentMatches(selectedItem.id ?: "all", 1)
            }
            else -> {
                footballService.getMatches()
            }
        }
        matchesCall.enqueue(object : Callback<FootballMatchesList> {
            override fun onResponse(
                call: Call<FootballMatchesList>?,
                response: Response<FootballMatchesList>?
            ) {
                log("Loading Football: got response")
                val matchesList = response?.body()
                if (matchesList == null) {
                    log("Loading Football: Empty body")
                    return
                }
                if (!isAdded) {
                    return
                }
                displayMatches(matchesList)
            }

            override fun onFailure(call: Call<FootballMatchesList>?, t: Throwable?) {
                log("Loading Football: didn't get response")
                log(t.toString())
            }
        })
    }

    /**
     * A null argument clears the filter, which leads displayMatches to fall back to the unfiltered
     * "all" and "matches" show-all target.
     */
    private fun applyFilter(selectedItem: FootballMenuEntity? = null) {
        selectedFilter = selectedItem
    }

    private fun log(msg: String) {
        Log.d(TAG, msg)
    }

    companion object {
        private const val ROW_POSITION_BEST_MOMENTS = 1
        /**
         * Past-row limit used in displayMatches: a cap of 10 allows up to 11 match cards before
         * the show-all card.
         */
        const val MAX_ITEMS_IN_ROW = 10
        val TAG: String = FootballFragment::class.java.simpleName
    }
}
