/*
 * Card for a VOD item in a show-all style grid, with three states chosen in updateUi. A
 * VodItemEntity whose cardAction is LOADING gets a loading placeholder. Any other VodItemEntity
 * gets the main view with title, release date, poster, markers, HBO mark, favourite mark and
 * parental state. A ShowAllItem gets the show-all view with parental state cleared. The overrides
 * adjust text colours, the parental icon and the main group's visibility for the focus and
 * parental logic in OllCardView.
 */
package com.veldaza.olltvbox.ui.vod.view.cards

import android.content.Context
import androidx.constraintlayout.widget.Group
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.common.CardAction
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.ui.OllCardView
import com.veldaza.olltvbox.ui.showall.ShowAllItem
import com.veldaza.olltvbox.util.setVisibleOrGone

class VodAllCardView(context: Context) : OllCardView(context) {

    override fun getLayoutResId(): Int {
        return R.layout.vod_all_card
    }

    override fun updateUi(item: Any?) {
        if (item is VodItemEntity) {
            when (item.cardAction) {
                CardAction.Type.LOADING -> showLoadingView(R.layout.view_loading_card)
                else -> {
                    showMainView()
                    // The parental fields are set before updateParentalView and
                    // checkParentalShader run, because both read them.
                    isUnderParentalProtect = item.isUnderParentalProtect
                    findViewById<TextView>(R.id.tv_vod_all_title).text = item.title
                    findViewById<TextView>(R.id.tv_vod_all_subtitle).text = item.releaseDate
                    item.poster?.let {
                        OllTvApplication.PicassoHelper.loadImage(it,
                                findViewById<ImageView>(R.id.iv_vod_all_poster), context)
                    }
                    // orEmpty treats a null array as empty, so the !! below is reached only with a
                    // non-null, non-empty array.
                    if (item.vodMarkers.orEmpty().isNotEmpty()) {
                        setupVodMarkers(item.vodMarkers!!)
                    } else {
                        findViewById<Group>(R.id.groupVodMarker).visibility = View.GONE
                    }

                    findViewById<ImageView>(R.id.ivHBOMarker).setVisibleOrGone(item.isAmediaFlag())

                    findViewById<ImageView>(R.id.iv_vod_all_favorite).setVisibleOrGone(item.isFavorite)
                    isRemovedFromParental = item.isRemovedFromParental
                    // When the card is already focused and isRemovedFromParental is set, the
                    // parental icon is refreshed at once as if selected.
                    if (isFocused && isRemovedFromParental != null) updateParentalView(true)
                    checkParentalShader()
                }
            }
        } else if (item is ShowAllItem) {
            // Resets the parental fields so a reused card does not keep the lock state of the
            // previous VOD item.
            showAllView()
            isUnderParentalProtect = false
            isRemovedFromParental = null
            updateParentalView(false)
            checkParentalShader()
        }
    }

    /**
     * Markers are applied in order and each one overwrites the last, so the final marker decides.
     * For example ["soon", "new_episode"] shows the "new" text, and ["soon", "other"] hides the
     * marker group.
     */
    private fun setupVodMarkers(vodMarkers: Array<String>) {
        vodMarkers.forEach { marker ->
            when (marker) {
                "soon" -> {
                    findViewById<TextView>(R.id.tvVodMarkerText).apply {
                        text = context.getText(R.string.vod_marker_soon)
                    }
                    findViewById<Group>(R.id.groupVodMarker).visibility = View.VISIBLE
                }
                "new_episode" -> {
                    findViewById<TextView>(R.id.tvVodMarkerText).apply {
                        text = context.getText(R.string.vod_marker_new)
                    }
                    findViewById<Group>(R.id.groupVodMarker).visibility = View.VISIBLE
                }
                else -> findViewById<Group>(R.id.groupVodMarker).visibility = View.GONE
            }
        }
    }

    /**
     * When focused, both texts take the title colour. When unfocused, the subtitle takes its own
     * colour. If a needed colour is null, the colours are left unchanged.
     */
    override fun updateCardTextColors(focused: Boolean) {
        if (focused) {
            val titleTextColor = titleTextColor ?: return
            findViewById<TextView>(R.id.tv_vod_all_title).setTextColor(titleTextColor)
            findViewById<TextView>(R.id.tv_vod_all_subtitle).setTextColor(titleTextColor)
        } else {
            val titleTextColor = titleTextColor ?: return
            val subtitleTextColor = subtitleTextColor ?: return
            findViewById<TextView>(R.id.tv_vod_all_title).setTextColor(titleTextColor)
            findViewById<TextView>(R.id.tv_vod_all_subtitle).setTextColor(subtitleTextColor)
        }
    }

    /**
     * The parental icon is shown only when the card is selected and the item is under parental
     * protection.
     */
    override fun updateParentalView(selected: Boolean) {
        if (selected && isUnderParentalProtect) {
            findViewById<ImageView>(R.id.iv_vod_all_parental).visibility = View.VISIBLE
            updateParentalIcon(findViewById<ImageView>(R.id.iv_vod_all_parental))
        } else findViewById<ImageView>(R.id.iv_vod_all_parental).visibility = View.GONE
    }

    /**
     * The favourite mark, the VOD marker group and the HBO mark are hidden separately from
     * group_vod_all.
     */
    override fun hideMainView() {
        findViewById<Group>(R.id.group_vod_all).visibility = View.GONE

        findViewById<ImageView>(R.id.iv_vod_all_favorite).visibility = View.GONE
        findViewById<Group>(R.id.groupVodMarker).visibility = View.GONE
        findViewById<ImageView>(R.id.ivHBOMarker).visibility = View.GONE
    }

    /**
     * Only group_vod_all is shown again here; updateUi sets the markers and the favourite mark for
     * each item.
     */
    override fun showMainView() {
        super.showMainView()
        findViewById<Group>(R.id.group_vod_all).visibility = View.VISIBLE
    }
}
