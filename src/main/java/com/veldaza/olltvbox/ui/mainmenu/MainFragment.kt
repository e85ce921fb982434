/*
 * Builds the main Leanback browse screen: a column of icon menu headers, each a PageRow whose page
 * fragment comes from a caching factory. On activity creation it sets up the window background,
 * styles the headers, adds the rows and registers the factory for PageRow. It also subscribes to
 * the application's update observable. A log-type item change, a purchase, or a low or critical
 * memory trim drops the cached pages so they are rebuilt on the next selection. Each header id is
 * one above its configured menu position, and the factory subtracts that one again to pick the
 * page, while a timer path can swap the background image by posting back through a handler.
 */
package com.veldaza.olltvbox.ui.mainmenu

import android.app.Fragment
import android.content.ComponentCallbacks2
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import androidx.leanback.app.BackgroundManager
import androidx.leanback.app.BrowseFragment
import androidx.leanback.app.RowsFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.PageRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import androidx.core.content.ContextCompat
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.UpdateObservable
import com.veldaza.olltvbox.crossapp.AppFactory
import com.veldaza.olltvbox.settings.login.view.SettingsFragment
import com.veldaza.olltvbox.ui.football.view.FootballFragment
import com.veldaza.olltvbox.ui.header.IconHeaderItem
import com.veldaza.olltvbox.ui.header.IconHeaderItemPresenter
import com.veldaza.olltvbox.ui.homepage.view.HomepageFragment
import com.veldaza.olltvbox.ui.music.view.MusicFragment
import com.veldaza.olltvbox.ui.tvchannels.view.TvChannelsFragment
import com.veldaza.olltvbox.ui.vod.view.VodFASFragment
import com.veldaza.olltvbox.ui.vod.view.VodKidsFragment
import com.veldaza.olltvbox.ui.vod.view.VodProgramsFragment

import java.util.Observable
import java.util.Observer
import java.util.Timer
import java.util.TimerTask

/**
 * Main browse screen with a side menu whose entries open page fragments.
 */
class MainFragment : BrowseFragment() {
    companion object {
        val TAG: String = MainFragment::class.java.simpleName
        /**
         * Milliseconds startBackgroundTimer waits before the background is swapped to
         * mBackgroundUri.
         */
        private const val BACKGROUND_UPDATE_DELAY = 300

        /**
         * Cell size for GridItemPresenter, passed to ViewGroup.LayoutParams and so taken as
         * pixels.
         */
        private const val GRID_ITEM_WIDTH = 200
        private const val GRID_ITEM_HEIGHT = 200
    }

    /**
     * One factory for the fragment's lifetime, so its cached page fragments persist across header
     * selections until clearFragments runs.
     */
    private val pageRowFragmentFactory: PageRowFragmentFactory = PageRowFragmentFactory()

    /**
     * Bound to the looper of the thread that builds the fragment, so UpdateBackgroundTask can hop
     * from the timer thread back to it.
     */
    private val mHandler = Handler()
    /**
     * Header row list; assigned in loadRows and filled only after that method's delay.
     */
    private lateinit var mRowsAdapter: ArrayObjectAdapter
    private lateinit var mBackgroundManager: BackgroundManager
    /**
     * Null until startBackgroundTimer first runs; cancelled on each restart, in updateBackground
     * and in onDestroy.
     */
    private var mBackgroundTimer: Timer? = null
    private lateinit var mMetrics: DisplayMetrics

    /**
     * Image URI read when UpdateBackgroundTask fires; null means nothing is loaded.
     */
    var mBackgroundUri: String? = null

    /**
     * Kept so onDestroy can remove this same instance from the application-wide observable.
     */
    private var updateObserver: Observer? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Log.i(TAG, "onCreate")
        super.onActivityCreated(savedInstanceState)

        prepareBackgroundManager()

        setupUIElements()

        loadRows()

        // Registered here, well before the delayed rows are added, so the first PageRow selection
        // already finds the factory.
        mainFragmentRegistry.registerFragment(PageRow::class.java, pageRowFragmentFactory)

