/*
 * Shows football matches as Leanback rows, one row per match date, first from the items handed
 * over through TransitionHelper and then in further pages from FootballService as focus nears the
 * bottom. The parameterless loadData builds the first rows. loadNextPage picks an endpoint from
 * the menu entity. loadRowData sends the request, shows a loading card on the newest row and
 * merges the reply into existing or new date rows. The fields isLoading, page, lastTag and
 * currentRequest are shared by these steps and by the click path of the reload card, and real-time
 * match events update matching cards in place.
 */
package com.veldaza.olltvbox.ui.football.view

import android.os.Bundle
import androidx.leanback.app.BackgroundManager
import androidx.leanback.app.RowsFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.BaseOnItemViewSelectedListener
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.core.content.ContextCompat
import android.util.DisplayMetrics
import android.util.Log
import com.veldaza.olltvbox.BaseActivity
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.player.FootballPlayerModel
import com.veldaza.olltvbox.rest.FootballService
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.entity.common.CardAction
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
import com.veldaza.olltvbox.ui.showall.ShowAllItem
import com.veldaza.olltvbox.util.TransitionHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FootballDetailedMatchFragment
    : RowsFragment(),
        BaseOnItemViewClickedListener<ListRow>, FootballRealTimeService.FootballMatchEventsListener {

    // Copied from TransitionHelper in onCreate, and must be set before either loadData or
    // loadNextPage runs.
    private lateinit var showAllItem: ShowAllItem

    private val footballService: FootballService
    // Kept so onDestroy can cancel it and a reload card can resend it.
    private var currentRequest: Call<FootballMatchesList>? = null
    // Counts up once after the local items are grouped and once after each server page. With
    // preloaded items, the first server request therefore asks for page 2; with none, it asks for
    // page 1.
    private var page = 1
    // Date key of the most recently created row. The loading or reload card is always placed at
    // the end of this row.
    var lastTag: String = ""
    // Maps a formatted date key to that row's card adapter, so a later match on the same date
    // joins the existing row instead of creating a second one.
    private var cardsAdapters: HashMap<String, ArrayObjectAdapter>
    // Mirrors the rows of rowsAdapter in the same order, so the selection listener can find a
    // row's index.
    private var rowsAdapters: ArrayList<ListRow>
    private var rowsAdapter: ArrayObjectAdapter
    // Guards against overlapping requests. It is set before a request and cleared after a reply
    // that reports more matches, so it stays true once paging is exhausted.
    private var isLoading = false

    init {
        // Uses medium focus zoom with no focus dimmer, and each date row is a single line of
        // cards.
        val presenter = ListRowPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
        presenter.setNumRows(1)
        rowsAdapter = ArrayObjectAdapter(presenter)
        adapter = rowsAdapter
        footballService = ServiceGenerator.createService(FootballService::class.java, FootballParamsAdapterFactory())
        cardsAdapters = HashMap<String, ArrayObjectAdapter>()
        rowsAdapters = ArrayList<ListRow>()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (TransitionHelper.showAllItem == null) {
            activity.finish()
            return
        }

        // Registers for live socket events, which arrive through the four on-match callbacks
        // below. onDestroy removes this listener again.
        OllTvApplication.getFootballService()?.addRealTimeServiceListener(this)

        showAllItem = TransitionHelper.showAllItem ?: throw NullPointerException()

        onItemViewClickedListener = this

        loadData()
        onItemViewSelectedListener = object : BaseOnItemViewSelectedListener<Any> {
            // The focused row is looked up in rowsAdapters. With 5 rows, focusing rows 3 or 4
            // triggers a load. With one row, size minus 2 is -1, so any focus triggers.
            override fun onItemSelected(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Any?) {
                // Prefetch the next page when one of the last two rows gets focus
                if ((rowsAdapters as List<*>).indexOf(row) >= rowsAdapters.size - 2) {
                    loadNextPage()
                }
            }
        }
        prepareBackgroundManager()
    }

    // Replaces any background image with the solid main_black colour over the whole activity
    // window.
    private fun prepareBackgroundManager() {
        val context = activity
        val backgroundManager = BackgroundManager.getInstance(activity)
        backgroundManager?.attach(context.window)

        val metrics = DisplayMetrics()
        context.windowManager.defaultDisplay.getMetrics(metrics)
        backgroundManager?.setColor(ContextCompat.getColor(context, R.color.main_black))
    }

    override fun onDestroy() {
        OllTvApplication.getFootballService()?.removeRealTimeServiceListener(this)
        // Cancelling makes onFailure return early, so no reload card is drawn after the screen is
        // gone.
        currentRequest?.cancel()
        val activity = activity
        if (!activity.isFinishing && activity is BaseActivity) {
            activity.dismissLoading()
        }
        super.onDestroy()
    }

    // Groups the preloaded items into date rows without a network call. If no football items are
    // present, it falls through to loading the first server page.
    private fun loadData() {
        if (!isAdded) return

        if (isLoading) {
            return
        }
        isLoading = true

        var cardsAdapter: ArrayObjectAdapter? = null
        var rowIndex = -1
        var rowLiveIndex = -1

        val footballItemEntities = ArrayList<FootballItemEntity>()
        showAllItem.items?.forEach { item ->
            if (item is FootballItemEntity) {
                footballItemEntities.add(item)
            }
        }
        // Sorts newest first. For example, matches on 3 May at 18:00, 3 May at 15:00 and 2 May
        // give a "3 May" row with two cards, then a "2 May" row, with lastTag pointing at "2 May".
        footballItemEntities.sortWith(Comparator { o1, o2 -> o2.webStartTsInMs.compareTo(o1.webStartTsInMs) })
        if (footballItemEntities.isNotEmpty()) {
            for (item in footballItemEntities) {
                val key = item.getFormattedWebStartFullMonthAndDate(activity)
                if (!cardsAdapters.containsKey(key)) {
                    lastTag = key
                    cardsAdapter = ArrayObjectAdapter(CardPresenterSelector(activity))
                    cardsAdapters[key] = cardsAdapter
                    val header = HeaderItem(key)
                    val listRow = ListRow(header, cardsAdapter)

                    rowsAdapter.add(listRow)
                    rowsAdapters.add(listRow)
                    rowIndex++
                } else {
                    cardsAdapter = cardsAdapters[key]
                }
                if (rowLiveIndex == -1) {
                    if (item.isTranslationLive || item.isTranslationNotStarted) {
                        rowLiveIndex = rowIndex
                    }
                }

                cardsAdapter?.add(item)
            }
            page++
            isLoading = false
        } else {
            // isLoading is cleared first, because loadNextPage returns at once while it is set.
            isLoading = false
            loadNextPage()
        }
    }

    // Chooses the request from the entity's kind and id, and always passes the current page. A
    // sub_menu entity for clubs, national_teams or national_youth_teams sends no request at all.
    private fun loadData(paramsEntity: FootballMenuEntity) {
        if (paramsEntity.kind == "matches") {
            if (paramsEntity.id == "favorites") {
                loadRowData(footballService.getMatches(paramsEntity.params?.type
                        ?: "favorites", page), paramsEntity, false)
            } else if (paramsEntity.id?.contains("team") == true) {
                // Team and tournament menu ids are reduced to their numeric part through
                // numberOnlyId.
                loadRowData(footballService.getMatches("team", paramsEntity.numberOnlyId, page), paramsEntity, false)
            } else {
                loadRowData(footballService.getMatches(page), paramsEntity, false)
            }
        } else if (paramsEntity.kind == "sub_menu") {
            if (paramsEntity.id != "clubs" && paramsEntity.id != "national_teams" && paramsEntity.id != "national_youth_teams") {
                loadRowData(footballService.getMatches("tournament", paramsEntity.numberOnlyId, page), paramsEntity, false)
            }
        } else if (paramsEntity.kind == "team") {
            loadRowData(footballService.getTeamMatches(paramsEntity.id
                    ?: "all", page), paramsEntity, false)
        } else if (paramsEntity.kind == "tournament") {
            loadRowData(footballService.getTournamentMatches(paramsEntity.id
                    ?: "all", page), paramsEntity, false)
        } else {
            loadRowData(footballService.getMatches(page), paramsEntity, false)
        }


    }

    // Sets isLoading before the request is built, so a second focus event during the call is
    // ignored.
    private fun loadNextPage() {
        if (isLoading) {
            return
        }
        isLoading = true

        val paramEntity = showAllItem.footballMenuEntity
        paramEntity?.let {
            loadData(it)
        }
    }


    // With retry false, the call is fresh and a loading card is appended to the last row. With
    // retry true, the reload card already sits there and gets removed by the reply.
    private fun loadRowData(call: Call<FootballMatchesList>, paramsEntity: FootballMenuEntity, retry: Boolean) {
        currentRequest = call
        var cardsAdapter: ArrayObjectAdapter? = null
        if (retry) {
            // An executed call can't be enqueued again, so retry with a copy
            currentRequest = call.clone()
        } else {
            cardsAdapters[lastTag]?.add(FootballItemEntity(CardAction.Type.LOADING))
        }
        currentRequest?.enqueue(object : Callback<FootballMatchesList> {
            override fun onResponse(call: Call<FootballMatchesList>?, response: Response<FootballMatchesList>?) {
                log("Loading Football: got response")
                val footballMatchesList = response?.body()
                if (footballMatchesList != null) {
                    cardsAdapters[lastTag]?.let {
                        // Drops the trailing loading or reload card before new matches are added.
                        it.removeItems(it.size() - 1, 1)
                    }

                    // New rows are inserted starting at the current end, so a page always extends
                    // the grid downward.
                    var rowIndex = rowsAdapter.size()


                    val footballItemEntities = ArrayList<FootballItemEntity>()

                    footballItemEntities.addAll(footballMatchesList.matchesList)

                    // The lambda parameters are swapped, which sorts by webStartTs with the newest
                    // first. A missing timestamp counts as 0 and sorts last.
                    footballItemEntities.sortWith(Comparator { item2, item1 ->
                        (item1.webStartTs?.toInt()
                                ?: 0).compareTo(item2.webStartTs?.toInt() ?: 0)
                    })
                    for (item in footballItemEntities) {
                        val key = item.getFormattedWebStartFullMonthAndDate(activity)
                        // A match whose date equals the current last row joins that row. This is
                        // how a day split across two pages stays in one row.
                        if (!cardsAdapters.containsKey(key)) {
                            lastTag = key
                            cardsAdapter = ArrayObjectAdapter(CardPresenterSelector(activity))
                            cardsAdapters[key] = cardsAdapter!!
                            val header = HeaderItem(key)
                            val listRow = ListRow(header, cardsAdapter)

                            rowsAdapter.add(rowIndex, listRow)
                            rowsAdapters.add(rowIndex, listRow)
                            rowIndex++
                        } else {
                            cardsAdapter = cardsAdapters[key]
                        }

                        cardsAdapter?.add(item)
                    }

                    page++
                    // Paging stays blocked once the server reports no more matches
                    this@FootballDetailedMatchFragment.isLoading = !footballMatchesList.hasMore()

                    // rowIndex ends at 0 only when the grid had no rows and this page added none.
                    // Another page is then requested, which goes ahead only if hasMore left
                    // isLoading cleared.
                    if (rowIndex == 0) {
                        loadNextPage()
                    }

                } else {
                    log("Loading Football: Empty body")
                    // A reply without a body is handled like a network failure, which turns the
                    // last card into a reload card.
                    onFailure(call, RuntimeException("Loading Football: Empty body"))
                }
            }

            override fun onFailure(call: Call<FootballMatchesList>?, t: Throwable?) {
                // A cancelled call, as from onDestroy, leaves the adapters untouched.
                if (call?.isCanceled == true) return
                log("Loading Football: didn't get response")
                log(t.toString())

                val cardsAdapter = cardsAdapters[lastTag]

                if (cardsAdapter != null) {
                    // Turn the loading card into a reload card
                    val adapterItem = cardsAdapter.get(cardsAdapter.size() - 1) as FootballItemEntity
                    adapterItem.cardAction = CardAction.Type.RELOAD
                    cardsAdapter.notifyArrayItemRangeChanged(cardsAdapter.size() - 1, 1)


                    // Focus moves to the reload card only when the row holds more than 3 cards.
                    if (cardsAdapter.size() > 3) {
                        setSelectedPosition(cardsAdapters.size - 1,
                                true, ListRowPresenter.SelectItemViewHolderTask(cardsAdapter.size() - 1))
                    }

                }
            }

        })
    }

    // A reload card resends the last request as a copy. Any other football card is played through
    // the hosting ContentAccessActivity, which this cast requires.
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: ListRow?) {
        if (!isAdded) {
            return
        }
        if (item is FootballItemEntity) {
            if (item.cardAction == CardAction.Type.RELOAD) {
                val paramsEntity = showAllItem.footballMenuEntity
                val currentRequest = this.currentRequest
                // Nothing is resent if there is no menu entity or no earlier request.
                if (paramsEntity != null && currentRequest != null) {
                    loadRowData(currentRequest, paramsEntity, true)
                }
            } else {
                val model = FootballPlayerModel(item)
                (activity as ContentAccessActivity).contentAccessHelper.playItem(model)
            }
        }
    }


    companion object {

        val TAG: String = FootballDetailedMatchFragment::class.java.simpleName
        const val MAX_ITEMS_IN_ROW = 10
        const val LOADING_ADAPTER = "LoadingAdapter"
    }

    // Highlights are only logged, on the UI thread.
    override fun onHighlightReceived(event: FootballLiveHighlightEvent) {
        activity.runOnUiThread {
            Log.d(FootballDetailedMatchFragment.TAG, "@socket. onHighlightReceived() called with: event = [$event]")
        }
    }

    // Socket callbacks can arrive off the main thread. The adapters are scanned, and items
    // changed and notified, on the UI thread.
    override fun onMatchLiveStatusChanged(liveStatusEntity: FootballMatchLiveStatus) {
        Log.d(FootballDetailedMatchFragment.TAG, "@socket. onMatchLiveStatusChanged() called with: liveStatusEntity = [$liveStatusEntity]")
        activity.runOnUiThread {
        // Every row is scanned in full, so each card whose id matches the event is updated, in
        // whichever date row it sits.
        for (map in cardsAdapters) {
            val adapter = map.value
            for (position in 0 until adapter.size()) {
                val item = adapter.get(position)
                if (item is FootballItemEntity
                        && item.id == liveStatusEntity.matchId) {
                    activity.runOnUiThread {
                        item.liveStatus = liveStatusEntity.liveStatus
                        // Only the changed position is rebound, leaving the rest of the row's
                        // focus and scroll in place.
                        adapter.notifyItemRangeChanged(position, 1)
                    }
                }
            }
        }
        }
    }

    // Copies the status and start time onto each matching card before the score check below.
    override fun onMatchStatusChanged(status: FootballMatchStatus) {
        Log.d(FootballDetailedMatchFragment.TAG, "@socket. onMatchStatusChanged() called with: status = [$status]")
        activity.runOnUiThread {
        for (map in cardsAdapters) {
            val adapter = map.value
            for (position in 0 until adapter.size()) {
                val item = adapter.get(position)
                if (item is FootballItemEntity
                        && item.id == status.matchId) {
                    activity.runOnUiThread {
                        item.statusId = status.status
                        item.startedAt = status.startedAt
                        // A started match with a non-numeric score shows 0:0
                        if (item.startedAt != null && item.homeTeamScore != null) {
                            // Only the home score is tested. A score such as "-" turns both scores
                            // into "0", while "2" leaves both as they are.
                            if (!Regex("\\d+").matches(item.homeTeamScore ?: throw NullPointerException())) {
                                item.homeTeamScore = "0"
                                item.awayTeamScore = "0"
                            }
                        }
                        adapter.notifyItemRangeChanged(position, 1)
                    }
                }
            }
        }
        }
    }

    // Overwrites both scores with the values carried by the event, without comparing them to the
    // old ones.
    override fun onGoal(goalInfo: GoalInfo) {
        Log.d(FootballDetailedMatchFragment.TAG, "@socket. onGoal() called with: goalInfo = [$goalInfo]")
        activity.runOnUiThread {
        for (map in cardsAdapters) {
            val adapter = map.value
            for (position in 0 until adapter.size()) {
                val item = adapter.get(position)
                if (item is FootballItemEntity
                        && item.id == goalInfo.matchId) {
                    activity.runOnUiThread {
                        item.homeTeamScore = goalInfo.homeTeamScore
                        item.awayTeamScore = goalInfo.awayTeamScore
                        adapter.notifyItemRangeChanged(position, 1)
                    }
                }
            }
        }
        }
    }

    // Raw socket messages are only logged.
    override fun onMessageReceived(message: String) {
        activity.runOnUiThread {
            Log.d(FootballDetailedMatchFragment.TAG, "@socket. onMessageReceived() called with: eventType = [$message]")
        }
    }

    // Writes debug output under TAG for the loading path.
    private fun log(message: String) {
        Log.d(TAG, message)
    }

}
