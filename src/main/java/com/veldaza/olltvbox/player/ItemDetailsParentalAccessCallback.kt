/*
 * Handles the result of a parental check for an item picked from the player's related rows. When
 * access is granted, it opens the item's details screen with a shared poster transition. When
 * access is refused or the check is cancelled, playback resumes.
 */
package com.veldaza.olltvbox.player

import android.content.Intent
import android.os.Handler
import android.os.Parcelable
import androidx.leanback.widget.Presenter
import androidx.core.app.ActivityOptionsCompat
import android.widget.ImageView

import com.veldaza.olltvbox.ParentalProtectManager
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.ui.vod.view.VodDetailsActivity
import com.veldaza.olltvbox.ui.vod.view.cards.VodAllCardView

class ItemDetailsParentalAccessCallback(
        private val listener: PlaybackFragment.ItemViewClickedListener,
        private val item: Any?,
        private val itemViewHolder: Presenter.ViewHolder) : ParentalProtectManager.ParentalAccessCallback {

    override fun onParentalAccess(isGranted: Boolean, message: String?) {
        if (isGranted) {
            val intent = Intent(listener.fragment.activity, VodDetailsActivity::class.java)
            // The item is cast to Parcelable, so a non-null item of any other type throws here.
            intent.putExtra("ITEM", item as Parcelable?)
            // The view holder must hold a VodAllCardView, and its poster image is the shared
            // element.
            val bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(listener.fragment.activity,
                    (itemViewHolder.view as VodAllCardView).findViewById<ImageView>(R.id.iv_vod_all_poster),
                    "SHARED_ELEMENT_POSTER").toBundle()
            // The flag is set before the delayed launch, so it is already true when the fragment
            // checks it while the details screen opens.
            listener.fragment.isRelatedOpen = true

            // The launch is delayed by 200 ms on a Handler tied to the calling thread's Looper.
            Handler().postDelayed({ listener.fragment.activity.startActivity(intent, bundle) }, 200)
        } else {
            listener.fragment.resumePlaying()
        }
    }

    override fun onCancel() {
        listener.fragment.resumePlaying()
    }
}
