/*
 * Binds list items into football poster views for a stripe. An item with no image shows a shader
 * drawable over a cover background, and an item with an image has that background removed and
 * loads its URL at the view's measured size. If the view has not been laid out yet, loading waits
 * for a layout listener. The holder keeps that pending listener so that the next bind can detach
 * it first.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.ViewCompat
import androidx.leanback.widget.Presenter

import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.databinding.FootballPosterOverlayBinding
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.stripe.presenter.BaseStripePresenter

class FootballPosterPresenter(context: Context?) : BaseStripePresenter<FootballPosterPresenter.ViewHolder, ListItemEntity>(context, null) {
    class ViewHolder(itemBinding: FootballPosterOverlayBinding) : Presenter.ViewHolder(itemBinding.root) {
        var footballCover: ImageView? = itemBinding.footballCover
        /**
         * Holds the layout listener still waiting from the last bind, or null once it has fired or
         * been removed.
         */
        var layoutListener: View.OnLayoutChangeListener? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val itemBinding = FootballPosterOverlayBinding.inflate(LayoutInflater.from(stripeContext), parent, false)
        return ViewHolder(itemBinding)
    }

    override fun onBindHolder(holder: ViewHolder, item: ListItemEntity) {
        val image = item.image
        // Detaching the old pending listener stops a recycled view from later loading the previous
        // item's image over this one.
        holder.layoutListener?.let { holder.footballCover?.removeOnLayoutChangeListener(it) }
        holder.layoutListener = null

        if (image.isNullOrEmpty()) {
            // Null or empty images show the shader over the cover background, with no network
            // load.
            holder.footballCover?.setImageResource(R.drawable.football_shader)
            holder.footballCover?.setBackgroundResource(R.drawable.football_cover)
        } else {
            // The cover background is cleared so that it does not remain from an earlier
            // empty-image bind.
            holder.footballCover?.background = null
            holder.footballCover?.let { ivPoster ->

                if (ViewCompat.isLaidOut(ivPoster) && !ivPoster.isLayoutRequested) {
                    ivPoster.loadFromUrl(image.defIfNull(), Point(ivPoster.width, ivPoster.height))
                } else {
                    // The image size is only known after layout, so load it then
                    val listener = object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                            v.removeOnLayoutChangeListener(this)
                            // Clearing the field after firing tells the next bind there is nothing
                            // left to remove.
                            holder.layoutListener = null
                            ivPoster.loadFromUrl(image.defIfNull(), Point(ivPoster.width, ivPoster.height))
                        }
                    }
                    // The listener is stored before it is attached so that a rebind can always
                    // find and remove it.
                    holder.layoutListener = listener
                    ivPoster.addOnLayoutChangeListener(listener)
                }
            }
        }
    }
}
