/*
 * Shows the list of TV genres with their channel counts and a favorite marker, highlighting one
 * selected row. Assigning items redraws the whole list. Focusing a row makes it the selected one
 * and reports its title to onGenreItemSelected, and selectGenre moves the highlight to a genre by
 * title.
 */
package com.dorvonor.app.player.tv.tvlist.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.databinding.ItemTvListGroupBinding
import com.dorvonor.domain.model.tv.TvGenre
import kotlin.properties.Delegates

/**
 * Адаптер списка жанров
 */
class TvListGenresAdapter() : RecyclerView.Adapter<TvListGenresAdapter.GenreViewHolder>() {

    interface OnGenreItemSelected {
        fun onGenreSelected(title: String)
    }

    var onGenreItemSelected: OnGenreItemSelected? = null

    /**
     * Notifies both the old and new row so their activated state is rebound; both calls also run
     * when the position does not change.
     */
    var selectedPosition = 0
        set(value) {
            val prevSelected = field
            field = value
            notifyItemChanged(prevSelected)
            notifyItemChanged(field)
        }


    /**
     * Any assignment, even of an equal list, triggers notifyDataSetChanged.
     */
    var items: List<TvGenre> by Delegates.observable(arrayListOf()) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreViewHolder {
        val binding =
            ItemTvListGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GenreViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GenreViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private fun getItem(position: Int) = items[position]

    override fun getItemCount(): Int = items.size

    fun selectGenre(genre: String) {
        selectedPosition = findGenrePosition(genre)
    }

    /**
     * Matches on exact title and returns the first match; an unknown title or an empty list yields
     * 0, so the first row is highlighted.
     */
    private fun findGenrePosition(genre: String): Int {
        items.forEachIndexed { index, tvGenre ->
            if (tvGenre.title == genre) {
                return index
            }
        }

        return 0
    }

    inner class GenreViewHolder(private val itemBinding: ItemTvListGroupBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: TvGenre) {
            if (item.isFavorite) {
                itemBinding.ivTvListGroupFavorite.visibility = View.VISIBLE
            } else {
                itemBinding.ivTvListGroupFavorite.visibility = View.GONE
            }

            itemBinding.rvTvListGroupName.text = item.title
            itemBinding.rvTvListGroupCount.text = item.channels.size.toString()

            itemBinding.root.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    selectedPosition = adapterPosition
                    onGenreItemSelected?.onGenreSelected(item.title)
                }
            }

            // Rebinds triggered by the selectedPosition setter refresh this flag, leaving only the
            // selected row activated.
            itemBinding.root.isActivated = adapterPosition == selectedPosition
        }
    }
}
