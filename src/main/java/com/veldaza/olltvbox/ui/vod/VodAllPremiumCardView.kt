/*
 * Renders a video-on-demand card for a grid. A film item fills in the title, release date, poster
 * and favourite mark. A show-all item switches the card to its show-all state and clears the
 * parental badge. Whether the parental badge shows depends on both selection and the inherited
 * isUnderParentalProtect flag, so updateUi sets that flag before any later updateParentalView call
 * reads it. Text colours come from the inherited titleTextColor and subtitleTextColor, which may
 * be null.
 */
package com.veldaza.olltvbox.ui.vod

import android.content.Context
import androidx.constraintlayout.widget.Group
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.ui.OllCardView
import com.veldaza.olltvbox.ui.showall.ShowAllItem
import com.squareup.picasso.Picasso

class VodAllPremiumCardView(context: Context) : OllCardView(context) {

    /**
     * Hides the content group and the favourite icon. showMainView brings back only the group, so
     * the favourite icon stays hidden until updateUi sets it again from the item.
     */
    override fun hideMainView() {
        val group = findViewById<Group>(R.id.group_vod_all_premium)
        group.visibility = View.GONE

        val favView = findViewById<ImageView>(R.id.iv_vod_all_premium_favorite)
        favView.visibility = View.GONE
    }

    override fun showMainView() {
        super.showMainView()

        val group = findViewById<Group>(R.id.group_vod_all_premium)
        group.visibility = View.VISIBLE
    }

    override fun getLayoutResId(): Int {
        return R.layout.vod_all_premium_card
    }

    /**
     * Branches on the item type. Any other type, including null, leaves the card exactly as it
     * was.
     */
    override fun updateUi(item: Any?) {
        if (item is VodItemEntity) {
            showMainView()

            // The flag is stored here so that later focus changes show the parental badge only for
            // protected items.
            isUnderParentalProtect = item.isUnderParentalProtect()

            val titleTv = findViewById<TextView>(R.id.tv_vod_all_title)
            titleTv.text = item.title

            val subtitleTv = findViewById<TextView>(R.id.tv_vod_all_subtitle)
            subtitleTv.text = item.releaseDate

            val posterIv = findViewById<ImageView>(R.id.iv_vod_all_premium_poster)
            // The load is tagged with the context, so Picasso can pause or cancel all requests for
            // this screen by that tag.
            Picasso.get()
                    .load(item.poster)
                    .tag(context)
                    .into(posterIv)

            val favoriteIv = findViewById<ImageView>(R.id.iv_vod_all_premium_favorite)
            // The icon is set in both branches, so a recycled card does not keep the favourite
            // mark from an earlier item.
            if (item.isFavorite()) {
                favoriteIv.visibility = View.VISIBLE
            } else {
                favoriteIv.visibility = View.GONE
            }
        } else if (item is ShowAllItem) {
            showAllView()
            // If we use 'show all' card - we need to reset parental view
            isUnderParentalProtect = false
            updateParentalView(false)
        }
    }

    override fun updateParentalView(selected: Boolean) {
        val parentalIv = findViewById<ImageView>(R.id.iv_vod_all_premium_parental)
        // The badge appears only when the card is focused and the item is protected. For example,
        // a protected card that loses focus hides the badge again.
        if (selected && isUnderParentalProtect) {
            parentalIv.visibility = View.VISIBLE
        } else {
            parentalIv.visibility = View.GONE
        }
    }

    /**
     * When selected, both texts take the title colour; when not selected, each takes its own
     * colour. If a needed colour is null, the method returns early and the current colours stay in
     * place.
     */
    override fun updateCardTextColors(selected: Boolean) {
        if (selected) {
            val color = titleTextColor ?: return
            val titleTv = findViewById<TextView>(R.id.tv_vod_all_title)
            val subtitleTv = findViewById<TextView>(R.id.tv_vod_all_subtitle)

            titleTv.setTextColor(color)
            subtitleTv.setTextColor(color)
        } else {
            val titleColor = titleTextColor ?: return
            val subtitleColor = subtitleTextColor ?: return
            val titleTv = findViewById<TextView>(R.id.tv_vod_all_title)
            val subtitleTv = findViewById<TextView>(R.id.tv_vod_all_subtitle)

            titleTv.setTextColor(titleColor)
            subtitleTv.setTextColor(subtitleColor)
        }
    }
}
