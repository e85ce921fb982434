/*
 * Text label that styles itself as a content marker. Each MarkerType pairs an alias string with a
 * text colour resource and a background drawable. init looks up the item's alias among them, sets
 * the title, colour and background, and then turns off font padding.
 */
package com.dorvonor.app.view.card.marker

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.dorvonor.app.R
import com.dorvonor.app.view.menu.model.MarkersItemItemEntity
import com.dorvonor.app.view.text.FontTextView

class MarkerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FontTextView(context, attrs, defStyle) {

    /**
     * Every entry uses white text, so the entries differ only in alias and background drawable.
     */
    enum class MarkerType(val id: String, val textColor:Int,val background:Int) {
        AMEDIA("amedia",R.color.white,R.drawable.marker_black),
        IVI("ivi",R.color.white,R.drawable.marker_black),
        MAJOR("major",R.color.white,R.drawable.marker_yellow_orange),
        EXCLUSIVE("exclusive",R.color.white,R.drawable.marker_yellow_orange),
        EDITOR("editor",R.color.white,R.drawable.marker_yellow_orange),
        SOON("soon",R.color.white,R.drawable.marker_yellow),
        NEW_SEASON("new_season",R.color.white,R.drawable.marker_green),
        NEW_EPISODE("new_episode",R.color.white,R.drawable.marker_green),
        EPG("epg",R.color.white,R.drawable.marker_blue)
    }

    /**
     * Each compared id is non-null, so a matching branch proves that item is non-null, and
     * item.title can be read without a check. A null item, or an alias that matches none of the
     * six branches (amedia, ivi and major among them), leaves the text, colour and background as
     * they were, though font padding is still turned off.
     */
    fun init(item: MarkersItemItemEntity?) {
        when {
            item?.alias == MarkerType.EXCLUSIVE.id -> {
                text = item.title
                setTextColor(ContextCompat.getColor(context, MarkerType.EXCLUSIVE.textColor))
                background = ContextCompat.getDrawable(context, MarkerType.EXCLUSIVE.background)

            }
            item?.alias == MarkerType.EDITOR.id -> {
                text = item.title
                setTextColor(ContextCompat.getColor(context, MarkerType.EDITOR.textColor))
                background = ContextCompat.getDrawable(context, MarkerType.EDITOR.background)

            }
            item?.alias == MarkerType.SOON.id -> {
                text = item.title
                setTextColor(ContextCompat.getColor(context, MarkerType.SOON.textColor))
                background = ContextCompat.getDrawable(context, MarkerType.SOON.background)

            }
            item?.alias == MarkerType.NEW_SEASON.id -> {
                text = item.title
                setTextColor(ContextCompat.getColor(context, MarkerType.NEW_SEASON.textColor))
                background = ContextCompat.getDrawable(context, MarkerType.NEW_SEASON.background)

            }
            item?.alias == MarkerType.NEW_EPISODE.id -> {
                text = item.title
                setTextColor(ContextCompat.getColor(context, MarkerType.NEW_EPISODE.textColor))
                background = ContextCompat.getDrawable(context, MarkerType.NEW_EPISODE.background)

            }

            item?.alias == MarkerType.EPG.id -> {
                text = item.title
                setTextColor(ContextCompat.getColor(context, MarkerType.EPG.textColor))
                background = ContextCompat.getDrawable(context, MarkerType.EPG.background)

            }
        }
        // Runs on every call, whichever branch matched.
        includeFontPadding = false
    }
}
