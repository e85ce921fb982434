/*
 * Renders a football highlight as a focusable card and hands it to the player presenter when it is
 * clicked. Binding loads the highlight image at the view's measured size, waiting for layout if
 * the view is not yet measured. It fills the title, shows the event minute only when one exists,
 * and picks an event icon from the event type and sub-type. Focus tints that icon black, and the
 * default state clears the tint. Card size comes from fixed dimension resources.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView

import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.ViewFootballHiglightItemBinding
import com.dorvonor.app.player.football.FootballPlayerContract
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.domain.model.football.FootballEventSubType
import com.dorvonor.domain.model.football.FootballEventType
import com.dorvonor.domain.model.football.FootballHighlight

import timber.log.Timber

/**
 * The player presenter receives each clicked highlight through loadMedia.
 */
class FootballHighlightCardPresenter(context : Context?, val presenter: FootballPlayerContract.Presenter)
            : BaseModularCardPresenter<FootballHighlightCardPresenter.ViewHolder, FootballHighlight>(context) {
    /**
     * Caches the card's views from the binding so that each bind does not look them up again.
     */
    class ViewHolder(itemBinding: ViewFootballHiglightItemBinding) : BaseCardPresenter.ViewHolder(itemBinding.root) {
        var ivFootballHighlight: ImageView? = itemBinding.ivFootballHighlight
        var ivFootballHighlightEvent: ImageView? = itemBinding.ivFootballHighlightEvent
        var ivFootballHighlightTitle: TextView? = itemBinding.ivFootballHighlightTitle
        var ivFootballHighlightSubTitle: TextView? = itemBinding.ivFootballHighlightSubTitle
        var ivFootballHighlightTime: TextView? = itemBinding.ivFootballHighlightTime
    }

    override fun onCreateViewHolder(parent: ViewGroup?, recycledViewPool: RecyclerView.RecycledViewPool?): Presenter.ViewHolder {
        Timber.d("VodCardPresenter: Vertical")
        val itemBinding = ViewFootballHiglightItemBinding.inflate(LayoutInflater.from(stripeContext), parent, false)
        return ViewHolder(itemBinding)
    }

    /**
     * Runs the base binding first, then fills the image, title, minute, subtitle and event icon; a
     * holder or item of another type leaves every view untouched.
     */
    override fun onBindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onBindHolder(module, holder, item)
        val cardHolder = holder as? ViewHolder
        val highlight = item as? FootballHighlight

        cardHolder?.ivFootballHighlight?.let { ivFootballHighlight ->
            if (ViewCompat.isLaidOut(ivFootballHighlight) && !ivFootballHighlight.isLayoutRequested) {
                // The view's current width and height go into the load size, with a football
                // placeholder as the fallback drawable.
                ivFootballHighlight.loadFromUrl(highlight?.image.defIfNull(), Point(ivFootballHighlight.width, ivFootballHighlight.height), R.drawable.football_no_item)
            } else {
                // The image size is only known after layout, so load it then
                ivFootballHighlight.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Removing the listener before loading makes it fire once, so later layout
                        // passes do not reload the image.
                        v.removeOnLayoutChangeListener(this)
                        ivFootballHighlight.loadFromUrl(highlight?.image.defIfNull(), Point(ivFootballHighlight.width, ivFootballHighlight.height), R.drawable.football_no_item)
                    }
                })
            }
        }

        // A null title or highlight falls back to the defIfNull default.
        cardHolder?.ivFootballHighlightTitle?.text = highlight?.title.defIfNull()

        // The let block yields Unit only when a minute exists, so a null minute (or event) is the
        // one case that hides the time; for example, minute 45 shows 45".
        if(highlight?.event?.minute?.let{
            cardHolder?.ivFootballHighlightTime?.setVisibleOrGone(true)
            cardHolder?.ivFootballHighlightTime?.text = "$it\""
        } == null){
            cardHolder?.ivFootballHighlightTime?.setVisibleOrGone(false)
        }

        // The subtitle is hidden on every bind.
        cardHolder?.ivFootballHighlightSubTitle?.setVisibleOrGone(false)

        val eventType = highlight?.event?.type
        val eventProps = highlight?.event?.props
        // Order matters here: own goal must be tested before the plain goal case, and red and
        // yellow-red before the plain card case; for example, a CARD with sub-type RED gets the
        // red card icon. Any other type, or no event at all, gets the grey half-time icon.
        val src = when {
            eventType == FootballEventType.GOAL && eventProps?.goal == FootballEventSubType.OWN_GOAL -> R.drawable.ic_football_player_ball_red
            eventType == FootballEventType.GOAL -> R.drawable.ic_football_ball
            eventType == FootballEventType.CARD && eventProps?.card == FootballEventSubType.RED -> R.drawable.ic_football_card_red
            eventType == FootballEventType.CARD && eventProps?.card == FootballEventSubType.YELLOW_RED -> R.drawable.ic_football_player_card_yellow_red
            eventType == FootballEventType.CARD -> R.drawable.ic_football_card_yellow
            else -> R.drawable.ic_football_half_time_gray
        }
        cardHolder?.ivFootballHighlightEvent?.setImageResource(src)
    }

    /**
     * After the base handling, a non-null item is cast to FootballHighlight and passed to the
     * player presenter.
     */
    override fun onClicked(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onClicked(module, holder, item)
        item?.let { itemModular ->
            presenter.loadMedia(itemModular as FootballHighlight)
        }
    }

    override fun onUnbindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?) {
        super.onUnbindHolder(module, holder)
    }

    /**
     * Clearing the filter restores the icon's own colours after the focus tint.
     */
    override fun onDefaultState(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onDefaultState(module, holder, item)
        (holder as? ViewHolder)?.ivFootballHighlightEvent?.colorFilter = null
    }

    /**
     * While the card has focus, the event icon is tinted black.
     */
    override fun onFocusedState(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onFocusedState(module, holder, item)
        (holder as? ViewHolder)?.ivFootballHighlightEvent?.let { ivEvent ->
            ivEvent.setColorFilter(ContextCompat.getColor(ivEvent.context, R.color.black))
        }
    }

    /**
     * Width and height fall back to 0 when there is no stripe context.
     */
    override fun getCardWidth(item: FootballHighlight?) = stripeContext?.resources?.getDimensionPixelSize(R.dimen.player_episode_card_width) ?: 0

    override fun getCardHeight(item: FootballHighlight?) = stripeContext?.resources?.getDimensionPixelSize(R.dimen.player_episode_card_height) ?: 0

    /**
     * Equal highlights share an id because it comes from hashCode; a null item gets 0.
     */
    override fun getStableId(item: FootballHighlight?) = item?.hashCode()?.toLong() ?: 0L
}
