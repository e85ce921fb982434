/*
 * Binds football match list items to card views and opens the match player when a card is clicked.
 * onCreateViewHolder reads the language code from preferences into langCode, and onBindHolder
 * later uses it to format kick-off times. onBindHolder first decides between a "more" tile and a
 * match card. For a match card it then sets which views are visible by finished, live or
 * not-started state. For a live match with a running clock, a 30-second timer whose Disposable is
 * kept in the ViewHolder refreshes the minute label, and onUnbindViewHolder disposes it so a
 * recycled holder stops updating.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.getFormattedDateWithTime
import com.dorvonor.app.common.getLocale
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.ViewFootballGameItemBinding
import com.dorvonor.app.di.modules.makeGson
import com.dorvonor.app.home.HomeFragmentDirections
import com.dorvonor.app.ui.football.views.FootballScoreView
import com.dorvonor.app.ui.football.views.FootballStatusView
import com.dorvonor.app.ui.football.views.FootballStatusViewTypes
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.stripe.presenter.BaseStripePresenter
import com.dorvonor.data.datasource.local.preference.LocalPrefs
import com.dorvonor.domain.model.football.MatchStatusConstants
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

class FootballMatchCardPresenter(val context: Context?) :
    BaseStripePresenter<FootballMatchCardPresenter.ViewHolder, ListItemEntity>(context) {

    /**
     * Set on the presenter, not per holder, so every card shares the value read by the most recent
     * onCreateViewHolder call. It stays null if context is null, and that null is passed on to
     * getLocale.
     */
    private var langCode: String? = null

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        recycledViewPool: RecyclerView.RecycledViewPool?
    ): Presenter.ViewHolder {
        // Preferences are read again each time a holder is created, so a changed language code
        // only reaches cards whose holders are created afterwards.
        context?.let {
            val gson = makeGson()
            val sharedPreferences = it.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            val localPrefs = LocalPrefs(gson, sharedPreferences)
            langCode = localPrefs.langCode
        }

        Timber.d("FootballMatchCardPresenter: Match")

        // Inflated with stripeContext from the base class, and not attached to the parent, because
        // the list adds the item view itself.
        val viewFootballGameItemBinding =
            ViewFootballGameItemBinding.inflate(LayoutInflater.from(stripeContext), parent, false)
        return ViewHolder(viewFootballGameItemBinding)
    }

    override fun onBindHolder(holder: ViewHolder, item: ListItemEntity) {
        item?.apply {
            footballMatch?.let { entity ->
                if (entity.more.isEmpty()) {
                    holder?.tvTitle?.text = entity.tournament?.title
                    holder?.tvSubtitle?.text = entity.round?.title
                    holder?.tvHomeName?.text = entity.teams?.home?.title
                    holder?.tvAwayName?.text = entity.teams?.away?.title
                    holder?.ivAwayEmblem?.loadFromUrl(
                        entity.teams?.away?.logo?.image.defIfNull(),
                        placeholderId = R.drawable.ic_football_shield
                    )
                    holder?.ivHomeEmblem?.loadFromUrl(
                        entity.teams?.home?.logo?.image.defIfNull(),
                        placeholderId = R.drawable.ic_football_shield
                    )

                    // Each view is made visible again because holders are recycled, and a holder
                    // last bound to a "more" tile had all of these hidden.
                    holder?.tvTitle?.setVisibleOrGone(true)
                    holder?.tvSubtitle?.setVisibleOrGone(true)
                    holder?.tvHomeName?.setVisibleOrGone(true)
                    holder?.tvAwayName?.setVisibleOrGone(true)
                    holder?.ivAwayEmblem?.setVisibleOrGone(true)
                    holder?.ivHomeEmblem?.setVisibleOrGone(true)
                    holder?.tvStatus?.setVisibleOrGone(true)
                    // The headphone and SD icons follow isUEFA(). When live is null, the value
                    // comes from defIfNull's default.
                    holder?.ivHeadphones?.setVisibleOrGone(entity.live?.isUEFA().defIfNull())
                    holder?.ivSd?.setVisibleOrGone(entity.live?.isUEFA().defIfNull())
                    holder?.cardMoreBack?.setVisibleOrGone(false)
                    holder?.cardMoreTitle?.setVisibleOrGone(false)

                    // The first true condition wins, so a match flagged both finished and live is
                    // drawn as finished. If no flag is true, the score and time views keep
                    // whatever the previous binding left.
                    when {
                        entity.isFinished -> {
                            // A finished match shows the REVIEW status and the final score, with
                            // both time labels hidden.
                            holder?.tvStatus?.setType(FootballStatusViewTypes.REVIEW)
                            holder?.fsvFootballCard?.let { footballScoreView ->
                                footballScoreView.setScore(entity)
                                footballScoreView.setVisibleOrGone(true)
                            }
                            holder?.tvSoonTime?.setVisibleOrGone(false)
                            holder?.tvCurrentTime?.setVisibleOrGone(false)
                        }
                        entity.isLive -> {
                            holder?.tvStatus?.setType(FootballStatusViewTypes.LIVE)
                            holder?.fsvFootballCard?.let { footballScoreView ->
                                footballScoreView.setScore(entity)
                                footballScoreView.setVisibleOrGone(true)
                            }
                            // Only the kick-off label is hidden here. The current-time label is
                            // decided by the status code below.
                            holder?.tvSoonTime?.setVisibleOrGone(false)

                            // Read once for the first label. The timer callback calls
                            // getLiveTime() again on each tick, so the label follows the running
                            // clock.
                            val currentTime = entity.getLiveTime()
                            // The match status code decides what the current-time label shows
                            when (entity.status) {
                                // A live match still reporting NOT_STARTED shows no clock at all.
                                MatchStatusConstants.NOT_STARTED -> {
                                    holder?.tvCurrentTime?.setVisibleOrGone(false)
                                }
                                MatchStatusConstants.HALFTIME -> {
                                    holder?.tvCurrentTime?.setVisibleOrGone(true)
                                    holder?.tvCurrentTime?.setText(R.string.football_halftime)
                                }
                                // Extra-time halftime shares the penalties text with the two
                                // penalty states.
                                MatchStatusConstants.EXTRA_TIME_HALFTIME, MatchStatusConstants.PENALTIES, MatchStatusConstants.AWAITING_PENALTIES -> {
                                    holder?.tvCurrentTime?.setVisibleOrGone(true)
                                    holder?.tvCurrentTime?.setText(R.string.football_penalties)
                                }
                                else -> {
                                    // The periodic refresh is started only for a positive
                                    // liveTime. With zero or less the label is hidden.
                                    if (currentTime > 0) {
                                        // For example, a liveTime of 37 shows "37 " followed by
                                        // the football_min string, and 30 seconds later the timer
                                        // rewrites the label with whatever getLiveTime() then
                                        // returns.
                                        holder?.tvCurrentTime?.setVisibleOrGone(true)
                                        val min = holder?.tvCurrentTime?.resources?.getString(R.string.football_min)
                                        holder?.tvCurrentTime?.text = "$currentTime $min"
                                        holder?.run {
                                            // startTimer disposes any earlier timer on this holder
                                            // first, so binding the same holder again does not
                                            // stack refresh loops.
                                            startTimer(this) {
                                                tvCurrentTime?.text = "${entity.getLiveTime()} $min"
                                            }
                                        }
                                    } else {
                                        holder?.tvCurrentTime?.setVisibleOrGone(false)
                                    }
                                }
                            }
                        }
                        // An upcoming match shows the SOON status and its start date, formatted
                        // with the locale built from langCode. The score and the live clock are
                        // hidden.
                        entity.isNotStarted -> {
                            holder?.tvStatus?.setType(FootballStatusViewTypes.SOON)
                            holder?.fsvFootballCard?.setVisibleOrGone(false)
                            holder?.tvCurrentTime?.setVisibleOrGone(false)
                            holder?.tvSoonTime?.setVisibleOrGone(true)
                            holder?.tvSoonTime?.text = getFormattedDateWithTime(
                                entity.startDate,
                                holder?.tvSoonTime?.resources,
                                getLocale(langCode)
                            )
                        }
                    }
                } else {
                    // A "more" tile hides every match view and shows only the background image and
                    // a title holding entity.more.
                    holder?.tvTitle?.setVisibleOrGone(false)
                    holder?.tvSubtitle?.setVisibleOrGone(false)
                    holder?.tvHomeName?.setVisibleOrGone(false)
                    holder?.fsvFootballCard?.setVisibleOrGone(false)
                    holder?.tvAwayName?.setVisibleOrGone(false)
                    holder?.ivAwayEmblem?.setVisibleOrGone(false)
                    holder?.ivHomeEmblem?.setVisibleOrGone(false)
                    holder?.tvStatus?.setVisibleOrGone(false)
                    holder?.ivHeadphones?.setVisibleOrGone(false)
                    holder?.ivSd?.setVisibleOrGone(false)

                    holder?.cardMoreBack?.setVisibleOrGone(true)
                    holder?.cardMoreTitle?.setVisibleOrGone(true)
                    holder?.cardMoreTitle?.text = entity.more
                }
            }
        }
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates this class's ViewHolder.
     * Disposing here ends the refresh loop before the holder is reused for another item.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        super.onUnbindViewHolder(viewHolder)
        stopTimer(viewHolder as ViewHolder)
    }

    // Runs the action every 30 seconds until the holder's timer is stopped
    private fun startTimer(holder: ViewHolder, action: () -> Unit = {}) {
        // Cancels any pending tick, so each holder has at most one timer chain.
        stopTimer(holder)
        // A one-shot 30-second delay on the io scheduler whose result is delivered on the main
        // thread, so the action can touch views.
        Single.timer(30, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Storing the Disposable as soon as the subscription starts is what lets
                    // stopTimer cancel a tick that is still waiting.
                    holder.disposable = d
                }

                override fun onSuccess(t: Long) {
                    action.invoke()
                    // Re-arming after each tick turns the one-shot timer into a repeating
                    // 30-second loop. Each re-arm replaces holder.disposable with the new
                    // subscription.
                    startTimer(holder, action)
                }

                // An error ends the loop without re-arming, and the label keeps its last value.
                override fun onError(e: Throwable) {
                }
            })
    }

    private fun stopTimer(holder: ViewHolder) {
        // Does nothing when no timer was ever started. The field is not cleared, so it may still
        // hold a disposed subscription.
        holder.disposable?.dispose()
    }

    /**
     * Navigation happens only for real match cards with a non-null id that are finished, live or
     * not started. The id is passed as the navigation argument. "More" tiles get only the base
     * click handling.
     */
    override fun onClicked(holder: ViewHolder, item: ListItemEntity) {
        super.onClicked(holder, item)
        item?.apply {
            footballMatch?.let { entity ->
                if (entity.more.isEmpty()) {
                    entity.id?.run {
                        if (entity.isFinished ||
                            entity.isLive ||
                            entity.isNotStarted
                        ) {
                            holder?.view?.findNavController()?.navigate(
                                HomeFragmentDirections.actionHomeFragmentToFootballPlayerFragment(
                                    this
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the match id as the stable id when present. Items without a footballMatch, or whose
     * match has a null id, fall back to the base implementation.
     */
    override fun getStableId(item: ListItemEntity?): Long {
        item?.apply {
            return footballMatch?.id ?: super.getStableId(item)
        }
        return super.getStableId(item)
    }

    /**
     * View references are copied from the binding once, when the holder is created, and reused on
     * every rebinding.
     */
    class ViewHolder(itemBinding: ViewFootballGameItemBinding) :
        BaseCardPresenter.ViewHolder(itemBinding.root) {

        /**
         * Subscription of the current live-clock timer. It is null until the first timer starts
         * and is replaced on every re-arm.
         */
        var disposable: Disposable? = null

        var ivAwayEmblem: ImageView? = itemBinding.ivAwayEmblem

        var ivHomeEmblem: ImageView? = itemBinding.ivHomeEmblem

        var tvTitle: TextView? = itemBinding.tvTitle

        var tvSubtitle: TextView? = itemBinding.tvSubtitle

        var tvHomeName: TextView? = itemBinding.tvHomeName

        var tvAwayName: TextView? = itemBinding.tvAwayName

        var tvCurrentTime: TextView? = itemBinding.tvCurrentTime

        var cardMoreBack: ImageView? = itemBinding.cardMoreBack

        var cardMoreTitle: TextView? = itemBinding.cardMoreTitle

        var tvStatus: FootballStatusView? = itemBinding.tvStatus

        var ivSd: ImageView? = itemBinding.ivSd

        var ivHeadphones: ImageView? = itemBinding.ivHeadphones

        var fsvFootballCard: FootballScoreView? = itemBinding.fsvFootballCard

        var tvSoonTime: TextView? = itemBinding.tvSoonTime
    }

}
