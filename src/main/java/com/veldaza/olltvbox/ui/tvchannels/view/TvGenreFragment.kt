/*
 * Shows a four-column leanback grid of TV channel cards taken from the ShowAllItem held by
 * TransitionHelper, and keeps those cards in step with app-wide update events. onCreate builds the
 * grid, fills the adapter through loadData, registers the fragment as click listener and
 * subscribes an Observer to OllTvApplication.updateObservable, which onDestroy removes again.
 * Item-change events copy favorite and parental flags onto matching channels, while purchase
 * events mark channels covered by the bought subscription as free. A click runs the parental
 * check, then either sends an unauthorized user to log in or plays the channel together with the
 * list of free channels.
 */
package com.veldaza.olltvbox.ui.tvchannels.view

import android.os.Bundle
import androidx.leanback.app.BackgroundManager
import androidx.leanback.app.VerticalGridFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.OnItemViewClickedListener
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
import com.veldaza.olltvbox.CustomTitleView
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.ParentalProtectManager
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.UpdateObservable
import com.veldaza.olltvbox.player.ContentAccessCallback
import com.veldaza.olltvbox.player.TvPlayerModel
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import com.veldaza.olltvbox.rest.entity.tv.TvItemEntity
import com.veldaza.olltvbox.ui.ContentAccessActivity
import com.veldaza.olltvbox.ui.showall.ShowAllItem
import com.veldaza.olltvbox.ui.tvchannels.presenter.TvChannelCardPresenter
import com.veldaza.olltvbox.util.TariffsUtil
import com.veldaza.olltvbox.util.TransitionHelper
import java.util.Observable
import java.util.Observer

class TvGenreFragment : VerticalGridFragment(), OnItemViewClickedListener {

    private lateinit var adapter: ArrayObjectAdapter
    private lateinit var showAllItem: ShowAllItem
    /**
     * The adapter holds the same entity objects as this list, so field changes made here appear on
     * screen once a notify call redraws them.
     */
    private var itemsList: ArrayList<TvItemEntity> = ArrayList()
    private var updateObserver: Observer? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        Log.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        val gridPresenter = VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
        gridPresenter.numberOfColumns = NUM_COLUMNS
        this.gridPresenter = gridPresenter
        adapter = ArrayObjectAdapter(TvChannelCardPresenter())
        setAdapter(adapter)
        // Has to run after the adapter is assigned, because loadData adds to it; with no
        // ShowAllItem the activity is finished and itemsList stays empty.
        loadData()
        onItemViewClickedListener = this
        prepareBackgroundManager()
        val observer = object : Observer {
            override fun update(o: Observable?, arg: Any?) {
                if (o is UpdateObservable && arg is UpdateObservable.ItemChangeEntity && UpdateObservable.isContentUpdateType(arg.type)) {
                    handleItemUpdate(arg)
                } else if (o is UpdateObservable && arg is UpdateObservable.ItemPurchaseEntity) {
                    var updated = false
                    for (item in itemsList) {
                        // Every channel whose subscription matches the purchased subsId becomes
                        // free, and the whole grid is redrawn once, e.g. 12 channels with 3
                        // matches give one notifyItemRangeChanged(0, 12).
                        if (TariffsUtil.hasTariff(arg.subsId, item.subs?.subsId)) {
                            item.isItemFree = 1
                            if (!updated) {
                                updated = true
                            }
                        }
                    }
                    if (updated) {
                        adapter.notifyItemRangeChanged(0, itemsList.size)
                    }


                }
            }
        }
        updateObserver = observer
        OllTvApplication.updateObservable.addObserver(observer)
    }

    override fun onDestroy() {
        // Detaching here stops the app-wide observable from calling into a destroyed fragment and
        // from keeping a reference to it.
        OllTvApplication.updateObservable.deleteObserver(updateObserver)
        updateObserver = null
        super.onDestroy()
    }

    override fun onInflateTitleView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.custom_title, parent, false) as CustomTitleView
    }

    private fun handleItemUpdate(item: UpdateObservable.ItemChangeEntity) {
        if (item.entity is TvItemEntity) {
            var position: Int

            // The loop does not stop at the first match, so duplicate ids are each updated and
            // redrawn; list index equals adapter position because loadData inserted the whole list
            // at index 0 of an empty adapter.
            for (i in itemsList.indices) {
                if (itemsList[i].id == item.entity.id) {
                    position = i
                    itemsList[i].isFavorite = (item.entity as MediaEntity).isFavorite
                    itemsList[i].isUnderParentalProtect = (item.entity as MediaEntity).isUnderParentalProtect
                    adapter.notifyItemRangeChanged(position, 1)
                }
            }

        }
    }

    private fun prepareBackgroundManager() {

        // Attaching to the activity window lets the solid main_black color set below fill the
        // screen behind the grid.
        val backgroundManager = BackgroundManager.getInstance(activity)
        backgroundManager?.attach(activity.window)

        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)

        backgroundManager?.color = ContextCompat.getColor(activity, R.color.main_black)

    }

    private fun loadData() {

        if (TransitionHelper.getShowAllItem() == null) {
            activity?.finish()
            return
        }

        showAllItem = TransitionHelper.getShowAllItem()!!
        title = showAllItem.fragmentTitle
        // Unchecked cast: the ShowAllItem is assumed to carry TV channel entities in an ArrayList.
        itemsList = showAllItem.items as ArrayList<TvItemEntity>
        adapter.addAll(0, itemsList)

    }


    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        val clickedItem = item as TvItemEntity
        val currentActivity = activity
        ParentalProtectManager.checkIfUnderParentalProtectOrSkip(clickedItem, currentActivity, object : ParentalProtectManager.ParentalAccessCallbackWithSkipAction {
            override fun onParentalAccess(isGranted: Boolean, message: String?) {
                if (isGranted) {
                    // Free channels are gathered at click time, so items already flipped to free
                    // by a purchase event are included.
                    val freeItems = ArrayList<TvItemEntity>()
                    for (tvChannelItem in itemsList) {
                        if (tvChannelItem.isFree) {
                            freeItems.add(tvChannelItem)
                        }
                    }

                    val model = TvPlayerModel(item, freeItems)
                    // an unauthorized user without a purchase has to log in first
                    if (!OllTvApplication.isUserAuthorized && !model.isPurchased()) {
                        (activity as ContentAccessActivity).contentAccessHelper.login(object : ContentAccessCallback {
                            override fun onResponse(wasLoginSuccessful: Boolean) {
                                if (!wasLoginSuccessful) {
                                    return
                                }
                                val tvActivity = activity
                                // The login answer can come back after the user left the screen,
                                // so nothing is touched once the activity is gone or the fragment
                                // is detached.
                                if (tvActivity == null || tvActivity.isFinishing || !isAdded) {
                                    return
                                }
                                //need reload data after login
                                OllTvApplication.needReloadTvChannels = true
                                activity?.finish()
                            }
                        })
                    } else {
                        (activity as ContentAccessActivity).contentAccessHelper.playItem(model)
                    }
                }
            }

            override fun onSkipToNextMediaItem() {

            }
        }, false, clickedItem.poster ?: clickedItem.srcImage)
    }

    companion object {

        val TAG: String = TvGenreFragment::class.java.simpleName

        /**
         * The setter is private, so only this class can change the column count that onCreate
         * reads.
         */
        var NUM_COLUMNS = 4
            private set
    }

}
