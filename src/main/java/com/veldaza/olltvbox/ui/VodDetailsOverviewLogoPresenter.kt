/*
 * Extends the details logo presenter to overlay extra markers for a given VOD item. After the base
 * bind, it shows or hides the HBO marker icon according to isAmedia_2 and sets a single text
 * marker with its background from vodMarkers. With no vodItem the base binding is left as it is.
 */
package com.veldaza.olltvbox.ui

import androidx.leanback.widget.OllDetailsOverviewLogoPresenter
import androidx.leanback.widget.Presenter
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.util.setVisibleOrGone

import tv.oll.androidtv.box.R

// for amedia support (HBO)
class VodDetailsOverviewLogoPresenter(val vodItem: VodItemEntity?) : OllDetailsOverviewLogoPresenter() {
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        super.onBindViewHolder(viewHolder, item)
        if (vodItem !== null ) {
            // View ids come from tv.oll.androidtv.box.R, while marker strings come from
            // com.veldaza.olltvbox.R.
            val ivVodMarkerBackground = viewHolder?.view?.findViewById<ImageView>(R.id.ivVodMarkerBackground)
            val tvVodMarkerText = viewHolder?.view?.findViewById<TextView>(R.id.tvVodMarkerText)
            // Missing views are skipped through the safe calls, and setupVodMarkers returns early
            // if either marker view is absent.
            viewHolder?.view?.findViewById<ImageView>(R.id.ivHBOMarker)?.setVisibleOrGone(vodItem!!.isAmedia_2)
            setupVodMarkers(tvVodMarkerText, ivVodMarkerBackground, vodItem!!.vodMarkers)
        }
    }

    private fun setupVodMarkers(tvVodMarkerText: TextView?, ivVodMarkerBackground: ImageView?, markers: Array<String>?) {
        if (tvVodMarkerText === null) return
        if (ivVodMarkerBackground === null) return
        val context = tvVodMarkerText.context
        if (markers == null || markers.isEmpty()) {
            tvVodMarkerText.visibility = View.GONE
            ivVodMarkerBackground.visibility = View.GONE
            return
        } else {
            // Each marker overwrites the previous result, so only the last one decides.
            // ["new_episode", "soon"] shows the soon text, while ["soon", "x"] hides both views
            // because the unknown last marker falls into the else branch.
            for (s in markers) {
                when(s) {
                    "new_episode" -> {
                        tvVodMarkerText.text = context.getText(com.veldaza.olltvbox.R.string.vod_marker_new)
                        tvVodMarkerText.visibility = View.VISIBLE
                        ivVodMarkerBackground.visibility = View.VISIBLE
                    }
                    "soon" -> {
                        tvVodMarkerText.text = context.getText(com.veldaza.olltvbox.R.string.vod_marker_soon)
                        tvVodMarkerText.visibility = View.VISIBLE
                        ivVodMarkerBackground.visibility = View.VISIBLE
                    }
                    else -> {
                        tvVodMarkerText.visibility = View.GONE
                        ivVodMarkerBackground.visibility = View.GONE
                    }
                }
            }
        }

    }
}
