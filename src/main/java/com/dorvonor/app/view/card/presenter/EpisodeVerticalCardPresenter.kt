/*
 * Builds episode cards for the VOD player's episode list and turns a click into a load request on
 * the player presenter. onCreateViewHolder inflates the card layout into ViewHolder, which keeps
 * the cover, title, duration and progress views, and onBindHolder fills them from a
 * ListItemEntity. Focus changes reshape the cover's corners, and card size comes from dimension
 * resources, or 0 when there is no stripeContext. The bind, click, unbind and state callbacks each
 * call the superclass version first.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.doOnLayout
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.getPercentage
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.EpisodeVodVerticalCardBinding
import com.dorvonor.app.player.vod.VodPlayerContract
import com.dorvonor.app.view.card.type.CardAllType
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import timber.log.Timber

open class EpisodeVerticalCardPresenter(
    context: Context?,
    val presenter: VodPlayerContract.Presenter
) :
    BaseModularCardPresenter<EpisodeVerticalCardPresenter.ViewHolder, ListItemEntity>(context) {

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        recycledViewPool: RecyclerView.RecycledViewPool?
    ): Presenter.ViewHolder {
        Timber.d("VodCardPresenter: Vertical")
        val binding =
            EpisodeVodVerticalCardBinding.inflate(LayoutInflater.from(stripeContext), parent, false)

        return ViewHolder(binding)
    }

    override fun onBindHolder(
        module: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
        item: Any?
    ) {
        super.onBindHolder(module, holder, item)
        // Holder and item arrive untyped, so a safe cast leaves them null for any other type, and
        // each later step then does nothing instead of throwing.
        val cardHolder = holder as? ViewHolder
        val entity = item as? ListItemEntity
        cardHolder?.cardCover?.apply {
            // The load waits for layout so that width and height give loadFromUrl the real target
            // size, since both can be 0 before layout; if the view is already laid out, the block
            // runs at once.
            doOnLayout {
                loadFromUrl(
                    entity?.image.defIfNull(),
                    Point(width, height),
                    R.drawable.vod_no_item_horizontal
                )
            }
        }
        cardHolder?.cardTitle?.text = entity?.title.defIfNull()
        cardHolder?.cardDuration?.text = entity?.duration.defIfNull()
        val position = entity?.position
        val itemDuration = entity?.itemDuration
        var isProgressVisible = false

        // Progress needs both position and itemDuration, and if either is null the bar stays
        // hidden. The value is written even when the bar ends up hidden: a percentage of 5 is set
        // but not shown, while 6 shows the bar.
        if (position != null && itemDuration != null) {
            val percentage = getPercentage(position, itemDuration)
            cardHolder?.progress?.progress = percentage
            // Progress is shown only once more than 5% has been watched
            isProgressVisible = percentage > 5
        }

        cardHolder?.progress?.setVisibleOrGone(isProgressVisible)
    }

    override fun onClicked(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onClicked(module, holder, item)
        val entity = item as? ListItemEntity
        // The id is stored on the presenter before loadMediaById runs, so the presenter already
        // holds the new episode id during the load.
        presenter.currentEpisodeId = entity?.id.defIfNull()
        presenter.loadMediaById(entity?.id.defIfNull(), entity?.title, CardAllType.SERIES_ITEM.id)
    }


    override fun onUnbindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?) {
        super.onUnbindHolder(module, holder)
    }

    override fun onDefaultState(
        module: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
        item: Any?
    ) {
        // Unfocused cards round all four cover corners with card_image_radius; without
        // stripeContext each radius falls back to 0f, giving square corners.
        super.onDefaultState(module, holder, item)
        (holder as? ViewHolder)?.cardCover?.setCornerRadius(
            stripeContext?.resources?.getDimension(R.dimen.card_image_radius) ?: 0f,
            stripeContext?.resources?.getDimension(R.dimen.card_image_radius) ?: 0f,
            stripeContext?.resources?.getDimension(R.dimen.card_image_radius) ?: 0f,
            stripeContext?.resources?.getDimension(R.dimen.card_image_radius) ?: 0f
        )
    }

    override fun onFocusedState(
        module: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
        item: Any?
    ) {
        // RoundedImageView takes radii as top-left, top-right, bottom-left, bottom-right, so a
        // focused card keeps its top corners rounded and squares off the bottom two.
        super.onFocusedState(module, holder, item)
        (holder as? ViewHolder)?.cardCover?.setCornerRadius(
            stripeContext?.resources?.getDimension(R.dimen.card_image_radius) ?: 0f,
            stripeContext?.resources?.getDimension(R.dimen.card_image_radius) ?: 0f,
            0f,
            0f
        )
    }

    override fun getCardWidth(item: ListItemEntity?): Int =
        stripeContext?.resources?.getDimensionPixelSize(R.dimen.player_episode_card_width) ?: 0

    override fun getCardHeight(item: ListItemEntity?): Int =
        stripeContext?.resources?.getDimensionPixelSize(R.dimen.player_episode_card_height) ?: 0

    /**
     * The stable id is the item's hashCode widened to Long, or 0 for a null item, so items with
     * equal hashCodes share an id.
     */
    override fun getStableId(item: ListItemEntity?): Long = (item?.hashCode() ?: 0).toLong()


    class ViewHolder(itemBinding: EpisodeVodVerticalCardBinding) :
        BaseCardPresenter.ViewHolder(itemBinding.root) {

        var cardDuration: TextView? = null
        var cardCover: RoundedImageView? = null
        var cardTitle: TextView? = null
        var progress: ProgressBar? = null

        init {
            cardDuration = itemBinding.cardDuration
            cardCover = itemBinding.cardCover
            cardTitle = itemBinding.cardTitle
            progress = itemBinding.progress
        }

    }
}
