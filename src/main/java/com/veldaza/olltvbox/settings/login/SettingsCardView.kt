/*
 * Card view for settings entries: the parent OllCardView uses the settings_card layout, and
 * updateUi fills its title text and icon image from an IconTitleCard, leaving the view unchanged
 * for any other item type.
 */
package com.veldaza.olltvbox.settings.login

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.ui.OllCardView

class SettingsCardView(context:Context):OllCardView(context) {

    override fun getLayoutResId(): Int =
        R.layout.settings_card

    override fun updateUi(item: Any?) {
        if (item is IconTitleCard) {
            findViewById<TextView>(R.id.tv_settings_title).text = item.title
            findViewById<ImageView>(R.id.iv_settings_icon).setImageResource(item.imgRes)
        }
    }
}
