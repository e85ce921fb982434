/*
 * Shows a TV details row with a strip of season labels above a strip of episodes, and loads
 * episodes page by page through DetailContract.Presenter. Binding a season list builds the season
 * adapter and requests episodes for the first season. Clicking a season label requests that
 * season's episodes. Moving the selection near the end of the episode grid requests the next page.
 * Answers come back through addSeriesEntityList, which replaces or extends seriesEntityList
 * depending on seasonId, so these callbacks all share seriesEntityList, seasonId and isLoading.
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
import com.dorvonor.app.view.card.presenter.EpisodeIviDetailVerticalCardPresenter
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

abstract class BaseSeasonIviDetailsOverviewPresenter<THolder : BaseSeasonIviDetailsOverviewPresenter.ViewHolder, TItem : List<SeasonStructureItem>?>(private val context: Context?,
                                                                                                                                        private val presenter: DetailContract.Presenter,
                                                                                                                                        private val id: Long?,
                                                                                                                                        private val type: Int?) :
    BaseStripePresenter<BaseSeasonIviDetailsOverviewPresenter.ViewHolder, MutableList<SeasonStructureItem>?>(context, null) {

    /**
     * Wraps a copy of the bound season list and is rebuilt on every bind.
     */
    var mSeasonAdapter: ArrayObjectAdapter? = null
    var mEpisodeAdapter: ArrayObjectAdapter? = null
    var mEpisodePresenterSelector: PresenterSelector? = null
    /**
     * Holds the last holder passed to onBindHolder.
     */
    var viewHolder: ViewHolder? = null
    /**
     * Episodes gathered so far for seasonId, with the last page number and whether more pages
     * exist; when null, the next page that arrives starts a fresh list.
     */
    var seriesEntityList: SeriesEntityList? = null
    /**
     * Season that seriesEntityList belongs to; it stays 0 until the first page arrives.
     */
    var seasonId: Long = 0L
    /**
     * Set when a further page is requested and cleared when addSeriesEntityList receives one.
     */
    var isLoading = false

    override fun onCreateViewHolder(parent: ViewGroup?, pool: RecyclerView.RecycledViewPool?): Presenter.ViewHolder {
        val binding: SeasonStripePresenterBinding = SeasonStripePresenterBinding.inflate(
            LayoutInflater.from(stripeContext), parent, false)
        val holder = ViewHolder(binding)
        // Cards are picked by class, so only ListItemEntity items get
        // EpisodeIviDetailVerticalCardPresenter.
        mEpisodePresenterSelector = InterfacePresenterSelector().addClassPresenter(
            ListItemEntity::class.java, EpisodeIviDetailVerticalCardPresenter(context, id))
        // Without a context, the row heights fall back to 0.
        holder.seasonGrid?.setRowHeight(stripeContext?.resources?.getDimensionPixelOffset(
            R.dimen.player_stripe_season_height) ?: 0)
        holder.episodeGrid?.horizontalSpacing = stripeContext?.resources?.getDimensionPixelSize(
            R.dimen.stripe_horizontal) ?: 0
        holder.episodeGrid?.setRowHeight(stripeContext?.resources?.getDimensionPixelOffset(
            R.dimen.player_episode_card_height) ?: 0)
        return holder
    }

    override fun onBindHolder(holder: ViewHolder, item: MutableList<SeasonStructureItem>?) {
        if (item == null) return
        viewHolder = holder
        mSeasonAdapter = ArrayObjectAdapter(item.toMutableList())
        // The first season is read with item[0], so the bound list must be non-empty or binding
        // throws.
        var currentSeasonEntity: SeasonStructureItem = item[0]
        holder.seasonGrid?.adapter = ItemBridgeAdapter(
            mSeasonAdapter!!, SeasonLabelPresenter(context, 1) { seasonEntity: SeasonStructureItem ->
                currentSeasonEntity = seasonEntity
                // Switching to another season drops the stored list, so the request below uses the
                // default page instead of the old season's page, and the answer replaces the list
                // rather than extending it.
                if (seasonEntity.season.id != seasonId) {
                    seriesEntityList = null
                }
                presenter.loadSeries(id.defIfNull(), currentSeasonEntity.season.id.defIfNull(),
                    seriesEntityList?.page.defIfNull())
            })
        // Loads the first season straight away at bind, reusing the stored page if a list is
        // already held.
        presenter.loadSeries(id.defIfNull(), currentSeasonEntity.season.id.defIfNull(),
            seriesEntityList?.page.defIfNull())
        // Request the next page once the selection gets close to the end of the episode list
        holder.episodeGrid?.setOnChildSelectedListener(OnChildSelectedListener { _: ViewGroup, _: View, position: Int, _: Long ->
            if (position >= (holder.episodeGrid?.adapter?.itemCount.let { it?.minus(4) }
                    ?: 10) - 1) {
                // The threshold is itemCount minus 5: with 20 episodes, selecting position 15 or
                // later qualifies, and with no adapter the threshold is position 9. A page is
                // requested only while the last answer reported more, and it asks for the stored
                // page plus one.
                if (seriesEntityList?.hasMore.defIfNull()) {
                    isLoading = true
                    presenter.loadSeries(id.defIfNull(), currentSeasonEntity.season.id.defIfNull(), seriesEntityList?.page.defIfNull() + 1)
                }
            }
        })

    }

    fun addSeriesEntityList(seriesEntityList: SeriesEntityList?, seasonId: Long) {
        isLoading = false
        // A first answer, or one for another season, replaces the stored list and records its
        // season.
        if (this.seriesEntityList == null || this.seasonId != seasonId) {
            this.seriesEntityList = seriesEntityList
            this.seasonId = seasonId
        } else {
            // Otherwise the new episodes are appended to the stored list in place.
            seriesEntityList?.list?.let {
                (this.seriesEntityList?.list as ArrayList<SeriesEntity>?)?.addAll(it)
            }
            // distinctBy keeps the first episode for each number, so repeats from overlapping
            // pages are dropped: stored 1,2,3 plus new 3,4 gives 1,2,3,4.
            this.seriesEntityList?.list = this.seriesEntityList?.list?.distinctBy { it.number }
            // hasMore and page follow the latest answer, which decides whether and where the next
            // scroll request starts.
            this.seriesEntityList?.hasMore = seriesEntityList?.hasMore.defIfNull()
            this.seriesEntityList?.page = seriesEntityList?.page.defIfNull()
        }
    }

    override fun onUnbindHolder(holder: ViewHolder) {
        super.onUnbindHolder(holder)
        // Clearing both adapters lets the recycled holder let go of the season and episode items.
        holder.seasonGrid?.adapter = null
        holder.episodeGrid?.adapter = null
    }

    /**
     * Exposes the two grids from the inflated binding.
     */
    class ViewHolder(itemBinding: SeasonStripePresenterBinding) : Presenter.ViewHolder(itemBinding.root) {
        var seasonGrid: SeasonGridView? = itemBinding.seasonGrid
        var episodeGrid: StripeView? = itemBinding.episodeGrid
    }
}
