/*
 * Shows the purchasable tariffs as a Leanback rows screen, with a pay header at index 0 and one
 * card row per tariff group. Three Retrofit requests (tariffs, channel list, user profile) run at
 * once, and each marks its own slot in itemsReceived whether it succeeds or fails. Whichever
 * finishes last calls addTariffs, which builds the rows and preselects the tariff that matches the
 * companion subscriptionEntity. Card clicks go through TariffInfoFragment and then toggle
 * isSelected flags, and updatePriceView writes the selected count and sum into the shared
 * purchaseData. Clicking the header sends the selected subscription ids to the server, then opens
 * the plan menu and after that PurchaseFragment.
 */
package com.veldaza.olltvbox.ui.purchase.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.leanback.app.BackgroundManager
import androidx.leanback.app.RowsFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridPresenter
import androidx.core.content.ContextCompat
import android.util.DisplayMetrics
import android.util.Log
import android.util.SparseBooleanArray
import android.view.View
import com.veldaza.olltvbox.BaseActivity
import com.veldaza.olltvbox.MainRowHeaderPresenter
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.TariffPayHeaderRowPresenter
import com.veldaza.olltvbox.TariffPlanMenuFragment
import com.veldaza.olltvbox.error.ErrorFragment
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.TvService
import com.veldaza.olltvbox.rest.UserService
import com.veldaza.olltvbox.rest.entity.PlanEntity
import com.veldaza.olltvbox.rest.entity.SubsBody
import com.veldaza.olltvbox.rest.entity.TariffsBody
import com.veldaza.olltvbox.rest.entity.common.BlockOfItems
import com.veldaza.olltvbox.rest.entity.common.SubscriptionEntity
import com.veldaza.olltvbox.rest.entity.profile.ProfileEntity
import com.veldaza.olltvbox.rest.entity.tv.TvItemEntity
import com.veldaza.olltvbox.ui.CardPresenterSelector
import com.veldaza.olltvbox.ui.homepage.view.TariffPayHeader
import com.veldaza.olltvbox.ui.purchase.ChannelEntity
import com.veldaza.olltvbox.ui.purchase.PurchaseData
import com.veldaza.olltvbox.ui.purchase.TariffEntity
import com.veldaza.olltvbox.util.Constants
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own click listener, so the header and the tariff cards are both handled in
 * onItemClicked.
 */
class TariffsFragment : RowsFragment(), BaseOnItemViewClickedListener<Row> {
    /**
     * Tariffs sorted by TariffEntity's natural order; selection state lives on these entities,
     * where getSelectedItems and updatePriceView read it.
     */
    private val items = ArrayList<TariffEntity>()
    /**
     * Replaced as a whole when the channel block arrives; handleChannels matches tariffs against
     * it and TariffInfoFragment receives it.
     */
    private var channels = ArrayList<TvItemEntity>()
    /**
     * User subscriptions keyed by subsId as a string; stays null until the profile loads, and also
     * when the profile request fails.
     */
    private var subscriptionEntities: HashMap<String, SubscriptionEntity>? = null

    private val rowsAdapter: ArrayObjectAdapter

    /**
     * Set once rows are built, so a view recreated from the back stack skips the network round
     * trip.
     */
    private var isDataLoaded: Boolean = false
    /**
     * Slot 0 tracks tariffs, slot 1 channels and slot 2 the profile; failures set their slot to
     * true too, so one failed request cannot leave the loading state hanging.
     */
    private var itemsReceived: SparseBooleanArray = SparseBooleanArray()

    /**
     * The same object is handed to every TariffPayHeader and mutated in place, so notifying row 0
     * is enough to redraw the totals.
     */
    private val purchaseData = PurchaseData(0, 0F, false)

    /**
     * Row and card to focus after loading; row 1 is the first card row, since index 0 holds the
     * header.
     */
    var tariffItemPosition = 0
    var tariffRowPosition = 1

