/*
 * Shows the detail screen for one video-on-demand item: it reads the item from the host activity's
 * intent, builds a leanback rows adapter that starts with a details overview row, then asks
 * VodService for the full card and, once it arrives, adds seasons, episodes and recommendations
 * rows and builds the action buttons. Button clicks go through the presenter's action listener to
 * the content access helper, FavouritesManager or ParentalProtectManager, and most successful
 * purchase, play or login flows end in reloadData, which removes the dynamic rows and fetches the
 * card again. The fragment also subscribes to the application-wide UpdateObservable to pick up
 * favourite, parental and purchase changes made on other screens. Its own changes are published
 * with lockReceiver raised so that its observer skips them. A Handler cycles the window background
 * through the item's posters every five seconds until the fragment is destroyed.
 */
package com.veldaza.olltvbox.ui.vod.view

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import androidx.leanback.app.BackgroundManager
import androidx.leanback.app.DetailsFragment
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnActionClickedListener
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import android.util.DisplayMetrics
import android.util.Log
import android.view.View

import com.veldaza.olltvbox.ActionCallback
import com.veldaza.olltvbox.CustomMovieDetailsPresenter
import com.veldaza.olltvbox.FavouritesManager
import com.veldaza.olltvbox.OllAction
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.ParentalProtectManager
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.SeasonListRow
import com.veldaza.olltvbox.UpdateObservable
import com.veldaza.olltvbox.error.ErrorFragment
import com.veldaza.olltvbox.player.ContentAccessCallback
import com.veldaza.olltvbox.player.PlaybackActivity
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.VodService
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import com.veldaza.olltvbox.rest.entity.vod.Episode
import com.veldaza.olltvbox.rest.entity.vod.EpisodesList
import com.veldaza.olltvbox.rest.entity.vod.MoviePlayerModel
import com.veldaza.olltvbox.rest.entity.vod.Season
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.ui.CardPresenterSelector
import com.veldaza.olltvbox.ui.ContentAccessActivity
import com.veldaza.olltvbox.ui.VodDetailsOverviewLogoPresenter
import com.veldaza.olltvbox.ui.vod.presenter.ActionPresenter
import com.veldaza.olltvbox.ui.vod.presenter.DetailsButtonClickListener
import com.veldaza.olltvbox.ui.vod.presenter.MovieDetailsDescriptionPresenter
import com.veldaza.olltvbox.util.convertDpToPixel
import com.veldaza.olltvbox.util.showToast
import com.veldaza.olltvbox.util.blur.BitmapUtils

import java.util.Observable
import java.util.Observer

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Besides the rows adapter, it keeps references to each dynamic row so they can be removed and
 * rebuilt one at a time, for example only the episodes row when another season is picked.
 */
class VodDetailsFragment : DetailsFragment() {
    private lateinit var vodService: VodService
    private lateinit var mPresenterSelector: ClassPresenterSelector
    private lateinit var mAdapter: ArrayObjectAdapter
    /**
     * Created in setupDetailsOverviewRow before any poster or button code touches it, and always
     * held at index 0 of mAdapter.
     */
    internal lateinit var detailsOverviewRow: DetailsOverviewRow
    var detailsPresenter: CustomMovieDetailsPresenter? = null
    /**
     * Full card returned by getMovieCard. It stays null until the first successful response, and
     * every action handler reads its id and flags from here.
     */
    internal var loadedVodItem: VodItemEntity? = null
    /**
     * Lightweight item passed in the intent under "ITEM". Its id is the one reloadData uses to
     * fetch the card again.
     */
    private var selectedVodItemEntity: VodItemEntity? = null
    private var listRowAdapter: ArrayObjectAdapter? = null
    private var seasonsAdapter: ArrayObjectAdapter? = null
    private var seasonsRow: ListRow? = null
    /**
     * Index of the selected season. It picks which episodes are shown, which season card is marked
     * selected, and the season position handed to the player. reloadData does not reset it.
     */
    private var currentSelected: Int = 0
    private var episodesRow: ListRow? = null
    private var recommendationListRow: ListRow? = null

