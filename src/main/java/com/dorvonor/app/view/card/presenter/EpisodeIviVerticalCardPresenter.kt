/*
 * Builds the episode cards shown inside the player. Each card is a view holder over an inflated
 * binding. Binding fills it from a ListItemEntity: cover image, title, duration and a
 * watch-progress bar. A click hands the episode id and title to the injected player presenter,
 * which loads the media. Focus changes only reshape the cover's rounded corners. Card size comes
 * from dimension resources, and the stable id comes from the item's hash code.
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
import androidx.recyclerview.widget.RecyclerView

import com.makeramen.roundedimageview.RoundedImageView
import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.getPercentage
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.EpisodeVodVerticalCardBinding
import com.dorvonor.app.player.ivi.IviPlayerContract
import com.dorvonor.app.view.card.type.CardAllType
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig

import timber.log.Timber

/**
 * The injected presenter is used only on click, to record and load the chosen episode.
 */
class EpisodeIviVerticalCardPresenter(
    context: Context?,
    val presenter: IviPlayerContract.Presenter
) : BaseModularCardPresenter<EpisodeIviVerticalCardPresenter.ViewHolder, ListItemEntity>(context) {


    override fun onCreateViewHolder(
        parent: ViewGroup?,
        recycledViewPool: RecyclerView.RecycledViewPool?
    ): Presenter.ViewHolder? {

        Timber.d("VodCardPresenter: Vertical")

        // The card is inflated with stripeContext, not the parent's context, and with
        // attachToParent false, because the recycler attaches the row view itself.
        val binding =
            EpisodeVodVerticalCardBinding.inflate(LayoutInflater.from(stripeContext), parent, false)

        return ViewHolder(binding)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBindHolder(
        module: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
        item: Any?
    ) {
        super.onBindHolder(module, holder, item)

        // Safe casts mean a holder or item of another type is not an error: views of a wrong
        // holder are skipped, and a wrong or null item binds default values through defIfNull.
        val cardHolder = holder as? ViewHolder
        val entity = item as? ListItemEntity

        cardHolder?.cardCover?.let { imageView ->

            // The cover is loaded only once the view knows its size
            if (ViewCompat.isLaidOut(imageView) && !imageView.isLayoutRequested) {
                // The measured width and height are passed so the loader can fetch an image sized
                // to the view, with the placeholder drawable used when there is no usable image.
                imageView.loadFromUrl(
                    defIfNull(entity?.image),
                    Point(imageView.width, imageView.height),
                    R.drawable.vod_no_item_horizontal
                )
            } else imageView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                    // The listener removes itself before loading, so the image loads once at the
                    // first layout rather than again on every later layout pass.
                    view.removeOnLayoutChangeListener(this)
                    imageView.loadFromUrl(
                        defIfNull(entity?.image),
                        Point(imageView.width, imageView.height),
                        R.drawable.vod_no_item_horizontal
                    )
                }
            })
        }

        cardHolder?.cardTitle?.text = defIfNull(entity?.title)

        cardHolder?.cardDuration?.text = defIfNull(entity?.duration)

        val position = entity?.position
        val itemDuration = entity?.itemDuration

        var visible = false

        // Progress needs both the position and the duration; if either is missing, visible stays
        // false and the bar is hidden.
        if (position != null && itemDuration != null) {

            val percentage = getPercentage(position, itemDuration)

            cardHolder?.progress?.progress = percentage

            // Small progress is hidden: if getPercentage gives 3 the bar stays gone, while 30
            // shows it.
            visible = percentage > 5
        }

        cardHolder?.progress?.setVisibleOrGone(visible)
    }


    override fun onClicked(
        module: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
        item: Any?
    ) {
        super.onClicked(module, holder, item)

        val entity = item as? ListItemEntity

        // The id is stored on the presenter before loadMediaById runs, so the presenter already
        // holds the new episode when loading starts.
        presenter.currentEpisodeId = defIfNull(entity?.id)

        // The SERIES_ITEM type id tells the loader that this media is an episode of a series.
        presenter.loadMediaById(
            defIfNull(entity?.id),
            entity?.title,
            CardAllType.SERIES_ITEM.id
        )
    }

    override fun onUnbindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?) {
        super.onUnbindHolder(module, holder)
    }

    override fun onDefaultState(
        module: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
        item: Any?
    ) {
        super.onDefaultState(module, holder, item)

        val cardHolder = holder as? ViewHolder

        // Without a context the radius falls back to 0f, which leaves all corners square.
        val radius = stripeContext?.resources
            ?.getDimension(R.dimen.card_image_radius) ?: 0f

        cardHolder?.cardCover?.setCornerRadius(
            radius, radius, radius, radius
        )
    }

    override fun onFocusedState(
        module: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
        item: Any?
    ) {
        super.onFocusedState(module, holder, item)

        val cardHolder = holder as? ViewHolder

        val radius = stripeContext?.resources
            ?.getDimension(R.dimen.card_image_radius) ?: 0f

        // When focused, only the first two corner arguments keep the radius and the other two
        // become square; onDefaultState rounds all four again.
        cardHolder?.cardCover?.setCornerRadius(
            radius, radius, 0f, 0f
        )
    }

    /**
     * Both size getters ignore the item and return 0 when stripeContext is null.
     */
    override fun getCardWidth(item: ListItemEntity?): Int =
        stripeContext?.resources?.getDimensionPixelSize(R.dimen.player_episode_card_width) ?: 0

    override fun getCardHeight(item: ListItemEntity?): Int =
        stripeContext?.resources?.getDimensionPixelSize(R.dimen.player_episode_card_height) ?: 0

    /**
     * Items with equal hash codes share an id, and a null item gives 0.
     */
    override fun getStableId(item: ListItemEntity?): Long =
        item.hashCode().toLong()


    /**
     * The views are taken from the binding once, so binding reuses them without further lookups.
     */
    class ViewHolder(itemBinding: EpisodeVodVerticalCardBinding) :
        BaseCardPresenter.ViewHolder(itemBinding.root) {

        var cardDuration: TextView? = itemBinding.cardDuration
        var cardCover: RoundedImageView? = itemBinding.cardCover
        var cardTitle: TextView? = itemBinding.cardTitle
        var progress: ProgressBar? = itemBinding.progress
    }

}
