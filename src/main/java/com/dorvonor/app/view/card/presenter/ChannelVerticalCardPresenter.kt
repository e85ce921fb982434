/*
 * Binds vertical channel cards for Leanback rows, and each item becomes either a regular channel
 * card or a "more" tile. onCreateViewHolder inflates the binding into a ViewHolder and
 * onBindHolder fills it. onDefaultState and onFocusedState then switch the cover overlay and
 * subtitle colour as focus moves. The lazily resolved white and white50 colours are shared by
 * every card this presenter binds, and card size comes from dimension resources read through
 * stripeContext.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.empty
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.common.visibility
import com.dorvonor.app.databinding.ChannelVerticalCardBinding
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig

import timber.log.Timber

open class ChannelVerticalCardPresenter(
    context: Context?,
    activity: MainActivity?
) :
    BaseModularCardPresenter<ChannelVerticalCardPresenter.ViewHolder, ListItemEntity>(context) {

    /**
     * Resolved once on first use. It stays null when no context was passed, and then the focus
     * handlers leave the text colour unchanged.
     */
    val white by lazy {
        context?.let {
            ContextCompat.getColor(
                it,
                R.color.white
            )
        }
    }
    val white50 by lazy {
        context?.let {
            ContextCompat.getColor(
                it,
                R.color.white_50
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        recycledViewPool: RecyclerView.RecycledViewPool?
    ): Presenter.ViewHolder {
        Timber.d("VodCardPresenter: Vertical")
        return ViewHolder(
            ChannelVerticalCardBinding.inflate(
                LayoutInflater.from(stripeContext), parent, false
            )
        )
    }

    override fun onBindHolder(
        module: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
        item: Any?
    ) {
        super.onBindHolder(module, holder, item)
        // Both casts yield null on a type mismatch, so a holder or item of another type makes each
        // following statement a no-op instead of throwing.
        val holder1 = holder as? ViewHolder
        val holderItem = item as? ListItemEntity

        // An item with a missing or empty more value is a regular channel card, and a non-empty
        // one makes a "more" tile. Each branch sets all four visibilities because the holder may
        // be recycled from the other kind of card.
        if (holderItem?.more.isNullOrEmpty()) {
            holder1?.cardTitle?.visibility(true)
            holder1?.cardOriginal?.visibility(true)
            holder1?.cardMoreTitle?.visibility(false)
            holder1?.cardMoreImage?.visibility(false)

            // A bgcolor equal to empty(), or one that Color.parseColor rejects, falls back to
            // white. If the let chain yields null, the background from an earlier bind stays.
            holderItem?.logo?.bgcolor?.defIfNull()?.let {
                val color = if (it != empty()) {
                    try {
                        Color.parseColor(it)
                    } catch (e: Exception) {
                        Color.parseColor("#FFFFFF")
                    }
                } else {
                    Color.parseColor("#FFFFFF")
                }
                holder1?.cardCover?.setBackgroundColor(color)
            }

            // Clearing Glide first stops a load still pending for the previous item from landing
            // in this recycled view. The new load waits for layout so that width and height are
            // measured values rather than 0.
            holder1?.cardCover?.apply {
                Glide.with(context).clear(this)
                doOnLayout {
                    loadFromUrl(
                        holderItem?.logo?.image.defIfNull(),
                        Point(width, height),
                        R.drawable.vod_no_item_horizontal
                    )
                }
            }

            holder1?.cardTitle?.text = holderItem?.title.defIfNull()
            // The subtitle is the programme on air now and is hidden when none matches. It was
            // made visible above, so the hide must come after that.
            val originalTitle = getTitle(holderItem).defIfNull()
            holder1?.cardOriginal?.text = originalTitle
            if (originalTitle.isEmpty()) holder1?.cardOriginal?.visibility(
                false
            )
        } else {
            holder1?.cardTitle?.visibility(false)
            holder1?.cardOriginal?.visibility(false)
            holder1?.cardMoreTitle?.visibility(true)
            holder1?.cardMoreImage?.visibility(true)

            holder1?.cardCover?.setBackgroundColor(Color.parseColor("#4C4C50"))

            holder1?.cardCover?.apply {
                Glide.with(context).clear(this)
                doOnLayout {
                    loadFromUrl(
                        holderItem?.logo?.image.defIfNull(),
                        Point(width, height),
                        R.drawable.vod_no_item
                    )
                }
            }

            holder1?.cardMoreTitle?.text = holderItem?.title.defIfNull()
        }
    }

    // Title of the programme airing at the current time, or empty
    private fun getTitle(holderItem: ListItemEntity?): String {
        var title = empty()
        val currentTime = System.currentTimeMillis()
        // Every entry is checked and the last one with start < now < stop wins. The bounds are
        // exclusive, so an entry starting exactly now is skipped. Example: at now=1000, entries
        // 900–1100 and 950–1050 both match, and the second entry's title is returned.
        holderItem?.epg?.forEach {
            if (it.start < currentTime && currentTime < it.stop) {
                title = it.title!!
            }
        }
        return title
    }

    override fun onUnbindHolder(
        module: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?
    ) {
        super.onUnbindHolder(module, holder)
    }

    override fun onDefaultState(
        moduleConfig: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
        item: Any?
    ) {
        super.onDefaultState(moduleConfig, holder, item)
        val holder1 = holder as? ViewHolder
        // Unfocused cards hide the overlay and dim the subtitle to white_50, and onFocusedState
        // reverses both.
        holder1?.cardCoverOverlay?.visibility(false)
        white50?.let { holder1?.cardOriginal?.setTextColor(it) }
    }

    override fun onFocusedState(
        moduleConfig: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
        item: Any?
    ) {
        super.onFocusedState(moduleConfig, holder, item)
        val holder1 = holder as? ViewHolder
        holder1?.cardCoverOverlay?.visibility(true)
        white?.let { holder1?.cardOriginal?.setTextColor(it) }
    }

    override fun getCardWidth(item: ListItemEntity?): Int {
        // Falls back to 0 when stripeContext is null, and getCardHeight below does the same.
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.channel_vertical_width)
            ?: 0
    }

    override fun getCardHeight(item: ListItemEntity?): Int {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.channel_vertical_height)
            ?: 0
    }


    override fun getStableId(item: ListItemEntity?): Long {
        // Uses the item's id when present, otherwise its hashCode, which Kotlin gives as 0 for a
        // null item.
        return item?.id ?: item.hashCode().toLong()
    }

    /**
     * Exposes the binding's views as nullable vars that the presenter reads on each bind and focus
     * change.
     */
    class ViewHolder(
        itemBinding: ChannelVerticalCardBinding
    ) : BaseCardPresenter.ViewHolder(itemBinding.root) {
        var cardOriginal: TextView? = itemBinding.cardOriginal
        var cardCoverContainer: CardView? = itemBinding.cardCoverContainer
        var cardCover: ImageView? = itemBinding.cardCover
        var cardCoverOverlay: ImageView? = itemBinding.cardCoverOverlay
        var cardTitle: TextView? = itemBinding.cardTitle
        var cardMoreTitle: TextView? = itemBinding.cardMoreTitle
        var cardMoreImage: ImageView? = itemBinding.cardMoreBack
    }

}
