/*
 * Leanback guidance stylist that builds the stock guidance view and then clears the icon's
 * background to transparent, so only the image itself is drawn.
 */
package com.veldaza.olltvbox.settings.login

import android.graphics.Color
import androidx.leanback.widget.GuidanceStylist
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.veldaza.olltvbox.R

open class OllGuidanceStylish: GuidanceStylist() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, guidance: Guidance): View {
        val view = super.onCreateView(inflater, container, guidance)
        // The cast expects the inflated guidance layout to hold guidance_icon as an ImageView;
        // otherwise it throws.
        val iconView = view.findViewById(R.id.guidance_icon) as ImageView
        iconView.setBackgroundColor(Color.TRANSPARENT)
        return view
    }
}
