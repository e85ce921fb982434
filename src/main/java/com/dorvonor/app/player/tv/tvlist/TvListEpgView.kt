/*
 * Renders one program guide entry: title, start time, optional subtitle and description, and a
 * status icon. It also recolors its text for focus. The constructors inflate the layout and read a
 * language code from preferences. bind fills the row from a TvEpg, and setState switches text
 * colors. bind never touches colors, so setState has to be called separately whenever focus
 * changes.
 */
package com.dorvonor.app.player.tv.tvlist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.dorvonor.app.R
import com.dorvonor.app.common.getLocale
import com.dorvonor.app.databinding.ViewEpgBinding
import com.dorvonor.app.di.modules.makeGson
import com.dorvonor.data.datasource.local.preference.LocalPrefs
import com.dorvonor.domain.model.tv.TvEpg

class TvListEpgView : FrameLayout {

    private val binding: ViewEpgBinding
    /**
     * Assigned in every constructor through initLocale, and read by bind to pick the locale for
     * the start time.
     */
    private lateinit var langCode: String

    /**
     * Builds LocalPrefs over the app_prefs file each time a view is constructed. A language change
     * stored there therefore reaches only views created afterwards.
     */
    private fun initLocale(context: Context) {
        val gson = makeGson()
        val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        langCode = LocalPrefs(gson, prefs).langCode
    }

    constructor(context: Context) : super(context) {
        binding = ViewEpgBinding.inflate(LayoutInflater.from(context), this, true)
        initLocale(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ViewEpgBinding.inflate(LayoutInflater.from(context), this, true)
        initLocale(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        binding = ViewEpgBinding.inflate(LayoutInflater.from(context), this, true)
        initLocale(context)
    }

    fun bind(item: TvEpg) {
        with(binding) {
            with(rvTvListEpgName) {
                text = item.title
            }
            with(rvTvListEpgTime) {
                text = item.getStartTime(getLocale(langCode))
            }
            // Each branch sets visibility explicitly, so a row bound earlier with a description
            // never keeps that state. An empty description or subtitle collapses its view with
            // GONE.
            if (item.description.isNotEmpty()) {
                with(rvTvListEpgDescription) {
                    visibility = View.VISIBLE
                    text = item.description
                }
            } else {
                with(rvTvListEpgDescription) {
                    visibility = View.GONE
                }
            }
            if (item.subtitle.isNotEmpty()) {
                with(rvTvListEpgSubName) {
                    visibility = View.VISIBLE
                    text = item.subtitle
                }
            } else {
                with(rvTvListEpgSubName) {
                    visibility = View.GONE
                }
            }
            // Live takes precedence over DVR, so an entry with both flags shows only the live
            // icon.
            if (item.isLive) {
                with(ivTvListEpg) {
                    setImageResource(R.drawable.ic_epg_live)
                    visibility = View.VISIBLE
                }
            } else if (item.isDvr){
                with(ivTvListEpg) {
                    setImageResource(R.drawable.ic_epg_play)
                    visibility = View.VISIBLE
                }
            } else {
                with(ivTvListEpg) {
                    // INVISIBLE keeps the icon's space, so the row keeps the same layout as rows
                    // that show an icon.
                    visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Focused rows color all four texts black. Unfocused rows use white for title and time and
     * white_50 for subtitle and description. The colors are resolved again on every call.
     */
    fun setState(focused: Boolean) {
        val whiteNormal = ContextCompat.getColor(binding.root.context, R.color.white)
        val white50 = ContextCompat.getColor(binding.root.context, R.color.white_50)
        val dimFocus = ContextCompat.getColor(binding.root.context, R.color.black)
        with(binding) {
            if (focused) {
                with(rvTvListEpgName) {
                    setTextColor(dimFocus)
                }
                with(rvTvListEpgTime) {
                    setTextColor(dimFocus)
                }
                with(rvTvListEpgSubName) {
                    setTextColor(dimFocus)
                }
                with(rvTvListEpgDescription) {
                    setTextColor(dimFocus)
                }
            } else {
                with(rvTvListEpgName) {
                    setTextColor(whiteNormal)
                }
                with(rvTvListEpgTime) {
                    setTextColor(whiteNormal)
                }
                with(rvTvListEpgSubName) {
                    setTextColor(white50)
                }
                with(rvTvListEpgDescription) {
                    setTextColor(white50)
                }
            }
        }
    }
}
