/*
 * Opens the VOD details screen from a chosen card with a shared-element transition. The companion
 * builds an intent that carries the item under ITEM and picks which card views fly across, based
 * on the card type. It then starts the activity 200 ms later through a Handler. Premium cards
 * share only the poster; other cards share the poster plus whichever marker views are visible.
 */
package com.veldaza.olltvbox.ui.vod.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.leanback.widget.Presenter
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.ui.ContentAccessActivity
import com.veldaza.olltvbox.ui.vod.VodAllPremiumCardView
import com.veldaza.olltvbox.ui.vod.view.cards.VodAllCardView
import com.veldaza.olltvbox.util.isVisible

class VodDetailsActivity : ContentAccessActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_vod_details)

        // The entering shared-element transition waits until startPostponedEnterTransition is
        // called on this activity.
        postponeEnterTransition()
    }


    companion object {
        const val ITEM: String = "ITEM"
        /**
         * Each name links a card view to the view with the same transition name in the details
         * layout; the strings must match for the animation to connect.
         */
        const val SHARED_ELEMENT_POSTER: String = "SHARED_ELEMENT_POSTER"
        const val SHARED_ELEMENT_HBO_MARKER: String = "SHARED_ELEMENT_HBO_MARKER"
        const val SHARED_ELEMENT_VOD_MARKER_BACKGROUND: String = "SHARED_ELEMENT_VOD_MARKER_BACKGROUND"
        const val SHARED_ELEMENT_VOD_MARKER_TEXT: String = "SHARED_ELEMENT_VOD_MARKER_TEXT"

        /**
         * itemViewHolder must hold the card view class that matches vodItem.cardType; a null
         * holder or a different view makes the cast throw. Handler() uses the calling thread's
         * Looper, so this must be called from a thread that has one, such as the main thread.
         */
        fun startActivityWithTransition(activity: Activity, vodItem: VodItemEntity, itemViewHolder: Presenter.ViewHolder?) {
            val intent = Intent(activity, VodDetailsActivity::class.java)
            intent.putExtra(ITEM, vodItem)

            val options: Bundle

            when (vodItem.cardType) {

                CardType.VOD_PREMIUM -> {
                    val cardView = itemViewHolder?.view as VodAllPremiumCardView
                    val imageView = cardView.findViewById<ImageView>(R.id.iv_vod_all_premium_poster)
                    options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, SHARED_ELEMENT_POSTER).toBundle()

                    // Start the activity after a short delay
                    Handler().postDelayed({ activity.startActivity(intent, options) }, 200)
                }

                else -> {

                    // For example, with the HBO marker hidden and the VOD marker shown, the list
                    // holds three pairs: poster, marker background and marker text.
                    val sharedElements = ArrayList<Pair<View, String>>()

                    val cardView = itemViewHolder?.view as VodAllCardView

                    //add poster image
                    addTransitionPair(sharedElements, cardView.findViewById<ImageView>(R.id.iv_vod_all_poster), SHARED_ELEMENT_POSTER)

                    //add hboMark if visible
                    addTransitionPair(sharedElements, cardView.findViewById<ImageView>(R.id.ivHBOMarker), SHARED_ELEMENT_HBO_MARKER)

                    //add vodMarkerBackground and vodMarkerText if visible
                    addTransitionPair(sharedElements, cardView.findViewById<ImageView>(R.id.ivVodMarkerBackground), SHARED_ELEMENT_VOD_MARKER_BACKGROUND)
                    addTransitionPair(sharedElements, cardView.findViewById<TextView>(R.id.tvVodMarkerText), SHARED_ELEMENT_VOD_MARKER_TEXT)

                    options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, *sharedElements.toTypedArray()).toBundle()

                    // Start the activity after a short delay
                    Handler().postDelayed({ activity.startActivity(intent, options) }, 200)
                }
            }
        }

        /**
         * A pair is added only when element.isVisible() is true. Hidden views stay out of the
         * transition, so the list can hold fewer than four pairs.
         */
        private fun addTransitionPair(sharedElements: MutableList<Pair<View, String>>, element: View, transitionName: String) {
            if (element.isVisible()) {
                sharedElements.add(Pair<View, String>(element, transitionName))
            }
        }
    }
}
