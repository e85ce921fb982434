/*
 * Builds the tiles of a football tournament filter grid and passes clicks to an
 * OnGridItemClickListener. onCreateViewHolder inflates the tile layout into ViewHolder.
 * onBindHolder chooses one of three looks from the item's footballTournament: a clear-filter
 * label, the tournament title as text, or the logo image on a background colour parsed from the
 * logo. It then shows a check mark for a checked tournament.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.doOnLayout
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.ViewFootballFilterItemBinding
import com.dorvonor.app.view.grid.OnGridItemClickListener
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.stripe.presenter.BaseStripePresenter
import timber.log.Timber

class FootballFilterCardPresenter(
    context: Context?,
    private val onGridItemClickListener: OnGridItemClickListener?
) :
    BaseStripePresenter<FootballFilterCardPresenter.ViewHolder, ListItemEntity>(context) {

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        recycledViewPool: RecyclerView.RecycledViewPool?
    ): Presenter.ViewHolder {
        Timber.d("FootballMatchCardPresenter: Match")
        val binding = ViewFootballFilterItemBinding.inflate(
            LayoutInflater.from(stripeContext),
            parent,
            false
        )

        return ViewHolder(binding)
    }

    override fun onBindHolder(holder: ViewHolder, item: ListItemEntity) {

        val tournament = item?.footballTournament

        // An empty tournament stands for the clear-filter tile, so only the fixed label is shown
        // and no background colour is parsed.
        if (tournament?.isEmpty.defIfNull()) {
            holder?.ivFootballFilterPicture?.setVisibleOrGone(false)
            holder?.ivFootballFilterText?.setVisibleOrGone(true)
            holder?.ivFootballFilterText?.setText(R.string.football_filter_clear)
        } else {
            val image = tournament?.logo?.image
            // Without a logo image the tournament title is shown as text in place of the picture.
            if (image.isNullOrEmpty()) {
                holder?.ivFootballFilterPicture?.setVisibleOrGone(false)
                holder?.ivFootballFilterText?.setVisibleOrGone(true)
                holder?.ivFootballFilterText?.text = tournament?.title
            } else {
                holder?.ivFootballFilterPicture?.setVisibleOrGone(true)
                holder?.ivFootballFilterText?.setVisibleOrGone(false)
                holder?.ivFootballFilterPicture?.apply {
                    // The load waits for layout so the picture's measured width and height are
                    // used as the target size; ic_football_shield is passed along as the
                    // placeholder resource.
                    doOnLayout {
                        loadFromUrl(
                            image,
                            Point(width, height),
                            R.drawable.ic_football_shield
                        )
                    }
                }
            }
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse; the
            // exception is only logged, the picture's background is left unchanged, and binding
            // goes on to the check mark.
            try {
                val backgroundColor = Color.parseColor(tournament?.logo?.bgcolor.defIfNull())
                holder?.ivFootballFilterPicture?.setBackgroundColor(backgroundColor)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        // The check mark shows only when isChecked is true, so false or a null tournament hides
        // it.
        holder?.ivFootballFilterCheck?.setVisibleOrGone(tournament?.isChecked == true)
    }

    /**
     * After the base click handling the item goes to the listener; with no listener the click ends
     * there.
     */
    override fun onClicked(holder: ViewHolder, item: ListItemEntity) {
        super.onClicked(holder, item)
        onGridItemClickListener?.onItemClicked(item)
    }

    class ViewHolder(itemBinding: ViewFootballFilterItemBinding) : BaseCardPresenter.ViewHolder(itemBinding.root) {

        var ivFootballFilterPicture: ImageView? = null
        var ivFootballFilterText: TextView? = null
        var ivFootballFilterCheck: ImageView? = null

        init {
            ivFootballFilterPicture = itemBinding.ivFootballFilterPicture
            ivFootballFilterText = itemBinding.ivFootballFilterText
            ivFootballFilterCheck = itemBinding.ivFootballFilterCheck
        }

    }
}