    /**
     * The presenters and the adapter are wired in the constructor, before any view exists; the
     * header is added first so it stays at index 0, which updatePriceView relies on.
     */
    init {
        val presenterSelector = ClassPresenterSelector()
        presenterSelector.addClassPresenter(TariffPayHeader::class.java, TariffPayHeaderRowPresenter())
        val listRowPresenter = ListRowPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
        listRowPresenter.headerPresenter = MainRowHeaderPresenter(R.layout.custom_header_layout)
        presenterSelector.addClassPresenter(ListRow::class.java, listRowPresenter)
        val gridPresenter = VerticalGridPresenter()
        gridPresenter.numberOfColumns = 6
        presenterSelector.addClassPresenter(ChannelEntity::class.java, gridPresenter)
        rowsAdapter = ArrayObjectAdapter(presenterSelector)

        adapter = rowsAdapter
        rowsAdapter.add(TariffPayHeader(purchaseData))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prepareBackground()
    }

    private fun prepareBackground() {
        // BackgroundManager.attach throws IllegalStateException if the window already has a
        // manager; it is caught and logged so that onCreate still finishes.
        try {
            val backgroundManager = BackgroundManager.getInstance(activity)
            backgroundManager?.attach(this.activity.window)
            val displayMetrics = DisplayMetrics()
            this.activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            backgroundManager?.color = ContextCompat.getColor(activity, R.color.main_black)
        } catch (e: IllegalStateException) {
            Log.e(TAG, "Already added: ", e)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onItemViewClickedListener = this

        // Marks all three requests as pending before any load, so allDataReady waits for every one
        // of them.
        for (i in 0..2)
            itemsReceived.put(i, false)

        if (!isDataLoaded)
            loadData()
    }

    /**
     * Used by the error screen's retry button; it clears every list and re-adds the header so the
     * row indexes match a first load.
     */
    private fun reloadData() {
        isDataLoaded = false
        items.clear()
        channels.clear()
        rowsAdapter.clear()
        rowsAdapter.add(TariffPayHeader(purchaseData))
        for (i in 0..2)
            itemsReceived.put(i, false)
        loadData()
    }


    /**
     * The three requests are not chained and their completion order is not fixed; Retrofit on
     * Android delivers callbacks on the main thread, so the slot updates run one after another.
     */
    private fun loadData() {
        if (activity is BaseActivity)
            (activity as BaseActivity).showLoading()
        loadTariffs()
        loadTvChannels()
        loadUserProfile()
    }

    private fun loadTvChannels() {
        ServiceGenerator.createService(TvService::class.java).getAllChannels().enqueue(object : Callback<List<BlockOfItems>> {
            override fun onFailure(call: Call<List<BlockOfItems>>?, t: Throwable?) {
                itemsReceived.put(1, true)
                if (allDataReady()) {
                    addTariffs(items)
                }
            }

            override fun onResponse(call: Call<List<BlockOfItems>>?, response: Response<List<BlockOfItems>>?) {
                val itemBlocks = response?.body()
                // A null or empty block list is routed to onFailure, which leaves the previous
                // channels in place.
                if (itemBlocks.isNullOrEmpty()) {
                    onFailure(call, NullPointerException("Empty body"))
                    return
                }

                val gson = Gson()

                for (itemBlock in itemBlocks) {
                    // Only the channel block is parsed; each raw item is turned back into JSON
                    // text with toString and then mapped to TvItemEntity by Gson.
                    if (BlockOfItems.ID_CHANNELS == itemBlock.blockId) {
                        channels = ArrayList<TvItemEntity>()
                        for (obj in itemBlock.items) {
                            channels.add(gson.fromJson<TvItemEntity>(obj.toString(), TvItemEntity::class.java))
                        }
                    }
                }

                itemsReceived.put(1, true)
                if (allDataReady()) {
                    addTariffs(items)
                }
            }
        })
    }

    /**
     * Returns true only when every registered slot is true; for example, with tariffs and profile
     * done but channels pending, get(1) is false and the result is false.
     */
    private fun allDataReady(): Boolean {
        for (i in 0 until itemsReceived.size()) {
            if (!itemsReceived.get(i))
                return false
        }
        return true
    }

    private fun loadTariffs() {
        ServiceGenerator.createService(UserService::class.java).newTariffs.enqueue(object : Callback<TariffsBody> {
            override fun onResponse(call: Call<TariffsBody>?, response: Response<TariffsBody>?) {
                val tariffsBody = response?.body()
                if (tariffsBody == null) {
                    onFailure(call, NullPointerException("Empty body"))
                    return
                }

                // Clearing first keeps a repeated response from duplicating tariffs.
                items.clear()
                items.addAll(tariffsBody.tariffs)
                items.sort()
                itemsReceived.put(0, true)
                if (allDataReady()) {
                    addTariffs(items)
                }
            }

            override fun onFailure(call: Call<TariffsBody>?, t: Throwable?) {
                Log.e(TAG, "Tariffs load failure:", t)
                itemsReceived.put(0, true)
                if (allDataReady()) {
                    addTariffs(items)
                }
            }
        })
    }

    private fun loadUserProfile() {
        ServiceGenerator.createService(UserService::class.java).getProfile().enqueue(object : Callback<ProfileEntity> {
            override fun onResponse(call: Call<ProfileEntity>?, response: Response<ProfileEntity>?) {
                val profileEntity = response?.body()
                if (profileEntity == null) {
                    onFailure(call, NullPointerException("Empty body"))
                    return
                }

                subscriptionEntities = profileEntity.subscriptionEntities
                itemsReceived.put(2, true)
                if (allDataReady()) {
                    addTariffs(items)
                }
            }

            override fun onFailure(call: Call<ProfileEntity>?, t: Throwable?) {
                Log.e(TAG, "Tariffs load failure:", t)
                itemsReceived.put(2, true)
                if (allDataReady()) {
                    addTariffs(items)
                }
            }

        })
    }

    /**
     * Returns early when the fragment is detached. An empty list, which also covers a failed
     * tariff request, shows the error screen with a retry that calls reloadData.
     */
    private fun addTariffs(tariffs: ArrayList<TariffEntity>) {
        if (activity == null) return
        isDataLoaded = true
        if (activity is BaseActivity)
            (activity as BaseActivity).dismissLoading()
        if (tariffs.isEmpty()) {
            ErrorFragment.displayError(activity, getString(R.string.err_server_error), null, object : ErrorFragment.OnErrorButtonClickListener {
                override fun onErrorButtonClick() {
                    reloadData()
                }
            })
            return
        }


        // Channel posters, names and the HD count are filled in before any card is bound.
        for (item in tariffs)
            handleChannels(item)

        val groupsIdMap = HashMap<String, ArrayList<TariffEntity>>()
        val tariffsToDisplay = ArrayList<TariffEntity>()
        val promiTariffsToDisplay = ArrayList<TariffEntity>()


        for (item in tariffs) {

            // Attaches the user's matching subscription, looked up by the tariff's subsId as a
            // string key.
            val subsId = item.subsId
            if (subscriptionEntities != null) {
                val subscriptionEntity = subscriptionEntities!!.get(subsId.toString())
                if (subscriptionEntity != null) {
                    item.subscriptionEntity = subscriptionEntity
                }
            }

            // Ids listed in Constants.Tariffs.newTariffsList go to group "1", and all others to
            // "noGroupId".
            if (Constants.Tariffs.newTariffsList.contains(subsId))
                promiTariffsToDisplay.add(item)
            else             tariffsToDisplay.add(item)
        }

        // HashMap iteration follows key hashes rather than insertion order; both loops below
        // iterate the same map, so row numbers computed in the first loop match the rows added in
        // the second.
        groupsIdMap.put("1", promiTariffsToDisplay)
        groupsIdMap.put("noGroupId", tariffsToDisplay)

        // i is a found flag and category counts rows starting from tariffRowPosition. With the
        // default start of 1, a match at the third card of the second group visited gives
        // tariffItemPosition 2 and tariffRowPosition 2, and later groups are no longer scanned.
        var i = 0
        var category = tariffRowPosition
        for ((_, value) in groupsIdMap) {
            if (i == 0) {
                var j = 0
                for (tariffEntity in value) {
                    val subsId = tariffEntity.subsId
                    if (subsId == subscriptionEntity?.subsId) {
                        if (i == 0) {
                            tariffItemPosition = j
                            tariffRowPosition = category
                            i = 1
                        }
                        tariffEntity.isSelected = true
                    }
                    j++
                }

                category++
            }
        }

        // One ListRow is added per group, even when the group is empty.
        for ((_, value) in groupsIdMap) {
            val cardPresenterSelector = CardPresenterSelector(activity)
            val listRowAdapter = ArrayObjectAdapter(cardPresenterSelector)
            listRowAdapter.addAll(0, value)
            val listRow = ListRow(listRowAdapter)
            rowsAdapter.add(listRow)
        }

        // After a 200 ms delay, focus moves to row 1, the totals are recomputed to count the
        // preselected tariff, and then the preselected card is focused without smooth scrolling.
        Handler().postDelayed({
            if (tariffs.isNotEmpty()) {
                setSelectedPosition(1)
                updatePriceView()
                setSelectedPosition(tariffRowPosition, false, ListRowPresenter.SelectItemViewHolderTask(tariffItemPosition))
            }
        }, 200)

    }

    /**
     * Tariffs with no channel id list are left untouched; a channel with a null id is compared as
     * -1.
     */
    private fun handleChannels(tariffEntity: TariffEntity) {
        tariffEntity.channels?.let { tariffChannels ->
            var hdCount = 0
            val posters = ArrayList<String>()
            val names = ArrayList<String>()
            for (channelEntity in channels) {
                val tvChannelId = (channelEntity.id ?: "-1").toInt()
                if (tariffChannels.contains(tvChannelId)) {
                    if (channelEntity.poster != null)
                        posters.add(channelEntity.poster!!)
                    if (channelEntity.title != null)
                        names.add(channelEntity.title!!)
                    if (channelEntity.isHD)
                        hdCount++
                }
            }
            with(tariffEntity) {
                hdChannelsCount = hdCount
                channelPosters = posters
                channelNames = names
            }
        }
    }


    /**
     * Ignored when the fragment is detached; a header click with nothing selected does nothing.
     */
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        if (!isAdded) return
        if (item is TariffEntity) {
            showTariffInfoFragment(item)
        } else if (item is TariffPayHeader) {
            val tariffEntities = getSelectedItems()
            if (!tariffEntities.isEmpty()) {
                loadSubsTypes(tariffEntities)
            }
        }
    }

