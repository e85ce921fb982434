/*
 * Presents each season of a series as a button whose text is the season label string followed by
 * the season number. The selection is kept in two fields. selectedSeasonNumber survives rebinding,
 * while viewHolder points at the holder currently shown as selected so that a click can clear it.
 * Each bind reconciles the two fields, and a click notifies the listener, moves the highlight and
 * stores the new number.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.databinding.SeasonLabelItemBinding
import com.dorvonor.app.view.stripe.presenter.BaseStripePresenter
import com.dorvonor.domain.model.menu.SeasonStructureItem
import java.util.Objects
import timber.log.Timber

/**
 * Renders a season button. Notifies the listener about season selection.
 */
class SeasonLabelPresenter(
    context: Context?, private val seasonNumber: Int?, private val mSeasonSelectionListener: (SeasonStructureItem) -> Unit) :
    BaseStripePresenter<SeasonLabelPresenter.ViewHolder, SeasonStructureItem>(context, null) {

    /**
     * Holder drawn as selected, or null when no bound holder shows the selected season.
     */
    private var viewHolder: ViewHolder? = null

    /** Number of the currently selected season, initially seasonNumber. */
    private var selectedSeasonNumber: Int? = seasonNumber

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        Timber.d("VodCardPresenter: Season")
        val binding = SeasonLabelItemBinding.inflate(LayoutInflater.from(stripeContext), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindHolder(holder: ViewHolder, item: SeasonStructureItem) {
        holder.buttonName?.text =
            "${stripeContext?.resources?.getString(R.string.season_label)}${blank()}${item.season.number}"

        // The selected label is the bound label whose number equals the selected season number.
        // Every bind refreshes the state, so a reused holder keeps no stale selection.
        holder.rootView?.isSelected = false
        // Dropping the reference when that holder is rebound keeps onClicked from deselecting a
        // view that now shows another season.
        if (viewHolder === holder) viewHolder = null
        if (item.season.number == selectedSeasonNumber) {
            holder.rootView?.isSelected = true
            viewHolder = holder
        }
    }

    override fun onClicked(holder: ViewHolder, season: SeasonStructureItem) {
        super.onClicked(holder, season)
        mSeasonSelectionListener(season)
        // Clears the previous highlight, which may be the clicked holder itself; the next line
        // reselects it.
        if (viewHolder != null) viewHolder?.rootView?.isSelected = false
        holder.rootView?.isSelected = true
        viewHolder = holder
        // Storing the number lets later binds restore the highlight on whichever holder shows this
        // season after recycling.
        selectedSeasonNumber = season.season.number
    }

    /**
     * Built with Objects.hash from the season's title and number, so seasons equal in both share
     * an id; a null item hashes two nulls.
     */
    override fun getStableId(season: SeasonStructureItem?): Long =
        Objects.hash(season?.season?.title, season?.season?.number).toLong()

    class ViewHolder(itemView: SeasonLabelItemBinding) : Presenter.ViewHolder(itemView.root) {
        var rootView: ViewGroup?
        var button: ViewGroup?
        var buttonName: TextView?

        init {
            // These casts throw ClassCastException if the binding's views are not of these types.
            rootView = itemView.root as ViewGroup
            button = itemView.cardSeasonButton as ViewGroup
            buttonName = itemView.cardSeasonNameButton as TextView
        }
    }
}
