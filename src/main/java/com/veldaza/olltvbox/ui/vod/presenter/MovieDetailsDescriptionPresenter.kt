/*
 * Presenter for the film details body. It inflates vod_details_body and hands each VodItemEntity
 * to MovieDetailsViewHolder.bind, together with the context and optional listener given at
 * construction.
 */
package com.veldaza.olltvbox.ui.vod.presenter

import android.content.Context
import androidx.leanback.widget.Presenter
import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity

class MovieDetailsDescriptionPresenter(
        private val context: Context,
        private val listener: DetailsButtonClickListener? = null
) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return MovieDetailsViewHolder(inflater.inflate(R.layout.vod_details_body, parent, false))
    }

    /**
     * Items must be VodItemEntity and holders must come from onCreateViewHolder; otherwise the
     * casts throw ClassCastException.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val movie = item as VodItemEntity
        val holder = viewHolder as MovieDetailsViewHolder

        holder.bind(context, movie, holder, listener)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
