/*
 * Card that shows either an Episode or a VodItemEntity in the episode_card layout. For an Episode
 * it shows the series title and series poster, and for a VodItemEntity the item's own title and
 * poster. Posters load asynchronously through PicassoHelper into the card's poster view. Any other
 * item type, including null, leaves the card as it was.
 */
package com.veldaza.olltvbox.ui.vod.view.cards

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.vod.Episode
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.ui.OllCardView

class EpisodeCardView(context: Context) : OllCardView(context) {
    override fun getLayoutResId():Int {
        return R.layout.episode_card
    }

    override fun updateUi(item: Any?) {
        if (item is Episode) {
            showMainView()
            findViewById<TextView>(R.id.tv_episode_card_title).text = item.seriesTitle
            // The image view is cleared first, so a null poster leaves it empty.
            findViewById<ImageView>(R.id.iv_episode_card_poster).setImageDrawable(null)
            item.seriesPoster?.let {
                OllTvApplication.PicassoHelper.loadImage(it,
                        findViewById<ImageView>(R.id.iv_episode_card_poster), findViewById<ImageView>(R.id.iv_episode_card_poster).context)
            }
        } else if (item is VodItemEntity) {
            showMainView()
            findViewById<TextView>(R.id.tv_episode_card_title).text = item.title
            item.poster?.let {
                OllTvApplication.PicassoHelper.loadImage(it,
                        findViewById<ImageView>(R.id.iv_episode_card_poster), findViewById<ImageView>(R.id.iv_episode_card_poster).context)
            }
        }
    }
}
