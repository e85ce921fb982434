/*
 * Shows a leanback grid of music cards for a genre, a collection or a prefilled "show all" list,
 * and pages in more items from MusicService as focus nears the end. onCreate picks one of three
 * setups from the intent's deep-view flag and TransitionHelper.showAllItem, then calls loadData.
 * loadData either copies the prefilled items or enqueues a Retrofit request whose callback ends in
 * handleItems or handleLoadingError. The fields initial, startOffset and isLoading carry the
 * paging state between these calls. An application-wide update observer, added in onCreate and
 * removed in onDestroy, passes item and purchase changes to the adapter. Clicks go through a
 * parental check, then start playback or a login through the hosting ContentAccessActivity.
 */
package com.veldaza.olltvbox.ui.music.view

import android.os.Bundle
import androidx.leanback.app.BackgroundManager
import androidx.leanback.app.VerticalGridFragment
import androidx.leanback.widget.ClassPresenterSelector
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

import com.veldaza.olltvbox.BaseActivity
import com.veldaza.olltvbox.CustomTitleView
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.ParentalProtectManager
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.UpdateObservable
import com.veldaza.olltvbox.error.ErrorFragment
import com.veldaza.olltvbox.player.ContentAccessCallback
import com.veldaza.olltvbox.player.RadioPlayerModel
import com.veldaza.olltvbox.player.MusicPlayerModel
import com.veldaza.olltvbox.rest.MusicGenresEntity
import com.veldaza.olltvbox.rest.MusicService
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.entity.common.CardAction
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import com.veldaza.olltvbox.rest.entity.music.MusicBlock
import com.veldaza.olltvbox.rest.entity.music.MusicItemEntity
import com.veldaza.olltvbox.rest.entity.music.MusicList
import com.veldaza.olltvbox.rest.entity.music.RadioItemEntity
import com.veldaza.olltvbox.ui.CardPresenterSelector
import com.veldaza.olltvbox.ui.ContentAccessActivity
import com.veldaza.olltvbox.ui.music.view.cards.MusicCardView
import com.veldaza.olltvbox.ui.pagination.PostAdapter
import com.veldaza.olltvbox.ui.showall.ShowAllItem
import com.veldaza.olltvbox.util.TransitionHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Observer

class MusicGenresFragment : VerticalGridFragment(), OnItemViewClickedListener {

    /**
     * Created in onCreate before any branch runs, so every setup, including the error one, has an
     * adapter.
     */
    private lateinit var adapter: PostAdapter
    /**
     * When true, items come from the network for a collection or genre; when false, the first page
     * comes from TransitionHelper.showAllItem and later pages come from the genre endpoint.
     */
    private var deepView = false
    /**
     * The collection item takes precedence over musicGenresEntity, both for the title and for the
     * deep-view request.
     */
    private var musicItemEntity: MediaEntity? = null
    private var musicGenresEntity: MusicGenresEntity? = null
    private var showAllItem: ShowAllItem? = null
    /**
     * Set only in the branches that load data; the error branch returns without assigning it.
     */
    private lateinit var musicService: MusicService

