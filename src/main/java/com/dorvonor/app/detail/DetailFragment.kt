/*
 * Shows one title's detail page as a vertical grid of rows and relays the detail presenter's
 * results into those rows. On view creation the fragment asks the presenter to load the title.
 * initDetail then builds the rows once and may block the page behind a parental PIN dialog.
 * initSeries later fills or replaces the episode strip inside the season row. The season and
 * favourite helpers find their row presenters by position in the grid's own adapter, so they
 * depend on the row order fixed in addReplaceExtraDataToAdapter.
 */
package com.dorvonor.app.detail

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.root
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.databinding.FragmentDetailBinding
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.ui.profile.parental.code.ProfileParentalPinFragment
import com.dorvonor.app.view.detail.presenter.AdditionalDetailOverviewPresenter
import com.dorvonor.app.view.detail.presenter.MainDetailOverviewPresenter
import com.dorvonor.app.view.detail.presenter.PersonDetailOverviewPresenter
import com.dorvonor.app.view.detail.presenter.SeasonDetailOverviewPresenter
import com.dorvonor.app.view.detail.presenter.SeasonIviDetailOverviewPresenter
import com.dorvonor.app.view.detail.presenter.SimilarDetailOverviewPresenter
import com.dorvonor.app.view.grid.CategoryGridView
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.adapter.ModularItemBridgeAdapter
import com.dorvonor.app.view.menu.model.DetailItemAdditionalEntity
import com.dorvonor.app.view.menu.model.DetailItemEntity
import com.dorvonor.app.view.menu.model.DetailItemPersonsEntity
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.menu.SeasonEntity
import com.dorvonor.domain.model.menu.SeasonStructureItem
import com.dorvonor.domain.model.menu.SeriesEntityList
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Acts as the view side of DetailContract, with the presenter injected by Koin and the page rows
 * drawn by per-class row presenters inside categoryGridView.
 */
