/*
 * Shows channel posters from ChannelEntity items, each in a channel_poster_card layout.
 * setEntities replaces the contents and refreshes the list. onCreateViewHolder keeps the parent's
 * context, and onBindViewHolder uses it to load each poster through
 * OllTvApplication.PicassoHelper. Cards and their images are made non-focusable, so they only
 * display and never take D-pad focus.
 */
package com.veldaza.olltvbox

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.veldaza.olltvbox.ui.purchase.ChannelEntity

class SettingsTextRecyclerAdapter : RecyclerView.Adapter<SettingsTextRecyclerAdapter.SettingsTextViewHolder>() {
    var mEntities: ArrayList<ChannelEntity> = ArrayList()
    var parentContext: Context? = null
    /**
     * Copies the items into the adapter's own list rather than keeping the caller's reference, so
     * later edits to the caller's list appear only after another setEntities call.
     */
    fun setEntities(mEntities: ArrayList<ChannelEntity>) {
        this.mEntities.clear()
        this.mEntities.addAll(mEntities)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsTextViewHolder {
        parentContext = parent.context
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.channel_poster_card, parent, false)
        return SettingsTextViewHolder(view)
    }

    override fun onBindViewHolder(holder: SettingsTextViewHolder, position: Int) {
        holder.image.isFocusable = false
        holder.image.isFocusableInTouchMode = false
        holder.itemView.isFocusable = false
        holder.itemView.isFocusableInTouchMode = false
        // Only entities with a non-null poster start an image load.
        parentContext?.let { currentContext ->
            mEntities[position].poster?.let { poster ->
                OllTvApplication.PicassoHelper.loadImage(poster, holder.image, currentContext)
            }
        }
    }

    inner class SettingsTextViewHolder(itemView: View) : View.OnClickListener, RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(R.id.iv_channel_poster_2)
        override fun onClick(v: View) {}
    }

    override fun getItemCount(): Int {
        return mEntities.size
    }

}
