/*
 * Builds and drives the vertical episode cards on a detail screen: it inflates the card layout,
 * binds cover, title, duration and watch progress, and changes the cover's corner shape with
 * focus. The id given to the constructor is kept for the click, which opens the VOD player with
 * that id, the episode's season and a zero-based index taken from its number. Binding waits to
 * load the cover until the image view has a size, because the request is resized to the view's
 * width and height.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.leanback.widget.Presenter
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.getPercentage
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.EpisodeVodVerticalCardBinding
import com.dorvonor.app.detail.DetailFragmentDirections
import com.dorvonor.app.view.card.type.CardAllType
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import timber.log.Timber

open class EpisodeDetailVerticalCardPresenter(context: Context?, private val id: Long?) : BaseModularCardPresenter<EpisodeDetailVerticalCardPresenter.ViewHolder, ListItemEntity>(context) {

    /**
     * Keeps the card's child views, read once from the view binding so each bind reuses them.
     */
    class ViewHolder(itemBinding: EpisodeVodVerticalCardBinding) : BaseCardPresenter.ViewHolder(itemBinding.root) {
        var cardDuration: TextView? = itemBinding.cardDuration
        var cardCover: RoundedImageView? = itemBinding.cardCover
        var cardTitle: TextView? = itemBinding.cardTitle
        var progress: ProgressBar? = itemBinding.progress
    }

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        recycledViewPool: RecyclerView.RecycledViewPool?
    ): Presenter.ViewHolder {
        Timber.d("VodCardPresenter: Vertical")
        return ViewHolder(
            EpisodeVodVerticalCardBinding.inflate(
                LayoutInflater.from(stripeContext),
                parent,
                false
            )
        )
    }

    override fun onBindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onBindHolder(module, holder, item)
        val currentHolder = holder as? ViewHolder
        val currentItem = item as? ListItemEntity

        currentHolder?.cardCover?.apply {
            // A view that is laid out with no layout pending already has its real size, so the
            // cover can be requested at that size now; otherwise the load waits for the next
            // layout pass.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                loadFromUrl(
                    url = currentItem?.image.defIfNull(),
                    resize = Point(width, height),
                    placeholderId = R.drawable.vod_no_item_horizontal
                )
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // The listener removes itself on its first call, so the cover is loaded
                        // once and not again on each later layout change.
                        view.removeOnLayoutChangeListener(this)
                        loadFromUrl(
                            url = currentItem?.image.defIfNull(),
                            resize = Point(
                                this@apply.width,
                                this@apply.height
                            ),
                            placeholderId = R.drawable.vod_no_item_horizontal
                        )
                    }
                })
            }
        }

        currentHolder?.cardTitle?.text = currentItem?.title.defIfNull()

        currentHolder?.cardDuration?.text = currentItem?.duration.defIfNull()

        // The bar is shown only when position and itemDuration are both present and the percentage
        // exceeds 5; a result of 3 still sets the bar's value but hides it, and any missing value
        // gives false, which also hides it.
        val setWatchingProgress = currentItem?.position?.let { position ->

            currentItem.itemDuration?.let { duration ->

                val progressPercentage = getPercentage(
                    position,
                    duration)

                currentHolder?.progress?.progress = progressPercentage

                progressPercentage > 5
            }
        } ?: false

        currentHolder?.progress?.setVisibleOrGone(setWatchingProgress)
    }

    override fun onClicked(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onClicked(module, holder, item)
        val currentItem = item as? ListItemEntity
        // A missing number becomes -1, and the step below leaves -1 and 0 as they are, so episode
        // 1 maps to index 0 and episode 5 to index 4.
        val itemNumber = currentItem?.number.defIfNull(-1)

        // Match the episodeIndex which is a 0-based array index, not a 1-based episode number.
        val episodeIndex = if (itemNumber > 0) itemNumber - 1 else itemNumber

        // Both vodId and id take the presenter's id, not the item's, with SERIES_ITEM as the type;
        // a missing season id becomes -1.
        holder?.view?.findNavController()?.navigate(
            DetailFragmentDirections.actionDetailFragmentToNewVodPlayerFragment(
                vodId = id.defIfNull(),
                id = id.defIfNull(),
                type = CardAllType.SERIES_ITEM.id,
                seasonId = currentItem?.seasonId.defIfNull(-1),
                seriesNum = episodeIndex,
                title = currentItem?.title.defIfNull(),
            )
        )
    }

    override fun onUnbindHolder(
        module: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?
    ) {
        super.onUnbindHolder(module, holder)
    }

    override fun onDefaultState(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onDefaultState(module, holder, item)
        val currentHolder = holder as? ViewHolder

        // Unselecting the title undoes the selection set on focus, which a TextView needs before
        // any marquee can scroll.
        currentHolder?.cardTitle?.isSelected = false

        // Unfocused, all four corners get the card radius, or 0 when there is no context.
        currentHolder?.cardCover?.setCornerRadius(
            stripeContext?.resources?.getDimension(R.dimen.card_image_radius) ?: 0f,
            stripeContext?.resources?.getDimension(R.dimen.card_image_radius) ?: 0f,
            stripeContext?.resources?.getDimension(R.dimen.card_image_radius) ?: 0f,
            stripeContext?.resources?.getDimension(R.dimen.card_image_radius) ?: 0f
        )
    }

    override fun onFocusedState(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onFocusedState(module, holder, item)
        val currentHolder = holder as? ViewHolder

        currentHolder?.cardTitle?.isSelected = true

        // Focused, only the first two corners, the top ones in RoundedImageView's order, keep the
        // radius, so the cover's bottom edge is square.
        currentHolder?.cardCover?.setCornerRadius(
            stripeContext?.resources?.getDimension(R.dimen.card_image_radius) ?: 0f,
            stripeContext?.resources?.getDimension(R.dimen.card_image_radius) ?: 0f,
            0f,
            0f
        )
    }

    /**
     * Every item gets the same width and height from fixed dimensions, or 0 without a context.
     */
    override fun getCardWidth(item: ListItemEntity?): Int {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.player_episode_card_width)
            ?: 0
    }

    override fun getCardHeight(item: ListItemEntity?): Int {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.player_episode_card_height)
            ?: 0
    }

    /**
     * The stable id is the item's hashCode widened to Long, so equal items share an id, and a null
     * item gets 0.
     */
    override fun getStableId(item: ListItemEntity?): Long {
        return item.hashCode().toLong()
    }
}