class DetailFragment : BaseFragment<DetailContract.View, DetailContract.Presenter>(),
    DetailContract.View {


    /**
     * Set in onCreateView and cleared in onDestroyView, so the non-null getters over it hold only
     * while the view exists.
     */
    private var binding: FragmentDetailBinding? = null

    /**
     * Season whose episodes are in the episode strip; initSeries compares against it to choose
     * between appending a page and replacing the strip, and it starts at 0 before any season is
     * loaded.
     */
    var currentSeasonId = 0L

    /**
     * Set only by the PIN dialog's accessGranted callback; once true, later initDetail calls skip
     * the age check for this fragment instance.
     */
    var accessGranted = false

    /**
     * Uses the non-null assertion, so reading it outside the view lifecycle throws.
     */
    private val rootView: CategoryGridView
        get() {
            return binding!!.root
        }


    /**
     * Kept across view recreation: onDestroyView records whether the host menu was showing, and
     * onViewCreated restores that state; it is true on the first creation.
     */
    private var isMenuShown = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDetailBinding.inflate(inflater, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Runs after binding is cleared; it reads only the host activity, not the view.
        isMenuShown = activity?.root()?.menuVisible() == true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val id = DetailFragmentArgs.fromBundle(requireArguments()).id
        val position = DetailFragmentArgs.fromBundle(requireArguments()).position
        presenter.loadData(id, position)

        // Posted to the main looper so focus is requested after the current layout pass rather
        // than during view creation.
        handler.post {
            categoryGridView?.requestFocus()
        }

        // Restores the controls state captured in onDestroyView, also posted so it runs after the
        // view is attached.
        if (isMenuShown)
            handler.post { activity?.root()?.onControlsVisibilityChanged(true) }
        else
            handler.post { activity?.root()?.onControlsVisibilityChanged(false) }

        Timber.d("DetailFragment: $id")
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen under the fragment's class name with the title id from the navigation
        // arguments, on every resume.
        FirebaseAnalyticsHelper.logScreen(
            this::class.java.simpleName,
            DetailFragmentArgs.fromBundle(requireArguments()).id.toString()
        )
    }

    override fun initDetail(
        item: DetailItemEntity,
        persons: DetailItemPersonsEntity?,
        season: MutableList<SeasonStructureItem>?,
        similar: DataSource<ListItemEntity>?,
        additional: DetailItemAdditionalEntity
    ) {
        addReplaceExtraDataToAdapter(
            item = item,
            persons = persons,
            season = season,
            similar = similar,
            additional = additional
        )

        // Age gate: with an item age of 18 and a profile limit of 16, 18 >= 16 opens the PIN
        // dialog; with an item age of 12, or when either age is 0 or missing, nothing is shown.
        // Dismissing the dialog sends the host back.
        activity?.root()?.let {
            if (!accessGranted) {
                val age = item.age?.age ?: 0
                val parentalAge = it.getPrefs().parentalAge
                if (age > 0 && parentalAge != null && parentalAge.age.defIfNull() > 0 && age >= parentalAge.age.defIfNull()) {
                    ProfileParentalPinFragment.newInstance(true).apply {
                        setOnDismissListener(object : ProfileParentalPinFragment.OnDismissListener {

                            override fun onDismiss() {
                                it.onBackPressed()
                            }

                            override fun accessGranted() {
                                this@DetailFragment.accessGranted = true
                            }
                        })
                        it.openDialogFragment(this, ProfileParentalPinFragment.TAG)
                    }
                }
            }
        }
    }

    /**
     * Receives a page of episodes for a season; the ivi argument picks which season row presenter
     * type is used, and both branches follow the same steps.
     */
    override fun initSeries(
        list: List<ListItemEntity>,
        seasonId: Long,
        seriesEntityList: SeriesEntityList?
    ) {
        if (DetailFragmentArgs.fromBundle(requireArguments()).ivi) {
            // Same season with a strip already built: the new page is appended after the current
            // last index, so season 5 loading 20 then 20 more episodes leaves 40 in one adapter.
            if (seasonIviStripeModulePresenter?.mEpisodeAdapter != null && currentSeasonId == seasonId) {
                seasonIviStripeModulePresenter?.addSeriesEntityList(seriesEntityList, seasonId)
                seasonIviStripeModulePresenter?.mEpisodeAdapter?.addAll(
                    seasonIviStripeModulePresenter?.mEpisodeAdapter?.size() ?: 0,
                    list.toMutableList()
                )
            } else {
                // New season, or no strip yet: currentSeasonId moves to it and a fresh adapter
                // with stable ids replaces the episode grid's adapter, dropping the previous
                // season's episodes.
                currentSeasonId = seasonId
                seasonIviStripeModulePresenter?.mEpisodeAdapter = ArrayObjectAdapter(list.toMutableList())
                seasonIviStripeModulePresenter?.addSeriesEntityList(seriesEntityList, seasonId)
                seasonIviStripeModulePresenter?.mEpisodeAdapter?.setHasStableIds(true)
                seasonIviStripeModulePresenter?.viewHolder?.episodeGrid?.adapter =
                    ModularItemBridgeAdapter(
                        adapter = seasonIviStripeModulePresenter?.mEpisodeAdapter!!,
                        presenterSelector = seasonIviStripeModulePresenter?.mEpisodePresenterSelector
                    )
            }
        } else {
            if (seasonStripeModulePresenter?.mEpisodeAdapter != null && currentSeasonId == seasonId) {
                seasonStripeModulePresenter?.addSeriesEntityList(seriesEntityList, seasonId)
                seasonStripeModulePresenter?.mEpisodeAdapter?.addAll(
                    seasonStripeModulePresenter?.mEpisodeAdapter?.size() ?: 0,
                    list.toMutableList()
                )
            } else {
                currentSeasonId = seasonId
                seasonStripeModulePresenter?.mEpisodeAdapter = ArrayObjectAdapter(list.toMutableList())
                seasonStripeModulePresenter?.addSeriesEntityList(seriesEntityList, seasonId)
                seasonStripeModulePresenter?.mEpisodeAdapter?.setHasStableIds(true)
                seasonStripeModulePresenter?.viewHolder?.episodeGrid?.adapter =
                    ModularItemBridgeAdapter(
                        adapter = seasonStripeModulePresenter?.mEpisodeAdapter!!,
                        presenterSelector = seasonStripeModulePresenter?.mEpisodePresenterSelector
                    )
            }
        }
    }

    /**
     * Rewires the favourite button so each click calls the action opposite to the current state,
     * and the hint names that action.
     */
    override fun initMy(favorite: Boolean) {
        //my favorite list
        if (!favorite) {
            //add favorite
            favoriteButton?.hint = context?.resources?.getString(R.string.hint_my_add_favorite)
            favoriteButton?.setOnClickListener {
                presenter.addToFavorite(DetailFragmentArgs.fromBundle(requireArguments()).id)
            }
            // If the button already has focus, clearing and requesting it again makes focus
            // handling run with the new hint and listener.
            favoriteButton?.run {
                if (hasFocus()) {
                    clearFocus()
                    requestFocus()
                }
            }
        } else {
            //remove favorite
            favoriteButton?.hint = context?.resources?.getString(R.string.hint_my_remove_favorite)
            favoriteButton?.setOnClickListener {
                presenter.removeFromFavorite(DetailFragmentArgs.fromBundle(requireArguments()).id)
            }
            favoriteButton?.run {
                if (hasFocus()) {
                    clearFocus()
                    requestFocus()
                }
            }
        }
    }

    override fun errorData(item: ErrorModel) {
        activity?.root()?.errorData(item)
    }

    /**
     * Builds the page rows only on the first call, while the grid adapter is empty; later calls
     * add only another scroll listener.
     */
    private fun addReplaceExtraDataToAdapter(
        item: DetailItemEntity,
        persons: DetailItemPersonsEntity?,
        season: MutableList<SeasonStructureItem>?,
        similar: DataSource<ListItemEntity>?,
        additional: DetailItemAdditionalEntity
    ) {
        val ivi = DetailFragmentArgs.fromBundle(requireArguments()).ivi
        categoryGridView?.run {
            if (ownAdapter != null) {
                // Shows the host controls when no row is fully visible, which
                // findFirstCompletelyVisibleItemPosition reports as -1, and hides them once some
                // row fits entirely on screen.
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (categoryGridView?.findFirstCompletelyVisibleItemPosition() == -1) {
                            if (isVisible)
                                activity?.root()?.onControlsVisibilityChanged(true)
                        } else {
                            if (isVisible)
                                activity?.root()?.onControlsVisibilityChanged(false)
                        }
                    }
                })

                val tempAdapter = ownAdapter
                if (categoryGridView?.ownAdapter?.size() == 0) {
                    // Registers one row presenter per row class; the season row is added as the
                    // list itself, so its presenter is registered under java.util.List.
                    classPresenterSelector.addClassPresenter(
                        DetailItemEntity::class.java,
                        MainDetailOverviewPresenter(this@DetailFragment.context, activity?.root(), ivi)
                    )

                    if (ivi) {
                        classPresenterSelector.addClassPresenter(
                            java.util.List::class.java,
                            SeasonIviDetailOverviewPresenter(
                                this@DetailFragment.context,
                                presenter,
                                item.id,
                                item.type
                            )
                        )
                    } else {
                        classPresenterSelector.addClassPresenter(
                            java.util.List::class.java,
                            SeasonDetailOverviewPresenter(this@DetailFragment.context, presenter, item.id, item.type)
                        )
                    }

                    classPresenterSelector.addClassPresenter(
                        DetailItemPersonsEntity::class.java,
                        PersonDetailOverviewPresenter(
                            this@DetailFragment.context,
                            DetailFragmentArgs.fromBundle(requireArguments()).id
                        )
                    )
                    classPresenterSelector.addClassPresenter(
                        DataSource::class.java,
                        SimilarDetailOverviewPresenter(
                            this@DetailFragment.context,
                            activity?.root()
                        )
                    )
                    classPresenterSelector.addClassPresenter(
                        DetailItemAdditionalEntity::class.java,
                        AdditionalDetailOverviewPresenter(
                            activity?.root(),
                            this@DetailFragment.context,
                            categoryGridView
                        )
                    )

                    var position = 0

                    // Rows are inserted in the fixed order detail, seasons, similar, persons,
                    // skipping the absent ones. The detail row is left out when the item id is 0,
                    // which is why the season getters below look at index 1 or 0.
                    if (item.id != 0L) {
                        tempAdapter.add(position, item)
                        position++
                    }
                    if (season != null) {
                        // An empty season list gets one synthetic season numbered 1 that uses the
                        // item id, so the season row still shows. This changes the caller's list.
                        if (season.isEmpty()) {
                            season.add(
                                SeasonStructureItem(
                                    season = SeasonEntity(
                                        id = item.id,
                                        title = "${this@DetailFragment.context?.resources?.getString(R.string.season_label)}${blank()}1",
                                        number = 1
                                    )
                                )
                            )
                        }
                        tempAdapter.add(position, season)
                        position++
                    }
                    // The similar row is added as the whole DataSource and only when its list has
                    // entries; persons likewise need a non-empty persons list.
                    if (!similar?.list.isNullOrEmpty()) {
                        tempAdapter.add(position, similar)
                        position++
                    }
                    if (persons?.persons?.isNullOrEmpty() == false) {
                        tempAdapter.add(position, persons)
                    }

                    // The favourite button is read from the main row presenter's view holder, so
                    // initMy is posted 200 ms later rather than called while the rows are still
                    // being inserted.
                    android.os.Handler(Looper.getMainLooper()).postDelayed({
                        this@DetailFragment.initMy(item.favorite == true)
                    }, 200)
                }
            }
        }
    }

    override fun navigateTo(direction: NavDirections) {
        // Does nothing when the fragment has no view.
        view?.findNavController()?.navigate(direction)
    }

    override fun menuItemClicked(item: MenuItemEntity) {
        navigateTo(DetailFragmentDirections.actionDetailFragmentToHomeFragment(item))
    }

    override val categoryGridView: CategoryGridView? get() = binding?.modularPageDetail

    override val presenter: DetailContract.Presenter by inject()

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    private val detailStripeModulePresenter: MainDetailOverviewPresenter?
        get() {
            // Resolves the presenter of row 0 through the selector; the result is null when the
            // grid is empty or row 0 is not a detail row.
            val objectAdapter = categoryGridView?.ownAdapter
            val objectPresenter =
                if (objectAdapter != null && objectAdapter.size() > 0)
                    categoryGridView?.classPresenterSelector?.getPresenter(objectAdapter.get(0)!!)
                else null
            return objectPresenter as? MainDetailOverviewPresenter
        }

    private val seasonStripeModulePresenter: SeasonDetailOverviewPresenter?
        get() {
            val objectAdapter = categoryGridView?.ownAdapter
            // The season row is at index 1 when row 0 holds the detail item, otherwise at index 0,
            // matching the insertion order. The cast returns null if that row is of another kind.
            val seasonIndex =
                if (objectAdapter != null && objectAdapter.size() > 0 && objectAdapter.get(0) is DetailItemEntity) 1 else 0
            val objectPresenter =
                if (objectAdapter != null && objectAdapter.size() > seasonIndex)
                    categoryGridView?.classPresenterSelector?.getPresenter(objectAdapter.get(seasonIndex)!!)
                else null
            return objectPresenter as? SeasonDetailOverviewPresenter
        }

    private val seasonIviStripeModulePresenter: SeasonIviDetailOverviewPresenter?
        get() {
            // Same lookup as the regular season getter; it returns non-null only when the
            // registered season presenter is the ivi one.
            val objectAdapter = categoryGridView?.ownAdapter
            val seasonIndex =
                if (objectAdapter != null && objectAdapter.size() > 0 && objectAdapter.get(0) is DetailItemEntity) 1 else 0
            val objectPresenter =
                if (objectAdapter != null && objectAdapter.size() > seasonIndex)
                    categoryGridView?.classPresenterSelector?.getPresenter(objectAdapter.get(seasonIndex)!!)
                else null
            return objectPresenter as? SeasonIviDetailOverviewPresenter
        }

    /**
     * Null until the main detail row exists and its presenter has a view holder, which is why each
     * use goes through safe calls.
     */
    private val favoriteButton: Button?
        get() = detailStripeModulePresenter?.viewHolder?.cardFavoriteButton

}
