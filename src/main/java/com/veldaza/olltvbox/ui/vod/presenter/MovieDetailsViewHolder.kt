package com.veldaza.olltvbox.ui.vod.presenter

import android.content.Context
import androidx.leanback.widget.Presenter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.util.toBool

class MovieDetailsViewHolder(view: View) : Presenter.ViewHolder(view) {

    companion object {
        /**
         * Separator appended after every subtitle part, so the built subtitle always ends with
         * trailing spaces.
         */
        private const val SPACE = "   "
        private const val PLUS = "+"
        private const val COMMA = ","
        private const val HD = "HD"
    }

    /**
     * Views are looked up on the passed holder, not on this; the presenter passes the same
     * instance for both.
     */
    fun bind(context: Context,
             movie: VodItemEntity,
             holder: MovieDetailsViewHolder,
             listener: DetailsButtonClickListener?
    ) {
        val titleTv = holder.view.findViewById<TextView>(R.id.tv_vod_details_title)
        val subtitlesTv = holder.view.findViewById<TextView>(R.id.tv_vod_details_subtitle)
        val overviewTv = holder.view.findViewById<TextView>(R.id.tv_vod_details_overview)
        val subtitlesLangsTv = holder.view.findViewById<TextView>(R.id.tv_vod_details_subtitles)
        val languagesTv = holder.view.findViewById<TextView>(R.id.tv_vod_details_languages)
        val directorsTv = holder.view.findViewById<TextView>(R.id.tv_vod_details_directors)
        val actorsTv = holder.view.findViewById<TextView>(R.id.tv_vod_details_actors)
        val qualityIv = holder.view.findViewById<ImageView>(R.id.tv_vod_details_quality)
        val subtitlesIv = holder.view.findViewById<ImageView>(R.id.iv_vod_details_subtitles)
        val languagesIv = holder.view.findViewById<ImageView>(R.id.iv_vod_details_languages)
        val detailsBtn = holder.view.findViewById<TextView>(R.id.btn_vod_details)
        val amediaHboCopyrightTv = holder.view.findViewById<TextView>(R.id.tv_vod_details_amedia_hbo_copyrights)

        detailsBtn.setOnClickListener {
            listener?.onDetailsClicked()
        }

        overviewTv.text = movie.description
        // lineCount is known only after layout, so the check is posted. If the full description
        // needs more than four lines, it is cut to two and the details button appears. For
        // example, six lines become two plus the button, while four lines stay in full.
        overviewTv.post {
            if (overviewTv.lineCount > 4) {
                detailsBtn.visibility = View.VISIBLE
                overviewTv.maxLines = 2
            }
        }

        titleTv.text = movie.title

        // Subtitle parts are joined in this order: original title, year, genre, age. For example,
        // original title "Heat", year "1995", no genre and age 16 give "Heat   1995   16+   ".
        val strBuilder = StringBuilder()

        if (movie.originalTitle != null) {
            strBuilder.append(movie.originalTitle)
            strBuilder.append(SPACE)
        }

        val year = movie.year
        if (year != null && year.isNotEmpty()) {
            strBuilder.append(year.toString())
            strBuilder.append(SPACE)
        }

        val genre = movie.genre
        if (genre != null && genre.isNotEmpty()) {
            strBuilder.append(genre.toString())
            strBuilder.append(SPACE)
        }

        val age = movie.age
        // An age of zero or below counts as no rating and is left out.
        if (age != null && age > 0) {
            strBuilder.append(age.toString())
            strBuilder.append(PLUS)
            strBuilder.append(SPACE)
        }

        subtitlesTv.text = strBuilder.toString()

        val languages = movie.audioLangs
        if (!languages.isNullOrEmpty()) {
            languagesTv.text = languages
            languagesTv.visibility = View.VISIBLE
            languagesIv.visibility = View.VISIBLE
        } else {
            languagesTv.visibility = View.GONE
            languagesIv.visibility = View.GONE
        }

        val subtitlesLangs = movie.subtitleLangs
        if (!subtitlesLangs.isNullOrEmpty()) {
            subtitlesLangsTv.text = subtitlesLangs
            subtitlesLangsTv.visibility = View.VISIBLE
            subtitlesIv.visibility = View.VISIBLE
        } else {
            subtitlesLangsTv.visibility = View.GONE
            subtitlesIv.visibility = View.GONE
        }

        // hd is converted with the toBool helper; only a true result shows the quality icon.
        if (movie.hd.toBool()) {
            qualityIv.visibility = View.VISIBLE
        } else {
            qualityIv.visibility = View.GONE
        }

        if (!movie.directors.isNullOrEmpty()) {
            // The localized template receives the directors string as its format argument; the
            // actors row below works the same way.
            directorsTv.text = String.format(context.getString(R.string.str_vod_details_directors), movie.directors)
            directorsTv.visibility = View.VISIBLE
        } else {
            directorsTv.visibility = View.GONE
        }

        if (!movie.actors.isNullOrEmpty()) {
            actorsTv.text = String.format(context.getString(R.string.str_vod_details_actors), movie.actors)
            actorsTv.visibility = View.VISIBLE
        } else {
            actorsTv.visibility = View.GONE
        }

        // The lookup result is used with a safe call, so a layout without this view is tolerated.
        // The note shows only when isAmedia equals 1.
        amediaHboCopyrightTv?.visibility = if (movie.isAmedia == 1) View.VISIBLE else View.GONE
    }
}
