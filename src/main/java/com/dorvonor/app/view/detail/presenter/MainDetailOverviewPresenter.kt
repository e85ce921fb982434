/*
 * Fixes the holder and item types of its base class and passes context, activity and the ivi flag
 * through unchanged.
 */
package com.dorvonor.app.view.detail.presenter

import android.content.Context

import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.menu.model.DetailItemEntity

class MainDetailOverviewPresenter(context: Context?, activity: MainActivity?, ivi: Boolean) :
    BaseMainDetailsOverviewPresenter<BaseMainDetailsOverviewPresenter.ViewHolder, DetailItemEntity>(
        context,
        activity, ivi
    )