    /**
     * Builds a comma-separated id list, so tariffs 12 and 15 become "12,15".
     */
    private fun loadSubsTypes(tariffEntities: ArrayList<TariffEntity>) {
        val subsIds = StringBuilder()
        for ((iteration, tariffEntity) in tariffEntities.withIndex()) {
            val id = tariffEntity.subsId
            if (id != null) {
                subsIds.append(id)
                if (iteration != tariffEntities.size - 1)
                    subsIds.append(",")
            }
        }
        ServiceGenerator.createService(UserService::class.java).getNewSubs(subsIds.toString()).enqueue(object : Callback<SubsBody> {
            override fun onFailure(call: Call<SubsBody>?, t: Throwable?) {
                Log.e(TAG, "Tariffs load failure:", t)
            }

            override fun onResponse(call: Call<SubsBody>?, response: Response<SubsBody>?) {
                val subsBody = response?.body()
                if (subsBody != null) {
                    showPlanSelectMenu(subsBody)
                } else {
                    onFailure(call, NullPointerException("Empty body"))
                }
            }
        })
    }

    /**
     * On confirm, the info fragment is popped. With reload set, this screen is replaced by a fresh
     * instance that reuses the companion subscriptionEntity; otherwise the card's selection is
     * toggled.
     */
    private fun showTariffInfoFragment(item: TariffEntity) {
        (activity as BaseActivity).addFragment(TariffInfoFragment.newInstance(item, channels, object : TariffInfoFragment.OnTariffSelectListener {
            override fun onTariffSelect(reload: Boolean) {
                fragmentManager.popBackStack()
                if (reload)
                    (activity as BaseActivity).replaceFragment(newInstance(subscriptionEntity), false, R.id.purchase_fragment_container)
                else
                    handleTariffItemClick(item)
            }
        }))
    }

