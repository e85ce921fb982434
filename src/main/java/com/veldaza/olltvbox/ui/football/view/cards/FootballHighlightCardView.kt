/*
 * Fills a football highlight card from either a highlight paired with its match or a bare football
 * item, or shows the "show all" view for a ShowAllItem. updateUi picks the branch by runtime type.
 * Both highlight branches show the main group, set the title and duration, choose a goal or review
 * marker, and load one picture through PicassoHelper. Title and subtitle colours follow focus
 * using colours held by the base card.
 */
package com.veldaza.olltvbox.ui.football.view.cards

import android.content.Context
import android.view.View

import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.football.FootballItemEntity
import com.veldaza.olltvbox.ui.OllCardView
import com.veldaza.olltvbox.ui.football.view.HighlightWithMatch
import com.veldaza.olltvbox.ui.showall.ShowAllItem
import kotlinx.android.synthetic.main.football_highlight_card.view.*

class FootballHighlightCardView(context: Context)
    : OllCardView(context) {

    override fun updateUi(item: Any?) {
        when (item) {
            is HighlightWithMatch -> {
                showMainView()
                val highlightItem = item.highlight
                val matchItem = item.match
                // The title is converted with toString, so a null title shows as the text "null"
                // rather than failing.
                tv_highlight_title.text = highlightItem.title.toString()
                // The subtitle comes from the paired match's start text, not from the highlight
                // itself.
                tv_highlight_subtitle.text = matchItem.webStartFull
                tv_highlight_duration.text = highlightItem.duration

                // Goals get the goal marker on a pink background; every other highlight gets the
                // review marker on a blue one.
                if (highlightItem.isGoal) {
                    tv_highlight_marker.setText(R.string.str_football_marker_goal)
                    tv_highlight_marker.setBackgroundResource(R.drawable.background_marker_pink)
                } else {
                    tv_highlight_marker.setText(R.string.str_football_marker_review)
                    tv_highlight_marker.setBackgroundResource(R.drawable.background_marker_blue)
                }

                // Prefers coverBig and falls back to poster. When both are null no load is made,
                // so the picture view keeps whatever it already held.
                if (highlightItem.run { coverBig ?: poster } != null) {
                    OllTvApplication.PicassoHelper.loadImage(highlightItem.run { coverBig ?: poster }!!, iv_highlight_picture, context)
                }
            }
            is FootballItemEntity -> {
                showMainView()
                tv_highlight_title.text = item.title.toString()
                // A bare item has no paired match, so the subtitle is set empty instead of being
                // left as it was.
                tv_highlight_subtitle.text = ""
                tv_highlight_duration.text = item.duration

                if (item.isGoal) {
                    tv_highlight_marker.setText(R.string.str_football_marker_goal)
                    tv_highlight_marker.setBackgroundResource(R.drawable.background_marker_pink)
                } else {
                    tv_highlight_marker.setText(R.string.str_football_marker_review)
                    tv_highlight_marker.setBackgroundResource(R.drawable.background_marker_blue)
                }

                // The fallback order is reversed here: poster first, then posterLarge.
                if (item.run { poster ?: posterLarge } != null) {
                    OllTvApplication.PicassoHelper.loadImage(item.run { poster ?: posterLarge }!!, iv_highlight_picture, context)
                }
            }
            is ShowAllItem -> showAllView()
        }
    }

    // When focused, the title and subtitle both take titleTextColor. When unfocused, each takes
    // its own colour. If a needed colour is null the method returns early, so an unfocused card
    // with no subtitle colour leaves both texts unchanged.
    override fun updateCardTextColors(focused: Boolean) {
        if (focused) {
            val normalTextColor = titleTextColor ?: return

            tv_highlight_title.setTextColor(normalTextColor)
            tv_highlight_subtitle.setTextColor(normalTextColor)
        } else {
            val titleTextColor = titleTextColor ?: return
            val subTitleTextColor = subtitleTextColor ?: return
            tv_highlight_title.setTextColor(titleTextColor)
            tv_highlight_subtitle.setTextColor(subTitleTextColor)
        }
    }

    override fun hideMainView() {
        // Only the highlight group is hidden. showMainView below calls the base version before
        // making the group visible again.
        group_highlight.visibility = View.GONE
    }

    override fun showMainView() {
        super.showMainView()
        group_highlight.visibility = View.VISIBLE
    }

    override fun getLayoutResId(): Int = R.layout.football_highlight_card
}