        // Any event other than a LOG-type item change or a purchase is ignored; those two drop the
        // cached pages.
        val observer = object : Observer {
            override fun update(observable: Observable?, o: Any?) {
                when (observable) {
                    is UpdateObservable -> {
                        when (o) {
                            is UpdateObservable.ItemChangeEntity -> {
                                when (o.type) {
                                    UpdateObservable.UpdateType.LOG -> pageRowFragmentFactory.clearFragments()
                                }
                            }

                            is UpdateObservable.ItemPurchaseEntity -> {
                                pageRowFragmentFactory.clearFragments()
                            }
                        }
                    }
                }
            }
        }
        updateObserver = observer
        // The observable is application-wide and outlives this fragment, so onDestroy must remove
        // the observer again.
        OllTvApplication.updateObservable.addObserver(observer)
    }

    /**
     * Only the running-low and running-critical levels clear cached pages; other levels do nothing
     * beyond the superclass.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> {
                pageRowFragmentFactory.clearFragments()
            }
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> {
                pageRowFragmentFactory.clearFragments()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy: $mBackgroundTimer")
        // Stops any pending background swap; a no-op when no timer was ever started.
        mBackgroundTimer?.cancel()
        updateObserver?.let { OllTvApplication.updateObservable.deleteObserver(it) }
    }

    private fun prepareBackgroundManager() {
        // Attaches to the activity window so the background sits behind every browse page; it
        // starts as the solid main_black color.
        mBackgroundManager = BackgroundManager.getInstance(activity)
        mBackgroundManager.attach(activity.window)

        // Filled in place by getMetrics with the default display's metrics.
        mMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(mMetrics)

        mBackgroundManager.color = ContextCompat.getColor(activity, R.color.main_black)
    }

    private fun setupUIElements() {
        title = getString(R.string.browse_title)
        // over title
        setBadgeDrawable(activity?.resources?.getDrawable(R.drawable.banner_logo, null))

        // Every header, whatever its item, gets its own new IconHeaderItemPresenter.
        setHeaderPresenterSelector(object : PresenterSelector() {
            override fun getPresenter(item: Any?): Presenter {
                return IconHeaderItemPresenter()
            }
        })

        // Headers are shown, and pressing back from page content returns focus to the header
        // column.
        headersState = BrowseFragment.HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true

        // set fastLane (or headers) background color
        brandColor = ContextCompat.getColor(activity, R.color.main_nav_blue)
        // set search icon color
        searchAffordanceColor = ContextCompat.getColor(activity, R.color.default_background)
    }

    private fun loadRows() {
        activity?.let {
            // Arguments are the focus zoom factor and whether to dim unfocused rows, which is off
            // here.
            mRowsAdapter = ArrayObjectAdapter(ListRowPresenter(2, false))
            adapter = mRowsAdapter

            // Rows are added 200 ms later through a handler on the current looper;
            // startEntranceTransition runs only once every enabled entry is in the adapter.
            Handler().postDelayed({

                // A position of -1 hides the entry; otherwise the header id is position + 1, e.g.
                // position 0 gives id 1, which createFragment maps back to 0. Entries enter the
                // adapter in this fixed order, not sorted by id.
                if (AppFactory.featureManager.homepageMenuPosition != -1) {
                    addMenuItem(AppFactory.featureManager.homepageMenuPosition + 1L, getString(R.string.nav_homepage), R.drawable.ic_menu_item_home)
                }
                if (AppFactory.featureManager.tvChannelsMenuPosition != -1) {
                    addMenuItem(AppFactory.featureManager.tvChannelsMenuPosition + 1L, getString(R.string.nav_tvchannels), R.drawable.ic_menu_item_tv)
                }
                if (AppFactory.featureManager.filmsAndSerialsMenuPosition != -1) {
                    addMenuItem(AppFactory.featureManager.filmsAndSerialsMenuPosition + 1L, getString(R.string.nav_films_and_serials), R.drawable.ic_menu_item_vod)
                }
                if (AppFactory.featureManager.programsMenuPosition != -1) {
                    addMenuItem(AppFactory.featureManager.programsMenuPosition + 1L, getString(R.string.nav_programs), R.drawable.ic_menu_item_vod)
                }
                if (AppFactory.featureManager.kidsMenuPosition != -1) {
                    addMenuItem(AppFactory.featureManager.kidsMenuPosition + 1L, getString(R.string.nav_kids), R.drawable.ic_menu_item_vod)
                }
                if (AppFactory.featureManager.footballMenuPosition != -1) {
                    addMenuItem(AppFactory.featureManager.footballMenuPosition + 1L, getString(R.string.nav_football), R.drawable.ic_menu_item_football)
                }
                if (AppFactory.featureManager.settingsMenuPosition != -1) {
                    addMenuItem(AppFactory.featureManager.settingsMenuPosition + 1L, getString(R.string.nav_settings), R.drawable.ic_menu_item_settings)
                }
                startEntranceTransition()
            }, 200)
        }
    }

    /**
     * The icon becomes IconHeaderItem.ICON_NONE when the feature manager reports no menu icons; id
     * becomes the header id that createFragment decodes.
     */
    private fun addMenuItem(id: Long, title: String, iconResId: Int) {
        mRowsAdapter.add(
                PageRow(
                        IconHeaderItem(id, title, if (!AppFactory.featureManager.hasIconsInMenu()) IconHeaderItem.ICON_NONE else iconResId)
                )
        )
    }

    /**
     * Loads the image asynchronously and applies it only if a drawable arrives; a null uri loads
     * nothing. Either way the pending timer is cancelled, so another delayed swap needs a new
     * startBackgroundTimer call.
     */
    fun updateBackground(uri: String?) {
        if (uri != null) {
            OllTvApplication.PicassoHelper.loadImageWithTargetAsDrawable(uri, activity, object : OllTvApplication.PicassoHelper.OnDrawableLoadedFinished {
                override fun onFinished(drawable: Drawable?) {
                    drawable?.let { mBackgroundManager.drawable = it }
                }
            })
        }
        mBackgroundTimer?.cancel()
    }

    /**
     * A cancelled Timer cannot schedule again, so a new one is made each time; cancelling first
     * leaves only the latest request pending.
     */
    private fun startBackgroundTimer() {
        mBackgroundTimer?.cancel()
        mBackgroundTimer = Timer()
        mBackgroundTimer?.schedule(UpdateBackgroundTask(), BACKGROUND_UPDATE_DELAY.toLong())
    }

    private inner class UpdateBackgroundTask : TimerTask() {

        /**
         * Runs on the timer's own thread, so the update is posted to mHandler; mBackgroundUri is
         * read when the posted block runs, not when the timer was scheduled.
         */
        override fun run() {
            mHandler.post { updateBackground(mBackgroundUri) }
        }
    }

    /**
     * Text cell presenter: a fixed-size focusable TextView on a black background with white
     * centered text.
     */
    private inner class GridItemPresenter : Presenter() {
        override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
            val view = TextView(parent.context)
            view.layoutParams = ViewGroup.LayoutParams(GRID_ITEM_WIDTH, GRID_ITEM_HEIGHT)
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            view.setBackgroundColor(ContextCompat.getColor(activity, R.color.main_black))
            view.setTextColor(Color.WHITE)
            view.gravity = Gravity.CENTER
            return Presenter.ViewHolder(view)
        }

        /**
         * The item must be a String, or the cast throws ClassCastException.
         */
        override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
            (viewHolder.view as TextView).text = item as String
        }

        override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {

        }
    }

    /**
     * Maps a PageRow's header id to a page fragment, caching one instance per page in the fields
     * below.
     */
    private class PageRowFragmentFactory : BrowseFragment.FragmentFactory<Fragment>() {
        /**
         * Read by createFragment to force new instances; false by default and writable only inside
         * this class.
         */
        var reloadNeeded = false
            private set

        var homepageFragment: HomepageFragment? = null
        var tvChannelsFragment: TvChannelsFragment? = null
        var filmsAndSerialsFragment: VodFASFragment? = null
        var programsFragment: VodProgramsFragment? = null
        var kidsFragment: VodKidsFragment? = null
        var footballFragment: FootballFragment? = null
        var musicFragment: MusicFragment? = null
        var settingsFragment: SettingsFragment? = null

        /**
         * The cache is cleared before the lookup, so every page except settings is built anew on
         * each call and settingsFragment alone is reused. rowObj must be a Row, or the cast
         * throws.
         */
        override fun createFragment(rowObj: Any?): Fragment {
            rowObj as Row
            clearFragments()
            // Undoes the +1 from loadRows: header id 3 gives 2, which is then matched against the
            // menu positions.
            val id = rowObj.headerItem.id.toInt() - 1

            // Branches are tried top to bottom, so when two positions share a value the first
            // wins; TESTMenuPosition comes first and always yields a new TvChannelsFragment. An id
            // matching no position gets an empty RowsFragment, and the elvis also covers a null
            // cached field.
            return when (id) {
                AppFactory.featureManager.TESTMenuPosition -> TvChannelsFragment()

                AppFactory.featureManager.homepageMenuPosition -> {
                    if (homepageFragment == null || reloadNeeded) {
                        homepageFragment = HomepageFragment()
                    }
                    homepageFragment
                }

                AppFactory.featureManager.tvChannelsMenuPosition -> {
                    if (tvChannelsFragment == null || reloadNeeded) {
                        tvChannelsFragment = TvChannelsFragment()
                    }
                    tvChannelsFragment
                }

                AppFactory.featureManager.filmsAndSerialsMenuPosition -> {
                    if (filmsAndSerialsFragment == null || reloadNeeded) {
                        filmsAndSerialsFragment = VodFASFragment()
                    }
                    filmsAndSerialsFragment
                }

                AppFactory.featureManager.programsMenuPosition -> {
                    if (programsFragment == null || reloadNeeded) {
                        programsFragment = VodProgramsFragment()
                    }
                    programsFragment
                }

                AppFactory.featureManager.kidsMenuPosition -> {
                    if (kidsFragment == null || reloadNeeded) {
                        kidsFragment = VodKidsFragment()
                    }
                    kidsFragment
                }

                AppFactory.featureManager.footballMenuPosition -> {
                    if (footballFragment == null || reloadNeeded) {
                        footballFragment = FootballFragment()
                    }
                    footballFragment
                }

                AppFactory.featureManager.musicMenuPosition -> {
                    if (musicFragment == null || reloadNeeded) {
                        musicFragment = MusicFragment()
                    }
                    musicFragment
                }

                AppFactory.featureManager.settingsMenuPosition -> {
                    if (settingsFragment == null || reloadNeeded) {
                        settingsFragment = SettingsFragment()
                    }
                    settingsFragment
                }

                else -> RowsFragment()
            } ?: RowsFragment()
        }

        /**
         * Drops cached pages so createFragment builds new ones; settingsFragment is not cleared
         * and stays cached.
         */
        fun clearFragments() {
            homepageFragment = null
            tvChannelsFragment = null
            filmsAndSerialsFragment = null
            programsFragment = null
            kidsFragment = null
            footballFragment = null
            musicFragment = null
        }
    }
}
