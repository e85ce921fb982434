/*
 * Card for a TV channel tile that renders either a TvItemEntity or a ShowAllItem. For a channel it
 * shows the title, the first upcoming program, the poster, a favorite mark and a parental icon.
 * updateUi is the entry point: it switches between the channel views and the show-all view, stores
 * the item's parental flags in inherited state, and then refreshes the parental icon and shader.
 * updateParentalView and updateCardTextColors take a focus flag and apply the icon and text colors
 * from that stored state.
 */
package com.veldaza.olltvbox.ui.tvchannels.view

import android.content.Context
import androidx.constraintlayout.widget.Group
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.tv.TvItemEntity
import com.veldaza.olltvbox.ui.OllCardView
import com.veldaza.olltvbox.ui.showall.ShowAllItem

open class TvChannelCardView(context: Context) : OllCardView(context) {

    override fun getLayoutResId(): Int {
        return R.layout.tv_channel_card
    }

    override fun showMainView() {
        super.showMainView()
        // The group toggles all channel-specific views at once.
        findViewById<Group>(R.id.group_tv_channel).visibility = View.VISIBLE
    }

    override fun hideMainView() {
        findViewById<Group>(R.id.group_tv_channel).visibility = View.GONE
        // The favorite mark is hidden separately, alongside the group.
        findViewById<ImageView>(R.id.iv_tv_channel_favorite).visibility = View.GONE
    }

    override fun updateParentalView(isFocused: Boolean) {
        // show parental icon for focused card if it is under parental protect
        if (isFocused && isUnderParentalProtect){
            findViewById<ImageView>(R.id.iv_tv_channel_parental).visibility = View.VISIBLE
            // The icon is shown only when both focused and protected, so an unfocused protected
            // card shows no icon.
            updateParentalIcon(findViewById(R.id.iv_tv_channel_parental))
        } else
            // hide parental icon otherwise
            findViewById<ImageView>(R.id.iv_tv_channel_parental).visibility = View.GONE
    }

    override fun updateCardTextColors(isFocused: Boolean) {
        if (isFocused) {
            // When focused, title and subtitle both take the title color. If titleTextColor is
            // null, the colors stay unchanged.
            val textColorId = titleTextColor ?: return
            findViewById<TextView>(R.id.tv_tv_channel_title).setTextColor(textColorId)
            findViewById<TextView>(R.id.tv_tv_channel_subtitle).setTextColor(textColorId)
        } else {
            val titleTextId = titleTextColor ?: return
            // When unfocused, both colors are needed. If either one is null, neither text view is
            // changed.
            val subtitleTextId = subtitleTextColor ?: return
            findViewById<TextView>(R.id.tv_tv_channel_title).setTextColor(titleTextId)
            findViewById<TextView>(R.id.tv_tv_channel_subtitle).setTextColor(subtitleTextId)
        }
    }

    override fun updateUi(item: Any?) {
        if (item is TvItemEntity) {
            showMainView()
            isUnderParentalProtect = item.isUnderParentalProtect
            val channelName = findViewById<TextView>(R.id.tv_tv_channel_title)
            channelName.text = item.title
            val cardPrograms = item.nextFewPrograms
            // The subtitle is the first entry of nextFewPrograms. A null or empty list falls back
            // to the missing-program string.
            val programName = if (cardPrograms?.isNotEmpty() == true) cardPrograms[0].name else context.getString(R.string.str_tv_programm_missing)
            val programNameView = findViewById<TextView>(R.id.tv_tv_channel_subtitle)
            programNameView.text = programName
            val poster = item.poster
            if (poster != null) {
                val channelPoster = findViewById<ImageView>(R.id.iv_tv_channel_poster)
                OllTvApplication.PicassoHelper.loadImage(poster, channelPoster, context)
            } else {
                // Clearing the drawable keeps a reused card from showing the previous channel's
                // poster.
                findViewById<ImageView>(R.id.iv_tv_channel_poster).setImageDrawable(null)
            }
            if (item.isFavorite) {
                findViewById<ImageView>(R.id.iv_tv_channel_favorite).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_tv_channel_favorite).visibility = View.GONE
            }
            isRemovedFromParental = item.isRemovedFromParental
            // The icon is refreshed here only if the card is already focused and
            // isRemovedFromParental is non-null.
            if (isFocused && isRemovedFromParental != null)
                updateParentalView(true)
            checkParentalShader()
        } else if (item is ShowAllItem) {
            showAllView()
            // Show-all entries reset the parental state, so a reused card drops any lock icon or
            // shader left from a channel it showed before.
            isUnderParentalProtect = false
            isRemovedFromParental = null
            updateParentalView(false)
            checkParentalShader()
        }
    }

}
