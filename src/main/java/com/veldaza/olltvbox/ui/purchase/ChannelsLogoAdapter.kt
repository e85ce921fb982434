/*
 * Binds a list of PostersEntity rows to a RecyclerView, where each row inflates item_channels_logo
 * with four ImageViews. onCreateViewHolder stores the parent's Context, and onBindViewHolder needs
 * that Context to load each slot's poster through OllTvApplication.PicassoHelper. Slots whose
 * value is the EMPTY marker are not loaded.
 */
package com.veldaza.olltvbox.ui.purchase

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R

class ChannelsLogoAdapter(private val postersData: ArrayList<PostersEntity>)
    : RecyclerView.Adapter<ChannelsLogoAdapter.ChannelsLogoViewHolder>() {

    /**
     * Set in onCreateViewHolder; while it is null, binding loads nothing.
     */
    private var parentContext: Context? = null

    class PostersEntity(val postersUrls: ArrayList<String>) {
        companion object {
            /**
             * Value in postersUrls meaning a slot has no image to load.
             */
            const val EMPTY = "empty"
        }
    }

    inner class ChannelsLogoViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Slot order matches postersUrls indexes 0 to 3.
         */
        val posters = arrayListOf(
                itemView.findViewById<ImageView>(R.id.iv_channel_poster_1),
                itemView.findViewById<ImageView>(R.id.iv_channel_poster_2),
                itemView.findViewById<ImageView>(R.id.iv_channel_poster_3),
                itemView.findViewById<ImageView>(R.id.iv_channel_poster_4)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelsLogoViewHolder {
        parentContext = parent.context
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_channels_logo, parent, false)
        return ChannelsLogoViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChannelsLogoViewHolder, position: Int) {
        parentContext?.let {
            postersData[position].apply {
                // Reads one entry per slot, so postersUrls must hold at least four entries or
                // indexing throws; any extra entries are ignored.
                for (i in 0 until holder.posters.size) {
                    val poster = postersUrls[i]
                    if (poster != PostersEntity.EMPTY)
                        OllTvApplication.PicassoHelper.loadImage(poster, holder.posters[i], it)
                }
            }
        }
    }

    override fun getItemCount() = postersData.size
}
