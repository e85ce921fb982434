/*
 * Renders one poster card for a PosterItemEntity. updateUi loads the poster image, shows or hides
 * the title, and builds a single subtitle line from the subtitle, countries, year, age and HD
 * flag. It then fills a horizontal genre list through PosterGenreAdapter. The image shader is
 * shown only when some text or genre would sit over it. Items of any other type leave the card
 * untouched.
 */
package com.veldaza.olltvbox.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.ui.homepage.view.PosterItemEntity
import com.veldaza.olltvbox.util.toBool

import kotlinx.android.synthetic.main.main_poster_card.view.*

class PosterCardView : OllCardView {

    override fun getLayoutResId() = R.layout.main_poster_card

    constructor(context: Context) : super(context)

    companion object {
        private const val COMMA = ","
        private const val SPACE = " "
        private const val PLUS = "+"
        private const val HD = "HD"
    }

    override fun updateUi(item: Any?) {
        if (item is PosterItemEntity) {
            val poster = item.poster
            if (poster != null) {
                OllTvApplication.PicassoHelper.loadImage(poster, iv_main_poster_image, iv_main_poster_image.context)
            }
            if (item.title != null) {
                tv_main_poster_title.setVisibility(View.VISIBLE)
                tv_main_poster_title.setText(item.title)
            } else {
                tv_main_poster_title.setVisibility(View.GONE)
            }
            // Each part adds its own trailing space. For example, subtitle "Drama", countries [US,
            // UK], year 2010, age 16 and hd set give "Drama US, UK 2010 16+ HD"; without HD a
            // trailing space remains after "16+".
            val stringBuilder = StringBuilder()
            if (item.subtitle != null) {
                stringBuilder.append(item.subtitle).append(SPACE)
            }
            val countries = item.countries
            if (countries != null && !countries.isEmpty()) {
                for (i in countries.indices) {
                    stringBuilder.append(countries[i])
                    if (i == countries.size - 1) {
                        stringBuilder.append(SPACE)
                    } else {
                        stringBuilder.append(COMMA).append(SPACE)
                    }
                }
            }
            // Zero or negative years and ages are left out, just like null ones.
            if (item.year != null && item.year!! > 0) {
                stringBuilder.append(item.year.toString()).append(SPACE)
            }
            if (item.age != null && item.age!! > 0) {
                stringBuilder.append(item.age.toString()).append(PLUS).append(SPACE)
            }
            if (item.hd.toBool()) {
                stringBuilder.append(HD)
            }
            tv_main_poster_subtitle.setText(stringBuilder.toString())
            // A fresh horizontal layout manager and a fresh adapter are set on every bind, so
            // whatever a recycled card held before is replaced.
            rv_main_poster_genres.setLayoutManager(LinearLayoutManager(rv_main_poster_genres.getContext(), LinearLayoutManager.HORIZONTAL, false))
            var posterGenres = item.tags?.values
            // Copying the tag values into a list gives the adapter indexed access, and null tags
            // yield an empty list.
            var result = if (posterGenres != null) ArrayList(posterGenres) else ArrayList<String>()
            rv_main_poster_genres.setAdapter(PosterGenreAdapter(result))
            if (tv_main_poster_subtitle.length() == 0 && tv_main_poster_title.length() == 0 && result.isEmpty()) {
                iv_main_poster_image_shader.setVisibility(View.GONE)
            } else {
                iv_main_poster_image_shader.setVisibility(View.VISIBLE)
            }

        }
    }
}
