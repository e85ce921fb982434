/*
 * Shows one episode entry as a vertical card in a leanback row. Each card shows a cover image,
 * title, duration and a watch-progress bar. The base presenter creates a holder once and binds it
 * to each item. It calls the default and focused state hooks as focus moves, and onClicked when a
 * card is selected. The constructor id is the same for every card and is sent as both id and vodId
 * when opening the player.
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

class EpisodeIviDetailVerticalCardPresenter(
    context: Context?,
    private val id: Long?,
) : BaseModularCardPresenter<EpisodeIviDetailVerticalCardPresenter.ViewHolder, ListItemEntity>(context) {

    override fun onCreateViewHolder(parent: ViewGroup?, recycledViewPool: RecyclerView.RecycledViewPool?): Presenter.ViewHolder? {
        Timber.d("VodCardPresenter: Vertical")

        // Inflates with stripeContext, not the parent's context, and does not attach, because the
        // row adds the view itself.
        val cardView = EpisodeVodVerticalCardBinding.inflate(LayoutInflater.from(stripeContext), parent, false)
        return ViewHolder(cardView)
    }

    override fun onBindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onBindHolder(module, holder, item)
        val data = item as? ListItemEntity
        with(holder as? ViewHolder) {
            this?.cardCover?.let {
                // The cover's width and height are only final once it is laid out with no layout
                // pending, so the image is requested at exactly that size. Otherwise both could
                // still be 0, and the load waits for the next layout pass.
                if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {
                    it.loadFromUrl(
                        data?.image.defIfNull(),
                        resize = Point(it.width, it.height),
                        error = R.drawable.vod_no_item_horizontal
                    )
                } else {
                    it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // The listener removes itself first, so the image loads only once.
                            // Without this, every later layout of a recycled card would start
                            // another load.
                            view.removeOnLayoutChangeListener(this)

                            it.loadFromUrl(
                                data?.image.defIfNull(),
                                resize = Point(it.width, it.height),
                                error = R.drawable.vod_no_item_horizontal
                            )
                        }
                    })
                }

            }
            this?.cardTitle?.text = data?.title.defIfNull()
            this?.cardDuration?.text = data?.duration.defIfNull()

            val position = data?.position
            val duration = data?.itemDuration

            // The bar is shown only when both values exist and the percentage is above 5. A value
            // of 5 or less is still written to the bar, but the bar is hidden.
            val isShow = if (position != null && duration != null) {
                val progressValue = getPercentage(position, duration)
                this?.progress?.progress = progressValue
                progressValue > 5
            } else {
                false
            }

            this?.progress?.setVisibleOrGone(isShow)
        }
    }

    override fun onClicked(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onClicked(module, holder, item)
        val data = item as? ListItemEntity
        // A missing number becomes -1.
        var number = data?.number.defIfNull(-1)

        // Positive numbers are lowered by one, so 3 becomes 2. Zero and the -1 fallback pass
        // through unchanged.
        number = if (number > 0) number - 1 else number

        // The safe calls only cover a null holder or view. findNavController throws if no
        // NavController is found above the card's view.
        holder?.view?.findNavController()?.navigate(
            DetailFragmentDirections.actionDetailFragmentToNewVodPlayerFragment(
                id = id.defIfNull(),
                vodId = id.defIfNull(),
                type = CardAllType.SERIES_ITEM.id,
                seasonId = data?.seasonId.defIfNull(-1),
                seriesNum = number,
                title = data?.title.defIfNull(),
            )
        )
    }

    override fun onUnbindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?) {
        super.onUnbindHolder(module, holder)
    }

    /**
     * Unfocused cards have all four cover corners rounded by card_image_radius, or 0f when
     * stripeContext is null.
     */
    override fun onDefaultState(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onDefaultState(module, holder, item)
        with(holder as? ViewHolder) {
            this?.cardCover?.setCornerRadius(
                stripeContext?.resources?.getDimension(R.dimen.card_image_radius) ?: 0f,
                stripeContext?.resources?.getDimension(R.dimen.card_image_radius) ?: 0f,
                stripeContext?.resources?.getDimension(R.dimen.card_image_radius) ?: 0f,
                stripeContext?.resources?.getDimension(R.dimen.card_image_radius) ?: 0f
            )
        }
    }

    /**
     * When focused, the first two arguments (the top corners) keep the radius and the other two
     * become square.
     */
    override fun onFocusedState(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onFocusedState(module, holder, item)
        with(holder as? ViewHolder) {
            this?.cardCover?.setCornerRadius(
                stripeContext?.resources?.getDimension(R.dimen.card_image_radius) ?: 0f,
                stripeContext?.resources?.getDimension(R.dimen.card_image_radius) ?: 0f,
                0f,
                0f
            )
        }
    }

    /**
     * The size comes from dimension resources and ignores the item, so every card is the same
     * size. It is 0 when stripeContext is null.
     */
    override fun getCardWidth(item: ListItemEntity?): Int{
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.player_episode_card_width) ?: 0
    }

    override fun getCardHeight(item: ListItemEntity?): Int{
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.player_episode_card_height) ?: 0
    }

    /**
     * The id is the item's hashCode, so a null item gives 0. Any two items with equal hash codes
     * share an id.
     */
    override fun getStableId(item: ListItemEntity?): Long {
        return item.hashCode().toLong()
    }

    /**
     * Holds the bound views as nullable vars, which is why the bind and state code reach them
     * through safe calls.
     */
    class ViewHolder(itemBinding: EpisodeVodVerticalCardBinding) : BaseCardPresenter.ViewHolder(itemBinding.root) {

        var cardDuration: TextView? = itemBinding.cardDuration
        var cardCover: RoundedImageView? = itemBinding.cardCover
        var cardTitle: TextView? = itemBinding.cardTitle
        var progress: ProgressBar? = itemBinding.progress
    }

}
