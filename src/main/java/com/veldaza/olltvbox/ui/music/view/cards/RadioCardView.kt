/*
 * Renders one radio card: updateUi fills in the title, the poster and the favorite marker from a
 * RadioItemEntity, switches to the show-all view for a ShowAllItem, and does nothing for any other
 * item. It stores the item's parental flag, and updateParentalView later combines that flag with
 * the global setting to show or hide the parental icon, so updateUi must run first for the icon to
 * match the current item.
 */
package com.veldaza.olltvbox.ui.music.view.cards

import android.content.Context
import android.view.View
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.music.RadioItemEntity
import com.veldaza.olltvbox.ui.OllCardView
import com.veldaza.olltvbox.ui.showall.ShowAllItem
import kotlinx.android.synthetic.main.radio_card.view.*

class RadioCardView(context: Context) : OllCardView(context) {

    override fun showMainView() {
        super.showMainView()
        group_radio.visibility = View.VISIBLE
    }

    override fun hideMainView() {
        group_radio.visibility = View.GONE
        // The favorite marker is hidden along with the group, and updateUi shows it again only for
        // favorite items.
        iv_radio_favorite.visibility = View.GONE
    }

    override fun getLayoutResId(): Int {
        return R.layout.radio_card
    }

    override fun updateUi(item: Any?) {
        if (item is RadioItemEntity) {
            showMainView()
            isUnderParentalProtect = item.isUnderParentalProtect()
            tv_radio_title.text = item.title
            val poster = item.poster
            if (poster != null) {
                OllTvApplication.PicassoHelper.loadImage(poster, iv_radio_poster, iv_radio_poster.context)
            }
            if (item.isFavorite()) {
                iv_radio_favorite.visibility = View.VISIBLE
            } else {
                iv_radio_favorite.visibility = View.GONE
            }
        } else if (item is ShowAllItem) {
            showAllView()
            // Clearing the flag means a show-all tile never gets the parental icon.
            isUnderParentalProtect = false
        }
    }

    override fun updateParentalView(isParentalControlEnabled: Boolean) {
        if (isParentalControlEnabled && isUnderParentalProtect) {
            iv_radio_parental.visibility = View.VISIBLE
        } else {
            iv_radio_parental.visibility = View.GONE
        }
    }
}
