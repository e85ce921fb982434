/*
 * Binds a stripe with two grids: a season grid filled from the bound list and an episode grid fed
 * through the DetailContract presenter. Binding requests series for the first season, and picking
 * a season requests them again. Scrolling near the end of the episode grid asks for the next page,
 * guarded by isLoading and hasMore. Results return through addSeriesEntityList, which merges pages
 * into seriesEntityList for the same season or replaces it, and clears isLoading.
 */
package com.dorvonor.app.view.detail.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.leanback.widget.OnChildSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.recyclerview.widget.RecyclerView

import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.databinding.SeasonStripePresenterBinding
import com.dorvonor.app.detail.DetailContract
import com.dorvonor.app.view.card.presenter.EpisodeDetailVerticalCardPresenter
import com.dorvonor.app.view.card.presenter.SeasonLabelPresenter
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.adapter.ItemBridgeAdapter
import com.dorvonor.app.view.grid.presenter.InterfacePresenterSelector
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.season.SeasonGridView
import com.dorvonor.app.view.stripe.StripeView
import com.dorvonor.app.view.stripe.presenter.BaseStripePresenter
import com.dorvonor.domain.model.menu.SeasonStructureItem
import com.dorvonor.domain.model.menu.SeriesEntity
import com.dorvonor.domain.model.menu.SeriesEntityList

import java.util.ArrayList

/**
 * Список сезонов и список серий выбранного сезона
 */
