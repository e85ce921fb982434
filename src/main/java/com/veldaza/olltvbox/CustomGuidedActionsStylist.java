/*
 * Description text is full white on focus and 60%-white otherwise.
 */
package com.veldaza.olltvbox;

import androidx.leanback.widget.GuidedActionsStylist;
import android.widget.TextView;

/**
 * Leanback GuidedActionsStylist with a custom item layout and focus-dependent description color
 */
public class CustomGuidedActionsStylist extends GuidedActionsStylist {

    @Override
    public int onProvideItemLayoutId() {
        return R.layout.lb_guidedactions_item;
    }

    @Override
    public void onAnimateItemFocused(ViewHolder vh, boolean focused) {
        super.onAnimateItemFocused(vh, focused);
        final TextView description = vh.getDescriptionView();
        // Full opacity here means only the chosen color sets how bright the description looks.
        description.setAlpha(1.0f);
        int color = vh.itemView.getResources().getColor(focused
                ? R.color.main_white : R.color.transparent_white_60);
        description.setTextColor(color);
    }
}