    /**
     * Keeps the order of items, which is sorted, so the id list sent by loadSubsTypes follows it.
     */
    private fun getSelectedItems(): ArrayList<TariffEntity> {
        val tariffEntities = ArrayList<TariffEntity>()
        for (tariffEntity in items) {
            if (tariffEntity.isSelected)
                tariffEntities.add(tariffEntity)
        }
        return tariffEntities
    }

    /**
     * Finds the row holding the item and flips its flag. In rowsAdapter index 1, the first card
     * row, selection is exclusive: with four cards and a click on position 2, positions 0, 1 and 3
     * are cleared, while other rows allow several selections.
     */
    private fun handleTariffItemClick(item: TariffEntity) {
        var needUpdate = false
        for (index in 0 until rowsAdapter.size()) {
            val object1 = rowsAdapter.get(index)
            if (object1 is ListRow) {
                val listRow = object1
                val rowAdapter = listRow.adapter as ArrayObjectAdapter
                val categoryItem = rowAdapter.indexOf(item)
                if (categoryItem != -1) {
                    item.isSelected = !item.isSelected
                    if (index == 1) {
                        for (select in 0 until rowAdapter.size()) {
                            if (select != categoryItem) {
                                val otherItem = rowAdapter.get(select) as TariffEntity
                                rowAdapter.notifyArrayItemRangeChanged(select, 1)
                                otherItem.isSelected = false
                            }
                        }
                    }
                    rowAdapter.notifyArrayItemRangeChanged(categoryItem, 1)
                    if (!needUpdate)
                        needUpdate = true
                }
            }
        }
        if (needUpdate) {
            updatePriceView()
        }
    }