abstract class BaseSeasonDetailsOverviewPresenter<THolder : BaseSeasonDetailsOverviewPresenter.ViewHolder, TItem : List<SeasonStructureItem>?>(
    private val context: Context?,
    private val presenter: DetailContract.Presenter,
    private val id: Long?,
    private val type: Int?
) : BaseStripePresenter<BaseSeasonDetailsOverviewPresenter.ViewHolder, List<SeasonStructureItem>?>(context, null) {

    /**
     * Maps ListItemEntity items to EpisodeDetailVerticalCardPresenter; set on every
     * onCreateViewHolder.
     */
    var mEpisodePresenterSelector: PresenterSelector? = null
    var mSeasonAdapter: ArrayObjectAdapter? = null
    var mEpisodeAdapter: ArrayObjectAdapter? = null
    /**
     * The holder bound last; onBindHolder overwrites it.
     */
    var viewHolder: ViewHolder? = null
    /**
     * Accumulated pages for the season in seasonId; seasonId stays 0 until the first result
     * arrives.
     */
    var seriesEntityList: SeriesEntityList? = null
    var seasonId: Long = 0
    /**
     * Set before a next-page request and cleared only by addSeriesEntityList, so only one paging
     * request is in flight at a time.
     */
    var isLoading: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup?, recycledViewPool: RecyclerView.RecycledViewPool?): Presenter.ViewHolder {

        val inflater = LayoutInflater.from(stripeContext)
        val binding = SeasonStripePresenterBinding.inflate(inflater, parent, false)
        val viewHolder = ViewHolder(binding)

        val presenterSelector = InterfacePresenterSelector()

        mEpisodePresenterSelector =
            presenterSelector.addClassPresenter(
                ListItemEntity::class.java,
                EpisodeDetailVerticalCardPresenter(context, id)
            )

        // Each size falls back to 0 when stripeContext or its resources are null.
        viewHolder.seasonGrid?.setRowHeight(
            stripeContext?.resources?.getDimensionPixelOffset(R.dimen.player_stripe_season_height) ?: 0)
        viewHolder.episodeGrid?.horizontalSpacing =
            stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_horizontal) ?: 0
        viewHolder.episodeGrid?.setRowHeight(
            stripeContext?.resources?.getDimensionPixelOffset(R.dimen.player_episode_card_height) ?: 0)

        return viewHolder
    }

    override fun onBindHolder(holder: ViewHolder, item: List<SeasonStructureItem>?) {
        // A null list binds nothing and requests nothing.
        if (item == null) return

        this.viewHolder = holder

        mSeasonAdapter = ArrayObjectAdapter(item.toMutableList())

        // The list must be non-empty, since item[0] throws on an empty list. Both listeners below
        // capture this var, so a season pick also redirects later page requests to that season.
        var seasonStructureItem = item[0]

        holder.seasonGrid?.adapter = ItemBridgeAdapter(
            mSeasonAdapter!!, SeasonLabelPresenter(
                context = context,
                seasonNumber = 1,
                mSeasonSelectionListener = { seasonEntity ->
                    seasonStructureItem = seasonEntity
                    if (seasonStructureItem.season.id != seasonId) {
                        // Dropping the cached list makes the request below use the defIfNull page
                        // rather than a page of the previous season. Reselecting the same season
                        // re-requests its current page.
                        seriesEntityList = null
                    }
                    presenter.loadSeries(
                        id = id.defIfNull(),
                        seasonId = seasonStructureItem.season.id.defIfNull(),
                        page = seriesEntityList?.page.defIfNull()
                    )
                }
            )
        )

        // Initial request for the first season, with the cached page or the defIfNull default.
        presenter.loadSeries(
            id = id.defIfNull(),
            seasonId = seasonStructureItem.season.id.defIfNull(),
            page = seriesEntityList?.page.defIfNull()
        )

        holder.episodeGrid?.setOnChildSelectedListener(object : OnChildSelectedListener {
            override fun onChildSelected(viewGroup: ViewGroup, view: View, position: Int, id: Long) {
                // The threshold is itemCount minus 5. For example, with 20 cards, positions 15 and
                // up trigger paging. Without an adapter, the threshold is 9.
                if (position >= (holder.episodeGrid?.adapter?.itemCount?.minus(4) ?: 10) - 1) {
                    if (!isLoading) {
                        seriesEntityList?.let {
                            if (it.hasMore.defIfNull()) {
                                isLoading = true
                                // Asks for the page after the last merged one, for the season
                                // captured at selection time.
                                presenter.loadSeries(
                                    id = this@BaseSeasonDetailsOverviewPresenter.id.defIfNull(),
                                    seasonId = seasonStructureItem.season.id.defIfNull(),
                                    page = it.page.defIfNull() + 1
                                )
                            }
                        }

                    }
                }
            }
        })

    }

    /**
     * Same season with a cached list: append the new page. Otherwise the new response, even null,
     * replaces the cache.
     */
    fun addSeriesEntityList(seriesEntityList: SeriesEntityList?, seasonId: Long) {
        isLoading = false
        if (this.seriesEntityList != null && this.seasonId == seasonId) {
            // The cached list must be an ArrayList at runtime, or the cast throws.
            seriesEntityList?.list?.let { newList ->
                (this.seriesEntityList?.list as ArrayList<SeriesEntity>?)?.addAll(newList)
            }
            // Keeps the first entry per episode number, so overlapping pages do not duplicate. For
            // example, 1–10 plus 10–20 gives 1–20.
            this.seriesEntityList?.list = this.seriesEntityList?.list?.distinctBy { it.number }
            // Paging state always follows the newest response.
            this.seriesEntityList?.hasMore = seriesEntityList?.hasMore.defIfNull()
            this.seriesEntityList?.page = seriesEntityList?.page.defIfNull()
        } else {
            this.seriesEntityList = seriesEntityList
            this.seasonId = seasonId
        }
    }

    override fun onUnbindHolder(holder: ViewHolder) {
        super.onUnbindHolder(holder)
        // Detaching both adapters lets a rebind start from fresh ItemBridgeAdapters.
        holder.seasonGrid?.adapter = null
        holder.episodeGrid?.adapter = null
    }

    class ViewHolder(
        itemBinding: SeasonStripePresenterBinding
    ) : Presenter.ViewHolder(itemBinding.root) {
        var seasonGrid: SeasonGridView? = itemBinding.seasonGrid
        var episodeGrid: StripeView? = itemBinding.episodeGrid
    }

}
