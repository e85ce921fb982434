/*
 * Shows one person as a card with a cover image and a two-part name, and opens that person's
 * detail screen when the card is clicked. The card is created from the VodPersonCardBinding layout
 * and its views are kept in ViewHolder. onBindHolder fills those views from a PersonItemEntity.
 * The default and focused states only hide or show the cover background. Card size comes from the
 * detail_actor dimensions, and the stable id comes from the item's hashCode.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.leanback.widget.Presenter
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.common.newLine
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.VodPersonCardBinding
import com.dorvonor.app.detail.DetailFragmentDirections
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.menu.model.PersonItemEntity

import timber.log.Timber

class PersonCardPresenter(
    context: Context?,
    private val id: Long,
) : BaseModularCardPresenter<PersonCardPresenter.ViewHolder, PersonItemEntity>(
        context,
    ) {
    override fun onCreateViewHolder(
        parent: ViewGroup?,
        defaultPool: RecyclerView.RecycledViewPool?,
    ): Presenter.ViewHolder {
        Timber.d("VodCardPresenter: Person")
        val inflater = LayoutInflater.from(this.stripeContext)
        val binding =
            VodPersonCardBinding.inflate(
                inflater,
                parent,
                false,
            )
        return ViewHolder(binding)
    }

    override fun onBindHolder(
        module: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
        item: Any?,
    ) {
        super.onBindHolder(module, holder, item)
        (holder as? ViewHolder)?.let { viewHolder ->
            val m = item as? PersonItemEntity
            viewHolder.cardCover?.let {
                // The width and height are current only once the view has been laid out and has no
                // pending layout request. Loading before that would pass a stale or zero Point to
                // loadFromUrl.
                if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {
                    it.loadFromUrl(
                        m?.image.defIfNull(),
                        Point(it.width, it.height),
                        R.drawable.ic_avatar,
                    )
                } else {
                    // The cover size is only known after layout, so load the image then
                    it.addOnLayoutChangeListener(
                        object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View?,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int,
                            ) {
                                // Removing the listener first makes the load run once, on the
                                // first layout change. Without this, every later relayout would
                                // start another load.
                                it.removeOnLayoutChangeListener(this)
                                it.loadFromUrl(
                                    m?.image.defIfNull(),
                                    Point(it.width, it.height),
                                    R.drawable.ic_avatar,
                                )
                            }
                        },
                    )
                }
            }
            viewHolder.cardTitle?.let {
                // Joins the first name and last name with newLine() between them, for example
                // "Ann", newLine(), "Lee". Each part goes through defIfNull, so a missing name or
                // a non-person item still produces text.
                it.text = m?.firstname.defIfNull() + newLine() + m?.lastname.defIfNull()
            }
        }
    }

    override fun onUnbindHolder(
        module: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
    ) {
        super.onUnbindHolder(module, holder)
    }

    override fun onClicked(
        module: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
        item: Any?,
    ) {
        super.onClicked(module, holder, item)
        val entity = item as? PersonItemEntity
        // findNavController on a View throws if the view is not inside a NavHost. The id is
        // converted to Long and passed through defIfNull, and the entity is passed as is, so a
        // non-person item sends a null entity.
        holder?.view?.findNavController()
            ?.navigate(DetailFragmentDirections.actionDetailFragmentToPersoneFragment(entity?.id?.toLong().defIfNull(), entity))
    }

    override fun onDefaultState(
        module: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
        item: Any?,
    ) {
        super.onDefaultState(module, holder, item)
        (holder as? ViewHolder)?.let { viewHolder ->
            viewHolder.cardCoverBackground?.let {
                // Hiding happens in the default state and showing in the focused state, so the
                // background is seen only while the card has focus.
                it.setVisibleOrGone(false)
            }
        }
    }

    override fun onFocusedState(
        module: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
        item: Any?,
    ) {
        super.onFocusedState(module, holder, item)
        (holder as? ViewHolder)?.let { viewHolder ->
            viewHolder.cardCoverBackground?.let {
                it.setVisibleOrGone(true)
            }
        }
    }

    /**
     * Width and height are 0 when stripeContext is null.
     */
    override fun getCardWidth(data: PersonItemEntity?): Int =
        this.stripeContext?.resources?.getDimensionPixelSize(R.dimen.detail_actor_width) ?: 0

    override fun getCardHeight(data: PersonItemEntity?): Int =
        this.stripeContext?.resources?.getDimensionPixelSize(R.dimen.detail_actor_height) ?: 0

    /**
     * Equal entities get the same id, and a null item gets 0. The Int hashCode widened to Long can
     * be negative.
     */
    override fun getStableId(data: PersonItemEntity?): Long = data?.hashCode()?.toLong() ?: 0

    class ViewHolder(
        itemBinding: VodPersonCardBinding,
    ) : BaseCardPresenter.ViewHolder(
            itemBinding.root,
        ) {
        /**
         * These fields are bound once from the layout when the holder is created and are reused on
         * every bind.
         */
        var cardCover: ImageView? = itemBinding.cardCover
        var cardCoverBackground: ImageView? = itemBinding.cardCoverBackground
        var cardTitle: TextView? = itemBinding.cardTitle
    }
}