    /**
     * The 300 ms delayed block pops the menu and opens PurchaseFragment.
     */
    private fun showPlanSelectMenu(subsBody: SubsBody) {
        val tariffTariffPlanMenuFragment = TariffPlanMenuFragment.newInstance(subsBody, object : TariffPlanMenuFragment.PlanSelectListener {
            override fun onItemSelected(planEntity: PlanEntity, duration: String) {
                Handler(Looper.getMainLooper()).postDelayed({
                    // The flag is false only when subsNames has key "1518" and the chosen duration
                    // is "86400"; it stays true otherwise, including when subsNames is null.
                    var needPrivay = true
                    if (subsBody.subsNames != null) {
                        if (subsBody.subsNames!!.keys.contains(1518.toString()) && duration == 86400.toString()) {
                            needPrivay = false
                        }
                    }
                    fragmentManager.popBackStack()
                    (activity as BaseActivity).replaceFragment(PurchaseFragment.newInstance(planEntity,
                            subsBody.subsNames, needPrivay), true, R.id.purchase_fragment_container)
                }, 300)

            }
        })
        (activity as BaseActivity).addFragment(tariffTariffPlanMenuFragment)
    }

    /**
     * Sums the selected prices, with a null price counted as 0; two selected tariffs priced 100
     * and 50.5 give count 2, price 150.5 and barNeeded true.
     */
    private fun updatePriceView() {
        var count = 0
        var price = 0F
        for (tariffEntity in items) {
            if (tariffEntity.isSelected) {
                count++
                price += tariffEntity.price?.toFloat() ?: 0F
            }
        }
        purchaseData.count = count
        purchaseData.price = price
        purchaseData.barNeeded = count > 0
        rowsAdapter.notifyArrayItemRangeChanged(0, 1)
    }

    /**
     * subscriptionEntity is shared by all instances; newInstance sets it, addTariffs uses it for
     * preselection, and the reload path in showTariffInfoFragment passes it on again.
     */
    companion object {
        val TAG: String = TariffsFragment::class.java.simpleName
        var subscriptionEntity: SubscriptionEntity? = null

        fun newInstance(subscriptionEntity: SubscriptionEntity?): TariffsFragment {
            TariffsFragment.subscriptionEntity = subscriptionEntity;
            return TariffsFragment()
        }
    }
}
