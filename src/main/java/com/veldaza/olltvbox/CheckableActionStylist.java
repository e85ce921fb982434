/*
 * Styles guided actions with its own item layout and hides the checkmark. It recolors the
 * checkmark and title after a bind and after each checked, focused, pressed or cancelled-press
 * animation. Focus is stored in the content view's activated flag, which updateColors reads back.
 * Each bind also gives the editable description a focus listener that shows the soft keyboard on
 * focus and hides it on blur.
 */
package com.veldaza.olltvbox;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldaza.olltvbox.util.KeyboardUtils;

public class CheckableActionStylist extends CustomGuidedActionsStylist {


    @Override
    public int onProvideItemLayoutId() {
        return R.layout.lb_test_guidance;
    }


    @Override public void onBindViewHolder(ViewHolder vh, GuidedAction action) {
        super.onBindViewHolder(vh, action);
        // Hiding after super.onBindViewHolder keeps the superclass bind from making the checkmark
        // visible again.
        vh.getCheckmarkView().setVisibility(View.GONE);
        updateColors(vh);
        forceKeyboardVisibleOnEditTextFocus(vh);
    }


    /*
        Shows the soft keyboard while the editable description has focus and hides it otherwise
     */
    private void forceKeyboardVisibleOnEditTextFocus(ViewHolder vh) {
        if (vh.itemView != null) {
            Context context = vh.itemView.getContext();
            // instanceof already rules out null. Contexts that are not an Activity get no keyboard
            // handling.
            if (context != null && context instanceof Activity) {
                final Activity activity = (Activity) context;
                final EditText editText = vh.getEditableDescriptionView();
                if (editText != null) {
                    // This is set on every bind and replaces any focus listener already on the
                    // edit text.
                    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                KeyboardUtils.INSTANCE.showSoftKeyboard(activity);
                            } else {
                                KeyboardUtils.INSTANCE.hideSoftKeyboard(activity);
                            }
                        }
                    });
                }
            }
        }
    }


    @Override
    public void onAnimateItemChecked(ViewHolder vh, boolean checked) {
        super.onAnimateItemChecked(vh, checked);
        updateColors(vh);
    }

    @Override
    public void onAnimateItemFocused(ViewHolder vh, boolean focused) {
        super.onAnimateItemFocused(vh, focused);
        // The activated flag is how updateColors learns about focus, so it must be set before that
        // call.
        vh.getContentView().setActivated(focused);
        updateColors(vh);
    }

    @Override
    public void onAnimateItemPressed(ViewHolder vh, boolean pressed) {
        super.onAnimateItemPressed(vh, pressed);
        updateColors(vh);
    }

    @Override
    public void onAnimateItemPressedCancelled(ViewHolder vh) {
        super.onAnimateItemPressedCancelled(vh);
        updateColors(vh);
    }

    /**
     * The checkmark view must implement Checkable, or the cast below throws.
     */
    private void updateColors(ViewHolder vh) {
        final ImageView checkmark = vh.getCheckmarkView();
        final TextView title = vh.getTitleView();
        boolean focused = vh.getContentView().isActivated();
        boolean checked = ((Checkable) checkmark).isChecked();

        Resources res = checkmark.getResources();
        int white = res.getColor(R.color.main_white);
        int color = white;
        // Blue only when the item is checked and not focused; every other combination uses white.
        if (!focused && checked) {
            color = res.getColor(R.color.main_blue);
        }
        checkmark.setColorFilter(color);
        title.setTextColor(color);
        // The title's activated state mirrors the checked state, so the layout's state-based
        // styling can react to it.
        title.setActivated(checked);
    }

}
