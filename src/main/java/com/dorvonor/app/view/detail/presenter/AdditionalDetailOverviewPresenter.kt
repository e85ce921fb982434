/*
 * Concrete presenter for additional detail items: it fixes the holder type to the base ViewHolder
 * and the item type to DetailItemAdditionalEntity, passing activity, context and grid through
 * unchanged.
 */
package com.dorvonor.app.view.detail.presenter

import android.content.Context
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.grid.CategoryGridView
import com.dorvonor.app.view.menu.model.DetailItemAdditionalEntity

class AdditionalDetailOverviewPresenter(
    activity: MainActivity?,
    context: Context?,
    categoryGridView: CategoryGridView?
) : BaseAdditionalDetailsOverviewPresenter<BaseAdditionalDetailsOverviewPresenter.ViewHolder?, DetailItemAdditionalEntity>(
    activity,
    context,
    categoryGridView
)
