/*
 * A Leanback card that shows one DvrItemEntity. The layout is inflated into the card once, at
 * construction, and updateUi fills the title, shows or hides the time and picks an indicator dot
 * each time the card is bound. Cards can be reused for other items, so updateUi sets the
 * visibility of the time and indicator views on every path instead of relying on what an earlier
 * item left behind.
 */
package com.veldaza.olltvbox.ui

import android.content.Context
import androidx.leanback.widget.BaseCardView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.tv.DvrItemEntity

class DvrItemCardView(context: Context) : BaseCardView(context, null, R.style.TvChannelCardStyle)  {

    init {
        LayoutInflater.from(context).inflate(R.layout.dvr_item_card, this)
        isFocusable = true
    }

    fun updateUi(dvrItemEntity: DvrItemEntity) {
        val titleTextView = findViewById<TextView>(R.id.tv_dvr_card_title)
        titleTextView.text = dvrItemEntity.title
        // Only the exact string "none" hides the time, and GONE means the hidden view takes no
        // space in the layout.
        if(!dvrItemEntity.time.equals("none")) {
            val timeTextView = findViewById<TextView>(R.id.tv_dvr_card_time)
            timeTextView.text = dvrItemEntity.time
            timeTextView.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_dvr_card_time).visibility = View.GONE
        }

        // isOnline is checked first, so an item with both flags gets the green dot; an item with
        // neither gets INVISIBLE, which keeps its space so card layouts stay aligned.
        if(dvrItemEntity.isOnline) {
            val indicatorImageView = findViewById<ImageView>(R.id.iv_dvr_card_indicator)
            indicatorImageView.setImageResource(R.drawable.ic_circle_green)
            findViewById<ImageView>(R.id.iv_dvr_card_indicator).visibility = View.VISIBLE
        } else if(dvrItemEntity.isDvr) {
            val indicatorImageView = findViewById<ImageView>(R.id.iv_dvr_card_indicator)
            indicatorImageView.setImageResource(R.drawable.ic_circle_red)
            findViewById<ImageView>(R.id.iv_dvr_card_indicator).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_dvr_card_indicator).visibility = View.INVISIBLE
        }
    }
}
