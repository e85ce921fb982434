/*
 * Card view for a channel poster. It inflates channel_poster_card into itself with the
 * TvChannelCardStyle style, and the presenter calls updateUi on bind.
 */
package com.veldaza.olltvbox.ui

import android.content.Context
import androidx.leanback.widget.BaseCardView
import android.view.LayoutInflater

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.ui.purchase.ChannelEntity

class ChannelPosterCardView(context: Context) : BaseCardView(context, null, R.style.TvChannelCardStyle) {

    init {
        val inflate = LayoutInflater.from(context)
        inflate.inflate(R.layout.channel_poster_card, this)
        // Lets leanback's focus navigation land on the card.
        isFocusable = true
    }

    fun updateUi(channel: ChannelEntity) {
    }
}
