/*
 * A row header presenter with a caller-chosen layout whose bind does nothing, so headers keep the
 * inflated layout and never show the header item's name.
 */
package com.veldaza.olltvbox;

import android.annotation.SuppressLint;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

public class MainRowHeaderPresenter extends RowHeaderPresenter {

    @SuppressLint("RestrictedApi")
    public MainRowHeaderPresenter(int layoutResourceId) {
        super(layoutResourceId);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
    }
}
