/*
 * Music collection card that shows a poster from a MusicItemEntity, or the inherited show-all view
 * for a ShowAllItem. The protection flag set while binding is later read by updateParentalView
 * when selection changes. Unlike the track card, it has no loading branch, text, favourite mark or
 * parental icon refresh during binding.
 */
package com.veldaza.olltvbox.ui.music.view.cards

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.music.MusicItemEntity
import com.veldaza.olltvbox.ui.OllCardView
import com.veldaza.olltvbox.ui.showall.ShowAllItem

class MusicCollectionsCardView(context: Context) : OllCardView(context) {
    override fun updateUi(item: Any?) {
        when (item) {
            is MusicItemEntity -> item.apply {
                showMainView()
                // The entity's own check is copied into the view's flag so later selection changes
                // can show the icon without the item.
                this@MusicCollectionsCardView.isUnderParentalProtect = isUnderParentalProtect()

                val posterPath = poster
                // A null poster path skips the load, leaving the poster view with its current
                // image.
                if (posterPath != null) {
                    OllTvApplication.PicassoHelper.loadImage(posterPath,
                            findViewById(R.id.iv_music_collection_poster),
                            findViewById<ImageView>(R.id.iv_music_collection_poster).context)
                }
            }

            is ShowAllItem -> {
                showAllView()
                // Resets the flag so a reused card that last showed a protected collection does
                // not show the parental icon on the show-all tile.
                isUnderParentalProtect = false
            }

        }
    }

    override fun getLayoutResId() = R.layout.music_collections_card

    override fun updateParentalView(isSelected: Boolean) {
        if (isSelected && isUnderParentalProtect) {
            findViewById<ImageView>(R.id.iv_music_collection_parental).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_music_collection_parental).visibility = View.GONE
        }
    }

    override fun hideMainView() {
        // Only the poster is hidden; the parental icon keeps its current visibility until
        // updateParentalView runs again.
        findViewById<ImageView>(R.id.iv_music_collection_poster).visibility = View.GONE
    }

    override fun showMainView() {
        super.showMainView()
        findViewById<ImageView>(R.id.iv_music_collection_poster).visibility = View.VISIBLE
    }
}
