/*
 * Shows the full details of one VOD item that the hosting activity received in its intent under
 * the key "ITEM". onCreateView inflates the layout and keeps its root in viewRoot, which
 * onViewCreated later fills with text. onViewCreated reads the item, starts the poster download,
 * fills the text and icons, then sets a solid background colour through BackgroundManager. The
 * poster arrives in a callback that looks up its image view only when the download finishes.
 */
package com.veldaza.olltvbox.ui.vod.view

import android.app.Fragment
import android.graphics.Bitmap
import android.os.Bundle
import androidx.leanback.app.BackgroundManager
import androidx.core.content.ContextCompat
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.util.toBool

class VodExtendedDetailsFragment : Fragment() {

    private var selectedVodItemEntity: VodItemEntity? = null
    private var backgroundManager: BackgroundManager? = null
    private var viewRoot: View? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewRoot = inflater?.inflate(R.layout.fragment_extended_details, container, false)
        return viewRoot
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getParcelableExtra returns null when the extra is absent, and then the poster load and
        // the text fill both return without touching the views.
        selectedVodItemEntity = activity.intent.getParcelableExtra("ITEM")
        loadItemPoster(selectedVodItemEntity?.poster)
        loadItemInfo(selectedVodItemEntity, viewRoot)
        prepareBackgroundManager()
    }

    /**
     * Returns early on a null item, or on a null view, which happens when onCreateView got no
     * inflater.
     */
    private fun loadItemInfo(item: VodItemEntity?, view: View?) {
        item ?: return
        view ?: return

        val tvVodTitle: TextView = view.findViewById(R.id.tv_vod_details_title)
        val tvVodDescription: TextView = view.findViewById(R.id.tv_vod_details_subtitle)
        val tvVodOverview: TextView = view.findViewById(R.id.tv_vod_details_overview)
        val tvVodSubtitles: TextView = view.findViewById(R.id.tv_vod_details_subtitles)
        val tvLanguages: TextView = view.findViewById(R.id.tv_vod_details_languages)
        val tvDirector: TextView = view.findViewById(R.id.tv_vod_details_directors)
        val tvActors: TextView = view.findViewById(R.id.tv_vod_details_actors)
        val ivHDQualityMarker: ImageView = view.findViewById(R.id.tv_vod_details_quality)
        val ivSubtitlesIco: ImageView = view.findViewById(R.id.iv_vod_details_subtitles)
        val ivLanguagesIco: ImageView = view.findViewById(R.id.iv_vod_details_languages)

        val btnPlay: TextView = view.findViewById(R.id.btn_vod_details)
        // The play button is always hidden on this screen.
        btnPlay.visibility = View.GONE

        // Removes the line limits so the overview, actors and directors show their whole text.
        tvVodOverview.maxLines = Integer.MAX_VALUE
        tvActors.maxLines = Integer.MAX_VALUE
        tvDirector.maxLines = Integer.MAX_VALUE

        tvVodTitle.text = item.title
        // Builds the subtitle line from the optional parts, each followed by SPACE. For example,
        // original title "X", year "2010", genre "Drama" and age 16 give "X   2010   Drama   16+
        // ", trailing separator included. A null or empty part, or an age of zero or less, is
        // skipped.
        val stringBuilder = StringBuilder()
        if (item.originalTitle != null) stringBuilder.append(item.originalTitle).append(SPACE)
        if (item.year != null && item.year!!.isNotEmpty()) stringBuilder.append(item.year.toString()).append(SPACE)
        if (item.genre != null && item.genre!!.isNotEmpty()) stringBuilder.append(item.genre.toString()).append(SPACE)
        if (item.age != null && item.age!! > 0) stringBuilder.append(item.age.toString()).append(PLUS).append(SPACE)

        tvVodDescription.text = stringBuilder.toString()
        tvVodOverview.text = item.description

        // The language text and its icon are shown or hidden together; the subtitles block below
        // follows the same rule.
        if (!item.audioLangs.isNullOrEmpty()) {
            tvLanguages.text = item.audioLangs
            tvLanguages.visibility = View.VISIBLE
            ivLanguagesIco.visibility = View.VISIBLE
        } else {
            tvLanguages.visibility = View.GONE
            ivLanguagesIco.visibility = View.GONE
        }
        if (!item.subtitleLangs.isNullOrEmpty()) {
            tvVodSubtitles.text = item.subtitleLangs
            tvVodSubtitles.visibility = View.VISIBLE
            ivSubtitlesIco.visibility = View.VISIBLE
        } else {
            tvVodSubtitles.visibility = View.GONE
            ivSubtitlesIco.visibility = View.GONE
        }
        // The HD marker is visible only when toBool turns the hd field into true.
        if (item.hd.toBool()) {
            ivHDQualityMarker.visibility = View.VISIBLE
        } else {
            ivHDQualityMarker.visibility = View.GONE
        }

        // Directors and actors are inserted into localized string templates with String.format,
        // and each view is hidden when its list is null or empty.
        if (!item.directors.isNullOrEmpty()) {
            val directors = String.format(activity.getString(R.string.str_vod_details_directors), item.directors)
            tvDirector.text = directors
            tvDirector.visibility = View.VISIBLE
        } else tvDirector.visibility = View.GONE

        if (!item.actors.isNullOrEmpty()) {
            val actors = String.format(activity.getString(R.string.str_vod_details_actors), item.actors)
            tvActors.text = actors
            tvActors.visibility = View.VISIBLE
        } else tvActors.visibility = View.GONE
    }

    /**
     * Attaches the activity's BackgroundManager to the window and fills it with the main_black
     * colour.
     */
    private fun prepareBackgroundManager() {
        backgroundManager = BackgroundManager.getInstance(activity)
        if (backgroundManager != null)
            backgroundManager!!.attach(activity.window)
        val wm = activity.windowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)

        backgroundManager?.setColor(ContextCompat.getColor(activity, R.color.main_black))
    }

    /**
     * A null URL skips the download and leaves the poster view as the layout defines it.
     */
    private fun loadItemPoster(posterUrl: String?) {
        if (posterUrl == null) return

        OllTvApplication.PicassoHelper.loadImageWithTargetAsBitmap(posterUrl, activity,
                object : OllTvApplication.PicassoHelper.OnBitmapLoadedFinished {
                    // Uses the fragment's current view, so if that view is gone by the time the
                    // bitmap arrives nothing is set. A null bitmap is ignored.
                    override fun onFinished(bitmap: Bitmap?) {
                        if (bitmap != null) {
                            view?.findViewById<ImageView>(R.id.iv_extended_details_poster)?.setImageBitmap(bitmap)
                        }
                    }

                })
    }

    companion object {
        private val TAG = VodExtendedDetailsFragment::class.java.simpleName
        private const val COMMA = ","
        private const val PLUS = "+"
        /**
         * Three spaces that separate the parts of the subtitle line.
         */
        private const val SPACE = "   "
        private const val HD = "HD"

        private const val DETAIL_THUMB_WIDTH = 150

        private const val DETAIL_THUMB_HEIGHT = 200
    }
}