    /**
     * True until the first page is handled. It chooses between the activity's full-screen loading
     * and the adapter's indicator, and in non-deep mode between the prefilled list and a network
     * page.
     */
    private var initial = true
    /**
     * Offset of the next page to request; 0 means the last answer reported no more items, which
     * turns off paging from the selection listener.
     */
    private var startOffset = 0
    /**
     * Raised only by loadItems and cleared by either callback, so focus moves cannot start a
     * second genre request while one is in flight.
     */
    private var isLoading = false
    /**
     * Kept so that onDestroy can unregister the same instance.
     */
    private var updateObserver: Observer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)

        // Each read uses activity!!, so onCreate assumes the fragment is already attached to its
        // activity.
        deepView = activity!!.intent.getBooleanExtra("extras.deep_view", false)
        musicItemEntity = activity!!.intent.getParcelableExtra(EXTRA_COLLECTION_ITEM)
        musicGenresEntity = activity!!.intent.getParcelableExtra(EXTRA_CATEGORY_ITEM)

        // The genre title is used only when there is no collection item.
        musicItemEntity?.let {
            title = musicItemEntity!!.title
        } ?: musicGenresEntity?.let {
            title = musicGenresEntity!!.title
        }

        adapter = createAdapter()
        if (!deepView) {
            if (TransitionHelper.showAllItem != null) {
                showAllItem = TransitionHelper.showAllItem ?: throw NullPointerException()

                // MUSIC show-all lists use 4 columns; any other card type, or a null one, uses 6.
                val columnsNumber = when (showAllItem?.showAllCardType ?: null) {
                    CardType.MUSIC -> ALL_CONTENT_COLUMNS
                    else -> COLLECTIONS_CONTENT_COLUMNS
                }

                setAdapter(adapter)

                val gridPresenter = VerticalGridPresenter(
                        FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
                gridPresenter.numberOfColumns = columnsNumber
                setGridPresenter(gridPresenter)

                musicService = ServiceGenerator.createService(MusicService::class.java)

                // load the next page when focus gets within 8 cards of the end
                setOnItemViewSelectedListener { _, item, _, _ ->
                    val allItems = adapter.allItems as ArrayList<MusicItemEntity>
                    // For example, with 40 items loaded, selecting index 32 or later triggers a
                    // load, as long as startOffset is non-zero and no request is pending.
                    if (adapter.indexOf(item) >= allItems.size - 8
                            && startOffset > 0 && !isLoading) {
                        loadData()
                    }
                }
                setOnItemViewClickedListener(this)

                // Runs after the service and listeners are set; with initial still true, this call
                // only copies the prefilled items.
                loadData()
                prepareBackgroundManager()
            } else {
                // Without prefilled data, a one-column grid is shown with an error dialog whose
                // button closes the activity.
                setAdapter(adapter)

                val gridPresenter = VerticalGridPresenter(
                        FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
                gridPresenter.numberOfColumns = 1
                setGridPresenter(gridPresenter)

                ErrorFragment.displayError(activity!!, getString(R.string.err_server_error), null, object : ErrorFragment.OnErrorButtonClickListener{
                    override fun onErrorButtonClick() {
                        activity!!.finish()
                    }
                })
                // This return also skips registering the update observer.
                return
            }
        } else {
            // In deep view the column count is always 4, whatever the content.
            setAdapter(adapter)
            val gridPresenter = VerticalGridPresenter(
                    FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
            gridPresenter.numberOfColumns = ALL_CONTENT_COLUMNS
            setGridPresenter(gridPresenter)

            musicService = ServiceGenerator.createService(MusicService::class.java)
            // load the next page when focus gets within 8 cards of the end
            setOnItemViewSelectedListener { _, item, _, _ ->
                val allItems = adapter.allItems as ArrayList<MusicItemEntity>
                if (adapter.indexOf(item) >= allItems.size - 8
                        && startOffset > 0 && !isLoading) {
                    loadData()
                }
            }
            setOnItemViewClickedListener(this)

            loadData()
            prepareBackgroundManager()
        }

        // Only ItemChangeEntity events of a content-update type reach handleItemUpdate; purchase
        // events refresh subscriptions by id. Other events are ignored.
        updateObserver = Observer { observable, any ->
            if (observable is UpdateObservable) {
                if (any is UpdateObservable.ItemChangeEntity && UpdateObservable.isContentUpdateType(any.type)) {
                    handleItemUpdate(any)
                } else if (any is UpdateObservable.ItemPurchaseEntity) {
                    adapter.updateSubsForItems(any.subsId)
                }
            }
        }.also { OllTvApplication.updateObservable.addObserver(it) }
    }

    override fun onDestroy() {
        // The observable is application-wide, so it must be unregistered here or it would keep
        // calling into a destroyed fragment.
        OllTvApplication.updateObservable.deleteObserver(updateObserver)
        updateObserver = null
        super.onDestroy()
    }

    /**
     * Builds a MusicCardView bound to a placeholder MUSIC entity with the LOADING action, and
     * passes it to PostAdapter with a CardPresenterSelector for the real cards.
     */
    private fun createAdapter() : PostAdapter {
        val playlistMusicItem = MusicItemEntity()
        playlistMusicItem.cardType = CardType.MUSIC
        playlistMusicItem.cardAction = CardAction.Type.LOADING
        val playlistPresenter = MusicCardView(activity!!)
        playlistPresenter.updateUi(playlistMusicItem)

        return PostAdapter(activity!!, CardPresenterSelector(activity!!), playlistPresenter, ClassPresenterSelector())
    }

    override fun onInflateTitleView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): View {
        // The cast fails at runtime if the root of custom_title is not a CustomTitleView.
        return inflater.inflate(R.layout.custom_title,parent,false) as CustomTitleView
    }

    // region Item updates
    private fun handleItemUpdate(itemChangeEntity: UpdateObservable.ItemChangeEntity) {
        val entity = itemChangeEntity.entity
        if (entity is MusicItemEntity) {
            adapter.updateItem(entity)
        }
    }

    /**
     * Copies the favorite and parental flags onto the first item with the same id. Returns false
     * when no id matches, and leaves the list unchanged in that case.
     */
    private fun changeItemInList(list: ArrayList<out MediaEntity>, changedItem: MediaEntity):Boolean{
        for (item in list){
            if (item.id == changedItem.id){
                item.setIsFavorite(changedItem.isFavorite())
                item.setIsUnderParentalProtect(changedItem.isUnderParentalProtect())
                return true
            }
        }
        return false
    }
    // endregion

    private fun prepareBackgroundManager() {
        // Attaches the background manager to the window and fills it with a solid color.
        val backgroundManager = BackgroundManager.getInstance(activity)
        backgroundManager?.attach(activity!!.window)

        val display = activity!!.windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)

        backgroundManager?.color = ContextCompat.getColor(activity!!, R.color.main_black)
    }

    /**
     * Shows progress, then fetches the next page. The full-screen loader is used on the first
     * call; after that, the adapter's indicator is shown only when the adapter asks for it.
     */
    private fun loadData() {
        if (initial) {
            (activity as? BaseActivity)?.showLoading()
        } else {
            if (adapter.shouldShowLoadingIndicator()) {
                adapter.showLoadingIndicator()
            }
        }

        if (!deepView) {
            if (initial) {
                title = showAllItem?.fragmentTitle
                adapter.addAllItems(showAllItem?.items as ArrayList<MusicItemEntity>)
                (activity as? BaseActivity)?.dismissLoading()
                initial = false
                // For example, 24 prefilled items with hasMore set give startOffset 24, so the
                // first network page requests offset 24.
                startOffset = if (showAllItem?.hasMore == true) {
                    adapter.size()
                } else {
                    0
                }
            } else {
                // The genre id is read again from the intent on each page; a null id is sent as an
                // empty string.
                loadItems(activity!!.intent.getParcelableExtra<MusicGenresEntity>(EXTRA_CATEGORY_ITEM).id?:"")
            }
        } else {
            musicItemEntity?.let {
                // The collection request passes no offset and leaves isLoading unchanged; a
                // response with a null body is dropped.
                musicService.getCollectionItems(it.id ?: "").enqueue(object : Callback<MusicBlock> {
                    override fun onResponse(call: Call<MusicBlock>,
                                            response: Response<MusicBlock>) {
                        response.body()?.let {
                            handleItems(it.musicBlock)
                        }
                    }

                    override fun onFailure(call: Call<MusicBlock>, t: Throwable) {
                        handleLoadingError(t)
                    }
                })
            }?: musicGenresEntity?.let {
                // A genre with a null id falls back to "clips".
                loadItems(it.id?:"clips")
            }
        }
    }

    private fun loadItems(genreId: String) {
        // Set before enqueueing; handleItems or handleLoadingError clears it.
        isLoading = true
        musicService.getMusicByGenre(genreId, startOffset).enqueue(object : Callback<MusicBlock> {
            override fun onResponse(call: Call<MusicBlock>, response: Response<MusicBlock>) {
                response.body()?.let {
                    handleItems(it.musicBlock)
                }
            }

            override fun onFailure(call: Call<MusicBlock>, t: Throwable) {
                handleLoadingError(t)
            }
        })

    }

    /**
     * Shows the error card only when nothing is loaded yet, so a failure on a later page keeps the
     * cards already shown.
     */
    private fun handleLoadingError(throwable: Throwable) {
        (activity as? BaseActivity)?.dismissLoading()
        log("Loading VOD: didn't get response")
        log(throwable.toString())
        adapter.removeLoadingIndicator()
        if (adapter.size() == 0) {
            adapter.showErrorCard()
        }
        isLoading = false
    }

    private fun handleItems(block: MusicList) {
        (activity as? BaseActivity)?.dismissLoading()
        val items = block.items
        // Advances by the count the server reports. For example, startOffset 20 with itemsNumber
        // 20 and hasMore becomes 40; without hasMore it becomes 0, which ends paging.
        block.hasMore().let {
            startOffset = if (it) {
                startOffset + block.itemsNumber
            } else {
                0
            }
        }
        // An empty page shows the error card even if earlier pages added items.
        if (items.isEmpty()) {
            adapter.showErrorCard()
        } else {
            adapter.addAllItems(items)
        }
        // The adapter indicator exists only after the first load, so it is removed only then.
        if (!initial) {
            adapter.removeLoadingIndicator()
        }
        initial = false
        isLoading = false
    }

    /**
     * Music items play when the user is authorized or the item is purchased; otherwise a login
     * starts. After a successful login, the activity closes with needReloadMusic set, but only if
     * it is not finishing and the fragment is still added. Radio items play after the parental
     * check, with no authorization check.
     */
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        if (item is MusicItemEntity) {
            ParentalProtectManager.checkIfUnderParentalProtect(item, activity!!, object : ParentalProtectManager.ParentalAccessCallback {
                override fun onParentalAccess(isGranted: Boolean, message: String?) {
                    if (isGranted) {
                        // The whole adapter list is passed as the playlist, so playback can move
                        // beyond the clicked item.
                        MusicPlayerModel(item, adapter.allItems as ArrayList<MusicItemEntity>).let { model ->
                            if (OllTvApplication.isUserAuthorized() || model.isPurchased()) {
                                (activity as ContentAccessActivity).contentAccessHelper.playItem(model)
                            } else {
                                (activity as ContentAccessActivity).contentAccessHelper.login(object : ContentAccessCallback {
                                    override fun onResponse(isSuccess: Boolean) {
                                        if (isSuccess && !activity!!.isFinishing && isAdded()) {
                                            OllTvApplication.needReloadMusic = true
                                            activity!!.finish()
                                        }
                                    }
                                })
                            }
                        }
                    }
                }
            })
        } else if (item is RadioItemEntity) {
            ParentalProtectManager.checkIfUnderParentalProtect(item, activity!!, object : ParentalProtectManager.ParentalAccessCallback {
                override fun onParentalAccess(isGranted: Boolean, message: String?) {
                    if (isGranted) {
                        RadioPlayerModel(item, adapter.allItems as ArrayList<RadioItemEntity>).let { model ->
                            (activity as ContentAccessActivity).contentAccessHelper.playItem(model)
                        }
                    }
                }
            })
        }
    }

    private fun log(message: String) {
        Log.d(TAG, message)
    }

    companion object {

        val TAG: String = MusicGenresFragment::class.java.simpleName

        private const val ALL_CONTENT_COLUMNS = 4
        private const val COLLECTIONS_CONTENT_COLUMNS = 6

        /**
         * Intent extra keys that onCreate and loadData read; a launching activity must use these
         * to pass the collection or genre.
         */
        const val EXTRA_COLLECTION_ITEM = "EXTRA_COLLECTION_ITEM"
        const val EXTRA_CATEGORY_ITEM = "EXTRA_CATEGORY_ITEM"
    }
}
