/*
 * Adapter behind the horizontal genre list on poster cards: each position inflates a genre item
 * layout and sets its text view to the string at that index.
 */
package com.veldaza.olltvbox.ui

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.veldaza.olltvbox.R

class PosterGenreAdapter(var values: ArrayList<String>?) : RecyclerView.Adapter<PosterGenreAdapter.PosterGenreViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterGenreViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_main_poster_genres, parent, false)
        return PosterGenreViewHolder(v)
    }

    override fun onBindViewHolder(holder: PosterGenreViewHolder, position: Int) {
        val item = values?.get(position) ?: ""
        holder.posterTitle.setText(item)
    }

    override fun getItemCount(): Int {
        // A null list reports zero items, so no view holders are bound for it.
        return values?.size ?: 0
    }

    inner class PosterGenreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var posterTitle: TextView = itemView.findViewById(R.id.tv_main_poster_genre) as TextView
    }
}
