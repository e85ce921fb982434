/*
 * Fixes the holder and nullable SeasonStructureItem list types of the Ivi season base class, and
 * forwards context, detail presenter, id and type unchanged.
 */
package com.dorvonor.app.view.detail.presenter

import android.content.Context

import com.dorvonor.app.detail.DetailContract
import com.dorvonor.domain.model.menu.SeasonStructureItem

class SeasonIviDetailOverviewPresenter(
    context: Context?,
    presenter: DetailContract.Presenter,
    id: Long?,
    type: Int?
) :
    BaseSeasonIviDetailsOverviewPresenter<BaseSeasonIviDetailsOverviewPresenter.ViewHolder, List<SeasonStructureItem>?>(
        context,
        presenter,
        id,
        type
    )
