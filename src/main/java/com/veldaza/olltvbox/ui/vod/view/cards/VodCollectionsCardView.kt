/*
 * Binds a collection card to either a VodItemEntity or a ShowAllItem. A VOD item shows the main
 * view, loads its poster and records its parental flag. A show-all entry switches to the show-all
 * view and clears the flag. The parental icon appears only when the card is selected and the flag
 * is set, so updateUi must set the flag before updateParentalView can reflect it.
 */
package com.veldaza.olltvbox.ui.vod.view.cards

import android.content.Context
import android.widget.ImageView

import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.ui.OllCardView
import com.veldaza.olltvbox.ui.showall.ShowAllItem

@Suppress("DEPRECATION")
class VodCollectionsCardView(context: Context) :
    OllCardView(context) {

    /**
     * Any other item type, including null, leaves the card as it was.
     */
    override fun updateUi(item: Any?) {
        if (item is VodItemEntity) {
            showMainView()
            val vodItem = item
            isUnderParentalProtect = vodItem.isUnderParentalProtect_2
            val posterUrl = vodItem.poster
            // A null poster leaves the image view untouched.
            if (posterUrl != null) {
                val posterView = findViewById<ImageView>(R.id.iv_vod_collection_poster)
                OllTvApplication.PicassoHelper.loadImage(posterUrl, posterView, context)
            }
        } else if (item is ShowAllItem) {
            showAllView()
            isUnderParentalProtect = false
            // Hides the parental icon at once, because the flag was just cleared.
            updateParentalView(false)
        }
    }

    override fun updateParentalView(selected: Boolean) {
        if (selected && isUnderParentalProtect) {
            findViewById<ImageView>(R.id.iv_vod_collection_parental).visibility = VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_vod_collection_parental).visibility = GONE
        }
    }

    override fun getLayoutResId() = R.layout.vod_collection_card

    override fun hideMainView() {
        findViewById<ImageView>(R.id.iv_vod_collection_poster).visibility = GONE
    }

    override fun showMainView() {
        super.showMainView()
        findViewById<ImageView>(R.id.iv_vod_collection_poster).visibility = VISIBLE
    }
}
