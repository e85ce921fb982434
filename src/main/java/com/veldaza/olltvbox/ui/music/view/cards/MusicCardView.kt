/*
 * Music track card that fills its title, artist, poster, favourite mark and parental icon from a
 * MusicItemEntity. A "show all" item switches it to the inherited show-all view instead. Because
 * views are reused, every branch of updateUi resets the parental fields it reads, so a recycled
 * card does not keep the previous item's protection state. Focus changes reach
 * updateCardTextColors and updateParentalView, which read the fields set during binding.
 */
package com.veldaza.olltvbox.ui.music.view.cards

import android.content.Context
import androidx.constraintlayout.widget.Group
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.common.CardAction
import com.veldaza.olltvbox.rest.entity.music.MusicItemEntity
import com.veldaza.olltvbox.ui.OllCardView
import com.veldaza.olltvbox.ui.showall.ShowAllItem

class MusicCardView(context: Context) : OllCardView(context) {

    override fun updateUi(item: Any?) {
        when (item) {
            is MusicItemEntity -> item.apply {
                when(cardAction) {
                    // A LOADING action shows only the loading layout; the text, poster and
                    // parental fields keep whatever the last bind set.
                    CardAction.Type.LOADING -> showLoadingView(R.layout.view_loading_card)
                    else -> {
                        showMainView()
                        // Inside apply, unqualified names resolve to the entity first, so the
                        // view's own properties need the qualified receiver.
                        this@MusicCardView.isUnderParentalProtect = isUnderParentalProtect()

                        findViewById<TextView>(R.id.tv_music_title).text = title
                        findViewById<TextView>(R.id.tv_music_subtitle).text = artist

                        val posterPath = poster
                        // With no poster path, no load is started and the image view keeps its
                        // current content.
                        if (posterPath != null) {
                            OllTvApplication.PicassoHelper.loadImage(posterPath,
                                    findViewById(R.id.iv_music_poster),
                                    findViewById<ImageView>(R.id.iv_music_poster).context)
                        }

                        // showMainView does not touch the favourite icon, so its visibility is set
                        // here on every bind after hideMainView hid it.
                        if (isFavorite()) {
                            findViewById<ImageView>(R.id.iv_music_favorite).visibility = View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.iv_music_favorite).visibility = View.GONE
                        }

                        this@MusicCardView.isRemovedFromParental = isRemovedFromParental
                        // When focus is held and a removal value came from the entity, the
                        // parental icon is refreshed as selected right away rather than waiting
                        // for the next focus change.
                        if (isFocused && this@MusicCardView.isRemovedFromParental != null) {
                            updateParentalView(true)
                        }

                        checkParentalShader()
                    }
                }
            }

            is ShowAllItem -> {
                showAllView()
                // Clears both parental fields so updateParentalView and the shader check treat the
                // show-all tile as unprotected.
                isUnderParentalProtect = false
                isRemovedFromParental = null
                updateParentalView(isSelected = false)
                checkParentalShader()
            }

        }
    }

    override fun getLayoutResId() = R.layout.music_card

    /**
     * If a needed colour is null, the method returns before changing either text view. For
     * example, an unfocused card with a title colour but no subtitle colour keeps its old colours
     * on both lines.
     */
    override fun updateCardTextColors(isFocused: Boolean) {
        if (isFocused) {
            val color = titleTextColor ?: return
            findViewById<TextView>(R.id.tv_music_title).setTextColor(color)
            findViewById<TextView>(R.id.tv_music_subtitle).setTextColor(color)
        } else {
            val titleColor = titleTextColor ?: return
            val subtitleColor = subtitleTextColor ?: return
            findViewById<TextView>(R.id.tv_music_title).setTextColor(titleColor)
            findViewById<TextView>(R.id.tv_music_subtitle).setTextColor(subtitleColor)
        }
    }

    override fun updateParentalView(isSelected: Boolean) {
        // The icon shows only when the card is selected and the bound item is protected; every
        // other combination hides it.
        if (isSelected && isUnderParentalProtect) {
            findViewById<ImageView>(R.id.iv_music_parental).visibility = View.VISIBLE
            updateParentalIcon(findViewById(R.id.iv_music_parental))
        } else {
            findViewById<ImageView>(R.id.iv_music_parental).visibility = View.GONE
        }
    }

    override fun hideMainView() {
        // Hides the favourite icon as well because it sits outside the music group.
        findViewById<Group>(R.id.group_music).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_music_favorite).visibility = View.GONE
    }

    override fun showMainView() {
        super.showMainView()
        findViewById<Group>(R.id.group_music).visibility = View.VISIBLE
    }
}