    /**
     * Index of the next poster to show as background. It is advanced only after a bitmap actually
     * loads, and it wraps to 0 once it passes the end of the list.
     */
    private var currentPosterPosition: Int = 0
    private var backgroundBitmap: Bitmap? = null
    private var backgroundHandler: Handler? = null
    private var backgroundManager: BackgroundManager? = null
    private var actionButtonAdapter: ArrayObjectAdapter? = null
    /**
     * Raised only for the duration of this fragment's own
     * notifyFavoriteChange/notifyParentalChange calls, so the observer below ignores the echo of a
     * change it just made. This works only if the notification is delivered inside that call.
     */
    var lockReceiver: Boolean = false
    /**
     * Kept so onDestroyView can remove exactly the observer registered in onViewCreated.
     */
    private var updateObserver: Observer? = null

    /**
     * The Context overload only exists from API 23; the Activity overload covers older platforms.
     * Either one creates the recommendations adapter, so it is present whichever callback the
     * platform delivers.
     */
    @TargetApi(Build.VERSION_CODES.M)
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        context?.let {
            listRowAdapter = ArrayObjectAdapter(CardPresenterSelector(it))
        }
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        activity?.let {
            listRowAdapter = ArrayObjectAdapter(CardPresenterSelector(it))
        }
    }

    /**
     * The host activity must be present here, because the intent is read through it without a null
     * check.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this extra, the screen shows only an error toast and no rows. The observer below
        // is still registered.
        selectedVodItemEntity = this.activity.intent.getParcelableExtra("ITEM")

        if (selectedVodItemEntity != null) {
            mPresenterSelector = ClassPresenterSelector()
            // Ordinary rows use focus zoom factor 2, and season rows use 0, which leanback treats
            // as no zoom. The focus dimmer is off for both.
            mPresenterSelector.addClassPresenter(ListRow::class.java, ListRowPresenter(2, false))
            mPresenterSelector.addClassPresenter(SeasonListRow::class.java, ListRowPresenter(0, false))
            mAdapter = ArrayObjectAdapter(mPresenterSelector)
            // Order matters: the overview row needs mAdapter to exist, and the presenter for
            // DetailsOverviewRow must be registered in mPresenterSelector before the adapter is
            // handed to the fragment on the next line.
            setupDetailsOverviewRow()
            setupDetailsOverviewRowPresenter()
            adapter = mAdapter

            prepareBackgroundManager()
            onItemViewClickedListener = ItemViewClickedListener()

            vodService = ServiceGenerator.createService(VodService::class.java)
            val id = selectedVodItemEntity!!.id

            // With a null id nothing is fetched, so the screen keeps the placeholder row and no
            // buttons.
            if (id != null) prepareData(id)
        } else {
            val error = getString(R.string.err_server_error)
            showToast(activity, error)
        }

        //observer for item changes and purchases made elsewhere in the app
        val observer = object : Observer {
            override fun update(observable: Observable?, obj: Any?) {
                if (!lockReceiver) {
                    if (observable is UpdateObservable) {
                        if (obj is UpdateObservable.ItemChangeEntity) {
                            if (UpdateObservable.isContentUpdateType(obj.type)) {
                                handleItemUpdate(obj)
                            }
                        } else if (obj is UpdateObservable.ItemPurchaseEntity) {
                            //update item state
                            reloadData()
                        }
                    }
                }
            }
        }
        updateObserver = observer
        // Registered on a static observable that outlives this fragment, which is why
        // onDestroyView deregisters it.
        OllTvApplication.updateObservable.addObserver(observer)
    }

    /**
     * Two cases. If the change is for the item on screen, its parental and favourite flags are
     * copied and the buttons are rebuilt from them. Otherwise the matching recommendation, if any,
     * is patched and the recommendations row is refilled. Example: item 42 is shown and item 7 is
     * a recommendation; an update for 7 changes only the row, while an update for 42 rebuilds the
     * buttons.
     */
    private fun handleItemUpdate(itemChangeEntity: UpdateObservable.ItemChangeEntity) {
        val newEntity = itemChangeEntity.entity
        if (newEntity is VodItemEntity) {
            if (loadedVodItem?.id == newEntity.id) {
                //change detail fragment actions
                loadedVodItem?.setUnderParentalProtect(newEntity.isUnderParentalProtect)
                loadedVodItem?.setFavorite(newEntity.isFavorite)

                // Without an activity the flags are still updated but the buttons are left as they
                // were.
                activity ?: return

                initButtons(loadedVodItem)

            } else if (changeItemInList(loadedVodItem?.recommendations, newEntity)) {
                // Passing a null diff callback replaces the whole item list and refreshes every
                // card in the row.
                listRowAdapter?.setItems(loadedVodItem?.recommendations, null)
            }
        }
    }

    /**
     * Returns false for a null list. Because any stops at the first match, only the first
     * recommendation with that id is updated, and that match is what makes the caller refresh the
     * row.
     */
    private fun changeItemInList(entitiesList: List<VodItemEntity>?, itemEntity: MediaEntity): Boolean {
        return entitiesList?.any {
            if (it.id == itemEntity.id) {
                it.setIsFavorite(itemEntity.isFavorite)
                it.setIsUnderParentalProtect(itemEntity.isUnderParentalProtect)
                return@any true
            }
            return@any false
        }
                ?: false
    }

    /**
     * Loads the full card asynchronously. A response without a body, such as a non-2xx status in
     * Retrofit, is ignored without feedback. Only a network or conversion failure reaches
     * onFailure.
     */
    internal fun prepareData(contentId: String) {
        vodService.getMovieCard(contentId).enqueue(object : Callback<VodItemEntity> {
            override fun onResponse(call: Call<VodItemEntity>, response: Response<VodItemEntity>) {
                response.body()?.let { item ->
                    loadedVodItem = item
                    // Setting the item on the overview row makes its presenters rebind with the
                    // full data in place of the intent item.
                    detailsOverviewRow.item = loadedVodItem
                    loadItemPoster(loadedVodItem?.poster)

                    // The recommendations row is appended whenever its own request returns, which
                    // may be before or after the seasons and episodes rows are added below.
                    loadNewRecommendationList(contentId)
                    setupSeriesList(loadedVodItem?.episodesList)
                    initButtons(loadedVodItem)
                    initializeBackground()
                }
            }

            override fun onFailure(call: Call<VodItemEntity>, t: Throwable) {
                Log.e(TAG, "Failed to get VodItemEntity Card", t)
                // The error screen and its retry are shown only while the fragment is attached.
                // Retry simply repeats the same request.
                if (isAdded) {
                    val message = getString(R.string.playback_error)
                    val retry = getString(R.string.str_retry)
                    ErrorFragment.displayError(activity, message, retry, object : ErrorFragment.OnErrorButtonClickListener {
                        override fun onErrorButtonClick() {
                            prepareData(contentId)
                        }
                    })
                }
            }
        })
    }

    internal fun loadNewRecommendationList(contentId: String) {
        Log.i(TAG, "loadNewRecommendationList")
        // The response body is stored on the loaded card so that later item updates can patch
        // recommendations in place.
        vodService.getRecommendationForList(contentId).enqueue(object : Callback<List<VodItemEntity>> {
            override fun onResponse(call: Call<List<VodItemEntity>>, response: Response<List<VodItemEntity>>) {
                // A null body still produces a recommendations row, with its header and no cards.
                val recommendations = response.body()
                loadedVodItem?.recommendations = recommendations
                setupRecommendationListRow(recommendations)
            }

            override fun onFailure(call: Call<List<VodItemEntity>>, t: Throwable) {
                Log.e(TAG, "Can't get recommended data.", t)
            }
        })
    }

    /**
     * Attaches the background manager to the host window and starts from a solid colour until the
     * first poster bitmap arrives.
     */
    private fun prepareBackgroundManager() {
        backgroundManager = BackgroundManager.getInstance(activity)
        backgroundManager?.attach(activity.window)
        val displayMetrics = DisplayMetrics()
        val wm = activity.windowManager
        wm.defaultDisplay.getMetrics(displayMetrics)
        backgroundManager?.setColor(ContextCompat.getColor(activity, R.color.main_black))
    }

    /**
     * Starts the rotation only when there is at least one poster. Each successful load of the card
     * calls this again.
     */
    internal fun initializeBackground() {
        loadedVodItem?.let {
            if (it.posters?.isNotEmpty() == true) {
                changeBackground(true)
            }
        }
    }

    /**
     * Shows posters[currentPosterPosition] and, when needHandlerCall is true, schedules itself
     * again 5000 ms (1000 × 5) later. Example with 3 posters: positions 0, 1 and 2 load in turn;
     * on the next tick the position is 3, so it is reset to 0 before indexing.
     */
    private fun changeBackground(needHandlerCall: Boolean) {
        loadedVodItem?.posters?.let { posters ->
            if (posters.isNotEmpty()) {
                if (posters.size <= currentPosterPosition) currentPosterPosition = 0

                if (activity != null) {
                    val posterUrl = posters[currentPosterPosition]
                    OllTvApplication.PicassoHelper.loadImageWithTargetAsBitmap(posterUrl, activity, object : OllTvApplication.PicassoHelper.OnBitmapLoadedFinished {
                        override fun onFinished(bitmap: Bitmap?) {
                            // The index moves on only here, so if a load fails or is still running
                            // when the next tick comes, that tick requests the same poster again.
                            if (bitmap != null && activity != null) {
                                currentPosterPosition++
                                backgroundBitmap = BitmapUtils.drawShaderOnBitmap(bitmap, activity)
                                backgroundManager?.setBitmap(backgroundBitmap)
                            }
                        }
                    })
                }

                if (needHandlerCall) {
                    // The handler is created lazily on the calling thread, which is the main
                    // thread for all callers here.
                    if (backgroundHandler == null) backgroundHandler = Handler()
                    // Clears any pending tick first, so repeated calls, such as one per reload,
                    // leave exactly one scheduled tick.
                    backgroundHandler?.removeCallbacksAndMessages(null)
                    backgroundHandler?.postDelayed(object : Runnable {
                        override fun run() {
                            changeBackground(true)
                        }
                    }, 1000L * 5)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restores the last shaded poster when returning to this screen. It passes null if no
        // poster has loaded yet.
        backgroundManager?.setBitmap(backgroundBitmap)
    }

    override fun onDestroyView() {
        // Removed here rather than in onDestroy so that updates stop touching rows and buttons
        // once the view is gone.
        updateObserver?.let { OllTvApplication.updateObservable.deleteObserver(it) }
        updateObserver = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Stops the five-second poster loop. Without this, pending ticks would keep loading
        // bitmaps after the fragment is destroyed.
        backgroundHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun setupDetailsOverviewRow() {
        // Starts from the intent item with a plain colour as the image, so the row has content
        // before the full card loads.
        detailsOverviewRow = DetailsOverviewRow(selectedVodItemEntity)
        detailsOverviewRow.imageDrawable = ContextCompat.getDrawable(activity, R.color.default_background)
        loadItemPoster(selectedVodItemEntity?.poster)
        mAdapter.add(detailsOverviewRow)
    }

    /**
     * A null URL or a missing activity falls back to the bundled placeholder. A loaded image
     * refreshes every row of mAdapter so the overview row rebinds its image.
     */
    internal fun loadItemPoster(posterUrl: String?) {
        if (posterUrl != null && activity != null) {
            OllTvApplication.PicassoHelper.loadImageWithTargetAsDrawable(posterUrl, activity, object : OllTvApplication.PicassoHelper.OnDrawableLoadedFinished {
                override fun onFinished(drawable: Drawable?) {
                    drawable?.let {
                        detailsOverviewRow.imageDrawable = drawable
                        mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size())
                        // The enter transition is started only after the real poster is in place,
                        // and only while the activity is still alive.
                        if (isAdded && !activity.isFinishing) activity.startPostponedEnterTransition()
                    }
                }
            }, true)
        } else {
            setDefaultPoster()
        }
    }

    /**
     * Scales the bundled big_plug bitmap to DETAIL_THUMB_WIDTH × DETAIL_THUMB_HEIGHT dp (150 ×
     * 200), converted to pixels for this activity. The cast requires that drawable to be a bitmap
     * drawable.
     */
    private fun setDefaultPoster() {
        activity ?: return
        val thumbnailBigWidth = convertDpToPixel(activity, DETAIL_THUMB_WIDTH)
        val thumbnailBigHeight = convertDpToPixel(activity, DETAIL_THUMB_HEIGHT)
        val background = resources.getDrawable(R.drawable.big_plug)
        val bitmapDefault = (background as BitmapDrawable).bitmap
        val bitmapDrawable = BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmapDefault, thumbnailBigWidth, thumbnailBigHeight, true))
        detailsOverviewRow.imageDrawable = bitmapDrawable
        mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size())
    }

    /**
     * Rebuilds the whole button set from scratch on each call, in a fixed order. The first slot is
     * login if unauthorized, watch if purchased, and otherwise a sale badge plus buy. Then comes
     * trailer if any trailers exist, then favourite and parental only when authorized. Example:
     * authorized, not purchased, premium, with trailers and already a favourite gives a premium
     * badge, buy, trailer, "from favourites" and a lock icon, five actions.
     */
    internal fun initButtons(moviePlayerModelItem: VodItemEntity?) {
        moviePlayerModelItem ?: return
        if (!isAdded) return

        actionButtonAdapter = ArrayObjectAdapter(ActionPresenter())

        activity?.let { activity ->
            val authHolder = OllTvApplication.authHolder
            // A null authHolder is not treated as logged out: it skips the login button but also
            // hides the favourite and parental buttons below.
            if (authHolder != null && !authHolder.isAuthorized) {
                val action = OllAction(ACTION_LOGIN, activity.getString(R.string.str_vod_details_login))
                actionButtonAdapter?.add(action)
            } else if (moviePlayerModelItem.isPurchasedFlag()) {
                OllAction(ACTION_WATCH,
                        activity.getString(R.string.str_vod_details_watch),
                        icon = ContextCompat.getDrawable(activity, R.drawable.ic_play))
                        .let {
                            actionButtonAdapter?.add(it)
                        }
            } else {
                val badgeText = if (moviePlayerModelItem.isPremiumFlag()) {
                    activity.getString(R.string.appsale_premium)
                } else {
                    String.format(activity.getString(R.string.appsale_base),
                            moviePlayerModelItem.subs?.name)
                }
                // The badge carries its own id but is not matched in the click listener, so a
                // click on it falls to the default branch.
                OllAction(ACTION_BADGE, badgeText, isBadge = true).let {
                    actionButtonAdapter?.add(it)
                }

                OllAction(ACTION_BUY,
                        activity.getString(R.string.str_vod_details_buy),
                        icon = ContextCompat.getDrawable(activity, R.drawable.ic_settings_cart))
                        .let {
                            actionButtonAdapter?.add(it)
                        }
            }

            if (moviePlayerModelItem.trailers?.isNotEmpty() == true) {
                OllAction(ACTION_WATCH_TRAILER,
                        activity.getString(R.string.str_vod_details_watch_trailer))
                        .let {
                            actionButtonAdapter?.add(it)
                        }
            }

            if (authHolder != null && authHolder.isAuthorized) {
                val favLabel = if (moviePlayerModelItem.isFavorite) {
                    activity.getString(R.string.str_vod_details_from_fav)
                } else {
                    activity.getString(R.string.str_vod_details_to_fav)
                }

                OllAction(ACTION_FAV,
                        favLabel,
                        icon = ContextCompat.getDrawable(activity, R.drawable.ic_star))
                        .let {
                            actionButtonAdapter?.add(it)
                        }

                val parentalIcon = ContextCompat.getDrawable(activity,
                        if (moviePlayerModelItem.isUnderParentalProtect) R.drawable.ic_lock else R.drawable.ic_lock_open)
                OllAction(ACTION_PARENTAL,
                        icon = parentalIcon)
                        .let {
                            actionButtonAdapter?.add(it)
                        }

            }

            // Assigning a new adapter swaps the buttons shown on the overview row.
            detailsOverviewRow.actionsAdapter = actionButtonAdapter
        }
    }

    /**
     * Must run after setupDetailsOverviewRow, since setDefaultPoster below writes to
     * detailsOverviewRow and mAdapter.
     */
    private fun setupDetailsOverviewRowPresenter() {
        // Set detail background and style.
        val movieDescPresenter = MovieDetailsDescriptionPresenter(activity, object : DetailsButtonClickListener {
            override fun onDetailsClicked() {
                openDetailedScreen()
            }
        })
        val logoPresenter = VodDetailsOverviewLogoPresenter(selectedVodItemEntity)
        detailsPresenter = CustomMovieDetailsPresenter(movieDescPresenter, logoPresenter)

        detailsPresenter?.actionsBackgroundColor = ContextCompat.getColor(activity, R.color.main_dark_blue)
        detailsPresenter?.backgroundColor = ContextCompat.getColor(activity, R.color.transparent_black_60)
        // Sets the placeholder synchronously; any poster requested by setupDetailsOverviewRow
        // replaces it when its asynchronous load finishes.
        setDefaultPoster()

        // Handle action buttons.
        detailsPresenter?.setOnActionClickedListener(object : OnActionClickedListener {
            // Buttons exist only after initButtons has run with a loaded card, so loadedVodItem is
            // normally set by the time a click arrives.
            override fun onActionClicked(action: Action) {
                val itemId = loadedVodItem?.id
                when (action.id) {
                    ACTION_WATCH -> {
                        loadedVodItem?.let {
                            val playerModel = MoviePlayerModel(loadedVodItem!!, false)
                            (activity as ContentAccessActivity).contentAccessHelper.playItem(playerModel, null, object : ContentAccessCallback {
                                override fun onResponse(isSuccess: Boolean) {
                                    reloadData()
                                }
                            })
                        }
                    }
                    ACTION_WATCH_TRAILER -> {
                        //region Handle trailer
                        loadedVodItem?.let {
                            // The true flag builds the model for the trailer instead of the main
                            // content, and it is sent straight to PlaybackActivity without the
                            // access helper.
                            val playerModel = MoviePlayerModel(loadedVodItem!!, true)
                            val intent = Intent(activity, PlaybackActivity::class.java)
                            intent.putExtra("extras", playerModel)
                            startActivity(intent)
                        }
                        //endregion

                    }
                    ACTION_FAV -> {
                        // Chooses remove or add from the locally known flag. On success the flag
                        // is flipped, the button is relabelled, and other screens are notified.
                        if (itemId != null && loadedVodItem?.isFavorite == true) {
                            FavouritesManager().removeFromFavourites(itemId, object : ActionCallback {
                                override fun onSuccess() {
                                    if (activity != null) {
                                        loadedVodItem?.setIsFavorite(false)
                                        detailsPresenter?.actionsView?.apply {
                                            adapter?.notifyDataSetChanged()
                                        }

                                        action.setLabel1(getString(R.string.str_vod_details_to_fav))
                                        // Raised around the notification so this fragment's own
                                        // observer does not react to its own change and rebuild
                                        // the buttons it just updated.
                                        lockReceiver = true
                                        OllTvApplication.updateObservable.notifyFavoriteChange(false, loadedVodItem!!)
                                        lockReceiver = false
                                    }
                                }

                                override fun onError() {
                                    showToast(activity, getString(R.string.str_fav_remove_failure))
                                }
                            })
                        } else {
                            //add to fav
                            if (itemId != null) {
                                FavouritesManager().addToFavourites(itemId, object : ActionCallback {
                                    override fun onSuccess() {
                                        if (activity != null) {
                                            loadedVodItem?.setIsFavorite(true)
                                            detailsPresenter?.actionsView?.apply {
                                                adapter?.notifyDataSetChanged()
                                            }
                                            action.setLabel1(getString(R.string.str_vod_details_from_fav))
                                            lockReceiver = true
                                            OllTvApplication.updateObservable.notifyFavoriteChange(true, loadedVodItem!!)
                                            lockReceiver = false
                                        }
                                    }

                                    override fun onError() {
                                        showToast(activity, getString(R.string.str_fav_add_failure))
                                    }
                                })
                            }
                        }
                    }
                    ACTION_PARENTAL -> {
                        // Same pattern as favourites. Removing protection also passes the activity
                        // to the manager, while adding does not.
                        if (itemId != null) {
                            //when item already under protect
                            if (loadedVodItem?.isUnderParentalProtect == true) {
                                ParentalProtectManager.removeItemFromParentalProtect(itemId, activity, object : ParentalProtectManager.ChangeParentalProtectCallback {
                                    override fun onProtectChanged(isChanged: Boolean, message: String?) {
                                        if (isChanged) {
                                            activity ?: return
                                            loadedVodItem?.setIsUnderParentalProtect(false)
                                            detailsPresenter?.actionsView?.apply {
                                                adapter?.notifyDataSetChanged()
                                            }

                                            action.icon = ContextCompat.getDrawable(activity, R.drawable.ic_lock_open)
                                            lockReceiver = true
                                            OllTvApplication.updateObservable.notifyParentalChange(false, loadedVodItem!!)
                                            lockReceiver = false
                                        } else {
                                            // The manager's message is preferred. The fallback
                                            // text is shown only while the fragment is attached.
                                            if (isAdded) showToast(activity, message ?: getString(R.string.str_parental_remove_failure))
                                        }
                                    }
                                })
                            } else {//add parental protection
                                ParentalProtectManager.addItemToParentalProtect(itemId, object : ParentalProtectManager.ChangeParentalProtectCallback {
                                    override fun onProtectChanged(isChanged: Boolean, message: String?) {
                                        if (isChanged) {
                                            activity ?: return
                                            loadedVodItem?.setIsUnderParentalProtect(true)
                                            detailsPresenter?.actionsView?.apply {
                                                adapter?.notifyDataSetChanged()
                                            }
                                            action.icon = ContextCompat.getDrawable(activity, R.drawable.ic_lock)

                                            lockReceiver = true
                                            OllTvApplication.updateObservable.notifyParentalChange(true, loadedVodItem!!)
                                            lockReceiver = false
                                        } else {
                                            if (isAdded) showToast(activity, message
                                                    ?: getString(R.string.str_parental_add_failure))
                                        }
                                    }
                                })
                            }
                        }
                    }
                    ACTION_BUY -> {
                        buyItem()
                    }

                    ACTION_LOGIN -> {
                        (activity as ContentAccessActivity).contentAccessHelper.login(object : ContentAccessCallback {
                            override fun onResponse(isSuccess: Boolean) {
                                // Only a successful login reloads, which rebuilds the buttons for
                                // the authorized state.
                                if (isSuccess) reloadData()
                            }
                        })
                    }

                    else -> {
                        // Reached by the badge and by any id not listed above, and shows the
                        // action's text as a toast.
                        showToast(activity, action.toString())
                    }
                }
            }
        })
        // Registers the custom presenter for the overview row. This has to happen before the
        // adapter is set in onViewCreated.
        mPresenterSelector.addClassPresenter(DetailsOverviewRow::class.java, detailsPresenter)
    }

    /**
     * Does nothing before the card loads. The card is reloaded after the buy flow whatever its
     * result, since the purchase flag decides the buttons.
     */
    internal fun buyItem() {
        loadedVodItem?.let {
            (activity as ContentAccessActivity).contentAccessHelper.buy(loadedVodItem!!, object : ContentAccessCallback {
                override fun onResponse(isSuccess: Boolean) {
                    reloadData()
                }
            })
        }
    }

    /**
     * The shared element name has to match the transition name used by the extended details screen
     * for the poster to animate between them. The launch is delayed by 200 ms.
     */
    private fun openDetailedScreen() {
        val intent = Intent(activity, VodExtendedDetailsActivity::class.java)
        intent.putExtra("ITEM", loadedVodItem as Parcelable?)
        val bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                (detailsPresenter!!.posterView), "SHARED_ELEMENT_POSTER").toBundle()

        Handler().postDelayed({ activity.startActivity(intent, bundle) }, 200)
    }

    /**
     * Removes the three dynamic rows, leaving only the overview row, then fetches again. It
     * requires the intent item and its id to be non-null.
     */
    internal fun reloadData() {
        mAdapter.remove(recommendationListRow)
        mAdapter.remove(episodesRow)
        mAdapter.remove(seasonsRow)
        prepareData(selectedVodItemEntity!!.id!!)
    }

    /**
     * Removes only the episodes row and inserts the newly selected season's episodes. The seasons
     * and recommendations rows are kept.
     */
    private fun swapEpisodes() {
        mAdapter.remove(episodesRow)
        loadedVodItem?.episodesList?.seasons?.let {
            setupSeasonList(it)
        }
    }

    /**
     * A flat episode list is wrapped into one synthetic season titled with str_season, replacing
     * any seasons already in the list. Example: 8 episodes and no seasons give one season card
     * holding those 8 episodes.
     */
    internal fun setupSeriesList(episodesList: EpisodesList?) {
        episodesList ?: return
        activity ?: return
        episodesList.episodes?.let {
            val singleSeasonList = arrayListOf<Season>()
            singleSeasonList.add(Season().apply {
                title = getString(R.string.str_season)
                episodes = episodesList.episodes?.toMutableList()
            })

            episodesList.seasons = singleSeasonList
        }

        episodesList.seasons?.let {
            setupSeasonRow(it)
            setupSeasonList(it)
        }
    }

    /**
     * Each episode is marked with CardType.EPISODE before being added. The header is null when no
     * title is given, which is how setupSeasonList calls it.
     */
    private fun setupEpisodesList(seasonTitle: String?, episodes: MutableList<Episode>) {
        val cardPresenterSelector = CardPresenterSelector(activity)
        val episodesAdapter = ArrayObjectAdapter(cardPresenterSelector)
        episodes.forEach {
            it.cardType = CardType.EPISODE
            episodesAdapter.add(it)
        }
        val header = seasonTitle?.let {
            HeaderItem(it)
        }
        episodesRow = ListRow(header, episodesAdapter)

        // Appends when no recommendations row has been created, otherwise inserts one before the
        // end. Example for a season switch: after the old episodes row is removed, the rows are
        // overview, seasons, recommendations (size 3), so the new row goes in at index 2, ahead of
        // recommendations.
        val index = if (recommendationListRow == null) mAdapter.size() else (mAdapter.size() - 1)
        mAdapter.add(index, episodesRow)
    }

    /**
     * Requires currentSelected to be a valid index into seasons. A season with null episodes
     * leaves no episodes row.
     */
    private fun setupSeasonList(seasons: List<Season>) {
        val episodes = seasons[currentSelected].episodes
        episodes?.let {
            setupEpisodesList(null, it)
        }
    }

    private fun setupSeasonRow(seasons: List<Season>) {
        // An empty list adds no seasons row, so the marking below never indexes an empty list.
        if (seasons.isEmpty()) return

        seasons[currentSelected].isSelected = true
        val cardPresenterSelector = CardPresenterSelector(activity)
        // The adapter is kept in a field so a season click can refresh the cards' selected state
        // without rebuilding the row.
        seasonsAdapter = ArrayObjectAdapter(cardPresenterSelector)
        seasonsAdapter?.addAll(0, seasons)
        seasonsRow = SeasonListRow(seasonsAdapter)
        mAdapter.add(seasonsRow)
    }

    private fun setupRecommendationListRow(recommendations: List<VodItemEntity>?) {
        if (activity != null) {
            // The same adapter is cleared and reused on each reload, so handleItemUpdate keeps
            // refreshing the row currently on screen.
            listRowAdapter?.clear()
            recommendations?.forEach {
                it.cardType = CardType.VOD
                listRowAdapter?.add(it)
            }
            val header = HeaderItem(0, getString(R.string.related_movies))
            recommendationListRow = ListRow(header, listRowAdapter)
            mAdapter.add(recommendationListRow)
        }
    }

    //region Listener
    inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?,
                                   item: Any?,
                                   rowViewHolder: RowPresenter.ViewHolder,
                                   row: Row) {
            if (item is VodItemEntity) {
                // The new screen opens only when the parental check grants access.
                ParentalProtectManager.checkIfUnderParentalProtect(item as MediaEntity, activity, object : ParentalProtectManager.ParentalAccessCallback {
                    override fun onParentalAccess(isGranted: Boolean, message: String?) {
                        if (isGranted) VodDetailsActivity.startActivityWithTransition(this@VodDetailsFragment.activity, item as VodItemEntity, itemViewHolder)
                    }
                })
            } else if (item is Episode) {
                loadedVodItem ?: return
                // A non-free item goes through the same buy flow as the buy button instead of
                // playback.
                if (!loadedVodItem!!.isFree) {
                    buyItem()
                } else {
                    val playbackActivity = Intent(activity, PlaybackActivity::class.java)

                    val playerModel = MoviePlayerModel(loadedVodItem!!, false)
                    // The player gets the selected season index and the episode id, or "-1" when
                    // the episode has no id.
                    val id = item.id ?: "-1"

                    playerModel.setCurrentVideoPosition(currentSelected, id)

                    playbackActivity.putExtra("extras", playerModel)

                    Handler().postDelayed({ (activity as ContentAccessActivity).contentAccessHelper.playItem(playerModel) }, 200)
                }

            } else if (item is Season) {
                loadedVodItem?.let {
                    val seasons = it.episodesList?.seasons ?: return
                    // Seasons are found by equality in the loaded card's list. Clicking the season
                    // that is already selected does nothing.
                    val position = seasons.indexOf(item)
                    if (currentSelected == position) return

                    currentSelected = position
                    // Exactly one season is marked selected. All season cards are refreshed so
                    // their selected state redraws, then the episodes row is rebuilt.
                    for (i in seasons.indices) {
                        seasons[i].isSelected = (i == position)
                    }
                    seasonsAdapter?.notifyItemRangeChanged(0, seasons.size)

                    swapEpisodes()
                }

            }
        }
    }

    companion object {
        val TAG: String = VodDetailsFragment::class.java.simpleName

        private val NUM_COLS = 10

        /**
         * Ids attached to the action buttons and matched in the click listener. Each must be
         * distinct for the when branches to route correctly.
         */
        private val ACTION_WATCH: Long = 1
        private val ACTION_WATCH_TRAILER: Long = 2
        private val ACTION_FAV: Long = 3
        private val ACTION_PARENTAL: Long = 4
        private val ACTION_BUY: Long = 5
        private val ACTION_LOGIN: Long = 6
        private val ACTION_BADGE = 7L

        /**
         * Size in dp of the placeholder poster built by setDefaultPoster.
         */
        private val DETAIL_THUMB_WIDTH = 150
        private val DETAIL_THUMB_HEIGHT = 200
    }
}
